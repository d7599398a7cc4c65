/*
 * Acts as one shared entry point that routes login, login-state, logout and send requests to a
 * SinaHelper, WeChatHelper or TeWeiboHelper according to the ShareType. The three helper fields
 * are the only state kept between calls. The Sina and Tencent helpers are mostly rebuilt on each
 * request with the caller's context and callback. An existing WeChat helper is kept, and before
 * sends it is re-pointed at the new caller. The text and image sends run on a new thread and
 * return at once. A ShareType outside the three handled values does nothing.
 */
package com.dorlavo.share.control;

import android.app.Activity;
import android.content.Context;

import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.sina.SinaHelper;
import com.dorlavo.share.control.te.TeWeiboHelper;
import com.dorlavo.share.control.wechat.WeChatHelper;

public class Facade4Share {
	private static Facade4Share instance = null;
	private SinaHelper iSinahelper;
	private WeChatHelper iWeChatHelper; // 调用微信助手类的对象
	private TeWeiboHelper iteTeWeiboHelper;

	public SinaHelper getiSinahelper() {
		return iSinahelper;
	}

	public void setiSinahelper(SinaHelper iSinahelper) {
		this.iSinahelper = iSinahelper;
	}

	public TeWeiboHelper getIteTeWeiboHelper() {
		return iteTeWeiboHelper;
	}

	public void setIteTeWeiboHelper(TeWeiboHelper iteTeWeiboHelper) {
		this.iteTeWeiboHelper = iteTeWeiboHelper;
	}

	// 单例 静态方法 返回对外整体的对象
	private Facade4Share() {
	}

	/**
	 * The instance is created lazily on the first call. Every caller then shares the same three
	 * helper fields.
	 */
	public static Facade4Share getInstance() {
		if (null == instance) {
			instance = new Facade4Share();
		}
		return instance;
	}

	/**
	 * Each helper is rebuilt on every call with the caller's context and callback.
	 */
	public void login(Context iContext, ShareType iShareType,
			ShareCallBack iShareBack) {
		// Each branch overwrites the stored helper for that platform, so later calls that reuse a
		// field see the helper built here.
		if (iShareType == ShareType.SINAWEIBO) {
			iSinahelper = new SinaHelper(iContext, iShareBack);
			iSinahelper.Login();
		} else if (iShareType == ShareType.WECHAT) {
			iWeChatHelper = new WeChatHelper(iContext, iShareBack);
			iWeChatHelper.loginWeChat();
		} else if (iShareType == ShareType.TECENTWEIBO) {
			System.err.println("腾讯微博登录69行");
			iteTeWeiboHelper = new TeWeiboHelper(iContext, iShareBack);
			iteTeWeiboHelper.loginTeWeibo();
			new Thread() {
				public void run() {
				}
			}.start();
		}
	}

	/**
	 * 是否已经登录
	 */
	public boolean isLogin(Context iContext, ShareType iShareType,
			ShareCallBack iShareBack) {
		// Starts as true, so WECHAT and any unmatched type report logged in. Only the Sina and
		// Tencent branches actually ask their helper.
		boolean result = true;
		if (iShareType == ShareType.SINAWEIBO) {
			iSinahelper = new SinaHelper(iContext, iShareBack);
			result = iSinahelper.isLogin();
		} else if (iShareType == ShareType.WECHAT) {
			// The WeChat branch only makes sure a helper exists, and keeps any earlier one with
			// its earlier callback.
			if (null == iWeChatHelper) {
				iWeChatHelper = new WeChatHelper(iContext, iShareBack);
			}
		} else if (iShareType == ShareType.TECENTWEIBO) {
			iteTeWeiboHelper = new TeWeiboHelper(iContext, iShareBack);
			result = iteTeWeiboHelper.isLogin();
		}
		return result;
	}

	/**
	 * 注销登录。
	 */
	public void cancleLogin(Context iContext, ShareType iShareType,
			ShareCallBack iShareBack) {
		if (iShareType == ShareType.SINAWEIBO) {
			iSinahelper = new SinaHelper(iContext, iShareBack);
			iSinahelper.cancleLogin(iContext);
		} else if (iShareType == ShareType.WECHAT) {
			if (null == iWeChatHelper) {
				iWeChatHelper = new WeChatHelper(iContext, iShareBack);
			}
		} else if (iShareType == ShareType.TECENTWEIBO) {
			iteTeWeiboHelper = new TeWeiboHelper(iContext, iShareBack);
			iteTeWeiboHelper.cancleLogin(iContext);
		}
	}

