/*
 * Wraps a share facade so screens can log in to Sina and Tencent Weibo, check WeChat support, and
 * share text or an image. Each outcome is reported as an empty message on a caller-supplied
 * Handler rather than as a return value. init must run before any static method, since they all
 * read the static context, handler and facade it stores. Each login or share call passes the
 * facade an anonymous ShareCallBack whose OnError and OnComplete map to message codes, and
 * shareType records the last platform chosen. The click listener classes pick a platform on tap
 * and signal the handler, while the instance methods drive QQ login and logout through the Tencent
 * SDK directly.
 */
package com.dorlavo.cr_land.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.dorlavo.anaf.util.AndroidUtils;
import cn.com.dorlavo.anaf.util.DialogUtils;

import com.dorlavo.share.config.Config;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.dorlavo.share.control.sina.SinaHelper;
import com.dorlavo.share.util.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {
	/**
	 * Read by every static method; it is null until init is called, so any earlier call throws
	 * NullPointerException.
	 */
	public static Facade4Share mFacade4Share;
	/**
	 * Message codes sent with sendEmptyMessage to mHandler; this class itself sends only the
	 * login-fail, no-network, share-result, Sina-is-login, WeChat-is-login and Sina/Tencent
	 * login-open codes.
	 */
	public static final int MSG_LOGIN_SECCESS = 11;// 登录成功
	public static final int MSG_LOGIN_FAIL = 12;// 登录失败
	public static final int MSG_NO_NET = 13;// 无网络
	public static final int MSG_SHARE_SECCESS = 14;// 分享成功
	public static final int MSG_SHARE_FAIL = 15;// 分享失败
	public static final int MSG_SINA_NO_LOGIN = 16;
	public static final int MSG_SINA_IS_LOGIN = 17;
	public static final int MSG_TENCENT_NO_LOGIN = 18;
	public static final int MSG_TENCENT_IS_LOGIN = 19;
	public static final int MSG_WECHA_IS_LOGIN = 20;
	public static final int MSG_SHANRE_MESSAGE = 21;
	public static final int MSG_SHARE_CONTENT_TEXT = 101;// share点击文字
	public static final int MSG_SHARE_CONTENT_IMAGETEXT = 102;// share点击图片
	public static final int MSG_SINA_LOGIN_CANCEL = 22;
	public static final int MSG_TENCENT_LOGIN_CANCEL = 23;
	public static final int MSG_SINA_LOGIN_OPEN = 24;// 新浪微博登录成功
	public static final int MSG_TENCENT_LOGIN_OPEN = 25;// 腾讯微博登录成功
	public static final int SHARENEWTHING = 26;
	public static final int SHAREMENYSHUO = 27;

	public static Handler mHandler = null;
	public static Context mContext = null;
	public static AlertDialog alertDialog;

	/**
	 * Calling this again replaces the references for all later calls and for callbacks not yet
	 * fired, since callbacks read the static fields when they run.
	 */
	public static void init(Context context, Handler handler,
			Facade4Share facade4Share) {
		mContext = context;
		mHandler = handler;
		mFacade4Share = facade4Share;
	}
	
	/**
	 * Last platform picked by a share method or click listener; written before the share starts
	 * and never reset in this class.
	 */
	public static ShareType shareType = null;

	/* 判断是否已经登录 */
	public static boolean isLogin(ShareType wx) {
		// The callback passed here returns 0 in both cases and sends no message, so the answer is
		// just the facade's boolean.
		return mFacade4Share.isLogin(mContext, wx, new ShareCallBack() {

			@Override
			public int OnError(final ShareType wx, final MegType megType) {
				return 0;
			}

			@Override
			public int OnComplete(final ShareType wx, final MegType megType) {
				return 0;
			}
		});
	}

	private static boolean isSupportWx() {
		boolean b = true;
		try {
			// Any exception while creating or querying the API is swallowed and leaves b true, so
			// a failed check counts as supported.
			IWXAPI api = WXAPIFactory.createWXAPI(mContext, Config.APP_ID,
					false);
			
			//微信支持的API版本不低于553779201时视为支持
			int wxSdkVersion = api.getWXAppSupportAPI();
			// Support is a plain numeric comparison against the API level the WeChat app reports;
			// a value equal to the threshold counts as supported.
			if(wxSdkVersion >= 0x21020001){
				
				System.err.println("已经支持微信159");
			}else{
				System.err.println("当前不支持微信162");
				b = false;
			}
			
		} catch ( Exception e) {
		}
		return b;
	}

	/**
	 * Called from sinaOnClickListener; unlike the public overload it reports success with
	 * MSG_SINA_IS_LOGIN, the same code sent when the user is already logged in, so the handler
	 * sees one code for both cases.
	 */
	private static void sinaLogin() {
		/*
		 * 先判断网络是否已经连接
		 */
		if (AndroidUtils.isNetworkAvailable(mContext)
				|| AndroidUtils.isWifiEnable(mContext)) {
			// Either a connected network or enabled Wi-Fi lets the login start; with neither, only
			// MSG_NO_NET is sent and the facade is not called.
			mFacade4Share.login(mContext, ShareType.SINAWEIBO,
					new ShareCallBack() {

						@Override
						public int OnError(ShareType wx, MegType megType) {
							// A failed Sina login sends MSG_LOGIN_FAIL, as the Tencent login does.
							mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
							Log.e("ffff", "fff  新浪微博登录失败！");
							return 0;
						}

						@Override
						public int OnComplete(ShareType wx, MegType megType) {
							mHandler.sendEmptyMessage(
									ShareUtil.MSG_SINA_IS_LOGIN);
							Log.e("ffff", "fff  新浪微博登录成功！");
							return 0;
						}
					});
		} else
			mHandler.sendEmptyMessage(MSG_NO_NET);
	}

	/**
	 * Uses its own context for the network check and login but still posts through the static
	 * mHandler, so init must already have run; success is reported as MSG_SINA_LOGIN_OPEN.
	 */
	public static void sinaLogin(Context context) {
		/*
		 * 先判断网络是否已经连接
		 */
		if (AndroidUtils.isNetworkAvailable(context)
				|| AndroidUtils.isWifiEnable(context)) {
			mFacade4Share.login(context, ShareType.SINAWEIBO,
					new ShareCallBack() {

						@Override
						public int OnError(ShareType wx, MegType megType) {
							mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
							Log.e("ffff", "fff  新浪微博登录失败！");
							return 0;
						}

						@Override
						public int OnComplete(ShareType wx, MegType megType) {
							mHandler.sendEmptyMessage(MSG_SINA_LOGIN_OPEN);
							Log.e("ffff", "fff  新浪微博登录成功！");
							return 0;
						}
					});
		} else
			mHandler.sendEmptyMessage(MSG_NO_NET);
	}

	/* 腾讯登录 */
	public static void tencentLogin(Context c) {
		/*
		 * 先判断网络是否已经连接
		 */
		if (AndroidUtils.isNetworkAvailable(c)
				|| AndroidUtils.isWifiEnable(c)) {

			// Same network gate as the Sina logins; failure sends the same MSG_LOGIN_FAIL, so the
			// code alone does not tell the handler which platform failed.
			mFacade4Share.login(c, ShareType.TECENTWEIBO,
					new ShareCallBack() {

						@Override
						public int OnError(ShareType wx, MegType value) {
							 mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
							Log.e("ffff", "fff  腾讯微博登录失败！");
							return 0;
						}

						@Override
						public int OnComplete(ShareType wx, MegType value) {
							mHandler.sendEmptyMessage(
									MSG_TENCENT_LOGIN_OPEN);
							Log.e("ffff", "fff  腾讯微博登录成功！");
							return 0;
						}

					});
		} else {
			mHandler.sendEmptyMessage(MSG_NO_NET);
		}
	}

	/* 注销登录（退出） */
	public static void cancleSinaLogin() {
		// The returned helper is not used; the token is read from SinaHelper's static accessToken
		// field right after.
		mFacade4Share.getiSinahelper();
		Oauth2AccessToken oa2AccessToken = SinaHelper.accessToken;
		AccountAPI mAccountAPI = new AccountAPI(oa2AccessToken);
		// Only a completed response gives feedback, as a toast on the stored context; IO and Weibo
		// errors are ignored, and the handler gets no message in any case.
		mAccountAPI.endSession(new RequestListener() {

			@Override
			public void onIOException(IOException e) {

			}

			@Override
			public void onError(WeiboException e) {

			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {

			}

			@Override
			public void onComplete(String response) {
				Toast.makeText(mContext, "新浪微博退出登录", 200).show();
				Log.e("fffff", "fff 新浪退出登录！");
			}
		});
	}

	/**
	 * App id passed to Tencent.createInstance by both QQ methods; SCOPE is passed to login as the
	 * requested permission scope.
	 */
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	private static final String SCOPE = "all";

	/* QQ登录 */
	private class BaseUiListener implements IUiListener {
		/**
		 * Forwards the login result to doComplete, which is empty here and overridden by the
		 * listener in qqLogin; errors and cancels are only logged.
		 */
		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		// 将这个方法留给子类实现，子类收到OnComplete的回调，会回调到这个方法
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Log.e("ffff", "onError: " + " code:" + e.errorCode + " msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			Log.e("ffff", "onCancel");
		}
	};

	private boolean isQQLogin(Tencent mTencent) {
		return mTencent.isSessionValid();
	}

	/**
	 * An instance method because it builds an instance of the inner BaseUiListener; a fresh
	 * Tencent object is created on each call, and login starts only when its session is not
	 * already valid.
	 */
	public void qqLogin(final Activity context) {
		Tencent mTencent = Tencent.createInstance(APP_ID,
				context.getApplicationContext());
		if (!isQQLogin(mTencent)) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject response) {
					Toast.makeText(context, "登录成功", 1000).show();
					// A missing field throws JSONException, which is printed after the success
					// toast has already been shown.
					try {
						response.getString("openid");
						response.getString("access_token");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			mTencent.login(context, SCOPE, listener);
		}
	}

	/* 注销腾讯账号登录 */
	public void cancleQQLogin(Activity context) {
		// Logout happens only when the freshly created instance reports a valid session; otherwise
		// the call does nothing.
		Tencent mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
		if (isQQLogin(mTencent)) {// 如果QQ号已经登录
			if (mTencent != null) {
				mTencent.logout(context);
			}
		}

	}

	/**
	 * 分享文字 图片
	 * 
	 * @param context
	 * @param shareType
	 *            分享方式
	 * @param drawable
	 *            要分享的图片
	 * @param shareText
	 *            分享的文字
	 */

	public static void shareTextImage(Activity context, final ShareType shareType,
			Drawable drawable, String shareText) {
		// Set before the conversion, so shareType changes even when saving the file fails.
		ShareUtil.shareType = shareType;
		try {
			// The drawable's toString() becomes the saved file's name; an IOException here skips
			// the send and sends MSG_SHARE_FAIL.
			Bitmap mBitmap = Utils.drawableToBitmap(drawable);
			String Bitmapurl = Utils
					.saveFile(mBitmap, drawable.toString());

			// The saved file's path goes to the facade together with the text; the callback turns
			// the facade's result into MSG_SHARE_FAIL or MSG_SHARE_SECCESS.
			mFacade4Share.Send_Imag_Mess(context,
					shareText, Bitmapurl, shareType,
					new ShareCallBack() {

						@Override
						public int OnError(ShareType wx, MegType megType) {
							mHandler.sendEmptyMessage(
									MSG_SHARE_FAIL);
							return 0;
						}

						@Override
						public int OnComplete(ShareType wx,
								MegType megType) {

							mHandler.sendEmptyMessage(
									MSG_SHARE_SECCESS);
							return 0;
						}
					});
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(MSG_SHARE_FAIL);
		}
	}

	/**
	 * 
	 * shareText:(分享 文字)
	 */
	public static void shareText(Activity context, final ShareType shareType, String shareText) {
		// An exception from the facade call is printed and no message is sent, whereas
		// shareTextImage sends MSG_SHARE_FAIL when its save step throws.
		try {
			ShareUtil.shareType = shareType;
			mFacade4Share.Send_Text_Mess(context, shareText, shareType,
					new ShareCallBack() {

						@Override
						public int OnError(ShareType wx, MegType megType) {
							mHandler.sendEmptyMessage(
									MSG_SHARE_FAIL);
							return 0;
						}

						@Override
						public int OnComplete(ShareType wx,
								MegType megType) {
							mHandler.sendEmptyMessage(
									MSG_SHARE_SECCESS);
							return 0;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 朋友圈分享
	 * 
	 * */
	public static class wechaFriendCircleClickListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Set before the support check, so a tap on an unsupported device still changes
			// shareType.
			ShareUtil.shareType = ShareType.WECHAT;
			// 如果支持微信就分享
			if (isSupportWx()) {
				Log.e("ffffff", "facade4Share = " + mFacade4Share);
				// Only sets the timeline flag on the returned helper (true here, false in
				// wechaFriendClickListener) and then sends MSG_WECHA_IS_LOGIN; the helper's
				// callback sends nothing and no content is passed in this step.
				mFacade4Share.getiWeChatHelper(mContext,
						new ShareCallBack() {

							@Override
							public int OnError(ShareType wx, MegType megType) {
								return 0;
							}

							@Override
							public int OnComplete(ShareType wx, MegType megType) {
								return 0;
							}
						}).setTimelineBl(true);
				mHandler.sendEmptyMessage(MSG_WECHA_IS_LOGIN);

				// 当前 api 不支持微信159
			} else {

				// Shown when the reported WeChat API level is below the threshold; no handler
				// message is sent in this case.
				DialogUtils.showToast(mContext,"微信没有登录");
			}

		}
	}
	
	/**
	 * 微信分享
	 * 
	 * */
	public static class wechaFriendClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ShareUtil.shareType = ShareType.WECHAT;
			// 如果支持微信就分享
			if (isSupportWx()) {
				Log.e("ffffff", "facade4Share = " + mFacade4Share);
				// Same steps as the timeline listener, but the flag is set to false.
				mFacade4Share.getiWeChatHelper(mContext, new ShareCallBack() {

					@Override
					public int OnError(ShareType wx, MegType megType) {
						return 0;
					}

					@Override
					public int OnComplete(ShareType wx, MegType megType) {
						return 0;
					}
				}).setTimelineBl(false);
				
				mHandler.sendEmptyMessage(MSG_WECHA_IS_LOGIN);

				
			}else{
				
				DialogUtils.showToast(mContext,"没用登录");
			}
		}
	}
	
	
	public static class sinaOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShareUtil.shareType = ShareType.SINAWEIBO;
			// Both branches lead to MSG_SINA_IS_LOGIN, sent at once when already logged in or
			// after sinaLogin's callback succeeds; a failed login sends MSG_LOGIN_FAIL and a
			// missing network sends MSG_NO_NET.
			if (isLogin(ShareType.SINAWEIBO)) {
				mHandler.sendEmptyMessage(MSG_SINA_IS_LOGIN);
				Log.e("ffff", "fff  新浪微博已登录！");
			} else {
				Log.e("ffff", "fff  新浪微博未登录！");
				sinaLogin();

			}

		}

	}

}
