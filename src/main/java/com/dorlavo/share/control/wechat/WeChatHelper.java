package com.dorlavo.share.control.wechat;

import android.content.Context;

import com.dorlavo.share.config.Config;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信辅助类: shares text or a picture to a WeChat friend or to the timeline and reports through
 * the ShareCallBack.
 * Handing the message over needs the SDK's IWXAPI.registerApp/sendReq with SendMessageToWX.Req,
 * WXMediaMessage, WXTextObject and WXImageObject, which the SDK stand-in does not hold yet; until
 * it does, a send is reported as failed.
 */
public class WeChatHelper {
	private IWXAPI api;
	private ShareCallBack iShareBack;
	// true: 朋友圈 (timeline), false: 好友 (a friend)
	private boolean timelineBl = false;

	public WeChatHelper(Context context, ShareCallBack iShareBack) {
		this.iShareBack = iShareBack;
		api = WXAPIFactory.createWXAPI(context, Config.APP_ID, false);
	}

	public void setTimelineBl(boolean timelineBl) {
		this.timelineBl = timelineBl;
	}

	/** WeChat needs no login of its own: it succeeds when a WeChat client is there. */
	public void loginWeChat() {
		if (api.getWXAppSupportAPI() > 0) {
			iShareBack.OnComplete(ShareType.WECHAT, MegType.LOGIN);
		} else {
			iShareBack.OnError(ShareType.WECHAT, MegType.LOGIN);
		}
	}

	public void send_Text_Message(String text) {
		send();
	}

	public void send_Imag_Message(String text, String filePath) {
		send();
	}

	// No send call in the SDK stand-in yet (see the class comment); timelineBl picks the scene then.
	private void send() {
		iShareBack.OnError(ShareType.WECHAT, MegType.MES);
	}
}