	public WeChatHelper getiWeChatHelper(Context iContext,
			ShareCallBack iShareBack) {
		// Despite the getter name, each call builds a new WeChatHelper from the given context and
		// callback and replaces the stored one.
		iWeChatHelper = new WeChatHelper(iContext, iShareBack);
		return iWeChatHelper;
	}

	public void setiWeChatHelper(WeChatHelper iWeChatHelper) {
		this.iWeChatHelper = iWeChatHelper;
	}

	/** 分享文字信息 */
	public void Send_Text_Mess(final Activity iContext,
			final String iMessage_Text, final ShareType iShareType,
			final ShareCallBack iShareBack) {
		// The platform call runs off the calling thread and the method returns immediately.
		// Results can therefore reach the caller only through iShareBack, and helper construction
		// also happens on that background thread.
		new Thread() {
			public void run() {
				if (iShareType == ShareType.SINAWEIBO) {
					iSinahelper = new SinaHelper(iContext, iShareBack);
					iSinahelper.Send_Text_Message(iMessage_Text);
				} else if (iShareType == ShareType.WECHAT) {
					if (null == iWeChatHelper) {
						iWeChatHelper = new WeChatHelper(iContext, iShareBack);
					} else {
						// A reused WeChat helper is re-pointed at this activity and callback, so
						// results go to the current caller rather than the one that created it.
						iWeChatHelper.setCaller(iContext, iShareBack);
					}
					iWeChatHelper.send_Text_Message(iMessage_Text);
				} else if (iShareType == ShareType.TECENTWEIBO) {
					iteTeWeiboHelper = new TeWeiboHelper(iContext, iShareBack);
					iteTeWeiboHelper.sendMessage_Text(iContext, iMessage_Text);
				}
			};
		}.start();
	}

	/** 发送图片消息 */
	public void Send_Imag_Mess(final Activity iContext,
			final String iMessage_Text, final String filePath,
			final ShareType iShareType, final ShareCallBack iShareBack) {
		new Thread() {
			public void run() {
				if (iShareType == ShareType.SINAWEIBO) {
					iSinahelper = new SinaHelper(iContext, iShareBack);
					iSinahelper.send_Imag_Message(iMessage_Text, filePath);
				} else if (iShareType == ShareType.WECHAT) {
					if (null == iWeChatHelper) {
						iWeChatHelper = new WeChatHelper(iContext, iShareBack);
					} else {
						iWeChatHelper.setCaller(iContext, iShareBack);
					}
					iWeChatHelper.send_Imag_Message(iMessage_Text, filePath);
				} else if (iShareType == ShareType.TECENTWEIBO) {
					iteTeWeiboHelper = new TeWeiboHelper(iContext, iShareBack);
					iteTeWeiboHelper.sendMessage_Imag(iContext, iMessage_Text,
							filePath);
				}
			};
		}.start();
	}

	public void SendMethed(final Activity iContext, final String iMessage_Text,
			final String filePath, final ShareType iShareType,
			final ShareCallBack iShareBack) {
		// A non-null filePath selects the image send, and null selects the text-only send. Both
		// run on their own background thread.
		if (filePath != null) {
			Send_Imag_Mess(iContext, iMessage_Text, filePath, iShareType,
					iShareBack);
		} else if (filePath == null) {
			Send_Text_Mess(iContext, iMessage_Text, iShareType, iShareBack);
		}
	}

	/** 通过新浪发送带有url的消息 */
	public void Send_Imag_Url_Mess(Context iContext,
			final String iMessage_Text, final String iUrl,
			final ShareCallBack iShareBack) {
		// This path supports Sina only and runs on the calling thread. An existing Sina helper is
		// reused unchanged, so iContext and iShareBack take effect only when no Sina helper has
		// been built yet.
		if (iSinahelper == null) {
			iSinahelper = new SinaHelper(iContext, iShareBack);
		}
		iSinahelper.send_Imag_Url_Message(iMessage_Text, iUrl);
	}

}
