package com.dorlavo.share.control.wechat;

import android.content.Context;

import com.dorlavo.share.config.Config;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

/**
 * 微信辅助类: hands text or a picture to WeChat, to a friend or to the timeline, and reports
 * whether WeChat took it through the ShareCallBack.
 */
public class WeChatHelper {
	/**
	 * Replaced by each setCaller, so it always belongs to the latest caller's context.
	 */
	private IWXAPI api;
	private ShareCallBack iShareBack;
	// true: 朋友圈 (timeline), false: 好友 (a friend)
	private boolean timelineBl = false;

	public WeChatHelper(Context context, ShareCallBack iShareBack) {
		setCaller(context, iShareBack);
	}

	/** Takes a new caller's context and callback; the friend/timeline choice stays. */
	public void setCaller(Context context, ShareCallBack iShareBack) {
		this.iShareBack = iShareBack;
		// A new api is made for each caller context; the app id is registered again before every
		// send.
		api = WXAPIFactory.createWXAPI(context, Config.APP_ID, false);
	}

	public void setTimelineBl(boolean timelineBl) {
		this.timelineBl = timelineBl;
	}

	/** Registers the app with WeChat, which is all a WeChat "login" needs for sharing. */
	public void loginWeChat() {
		// The result of registration alone decides which callback runs.
		if (api.registerApp(Config.APP_ID)) {
			iShareBack.OnComplete(ShareType.WECHAT, MegType.LOGIN);
		} else {
			iShareBack.OnError(ShareType.WECHAT, MegType.LOGIN);
		}
	}

	public void send_Text_Message(String text) {
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
		msg.description = text;
		sendReq(msg);
	}

	public void send_Imag_Message(String text, String filePath) {
		WXImageObject imageObject = new WXImageObject();
		imageObject.imagePath = filePath;
		WXMediaMessage msg = new WXMediaMessage(imageObject);
		msg.description = text;
		sendReq(msg);
	}

	private void sendReq(WXMediaMessage msg) {
		// Registered before every send, so sending works even when loginWeChat was never called.
		api.registerApp(Config.APP_ID);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A millisecond timestamp tags the request; two sends in the same millisecond share it.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = timelineBl ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// The callback reports only whether the request was handed to WeChat; what the user then
		// does there is not awaited.
		if (api.sendReq(req)) {
			iShareBack.OnComplete(ShareType.WECHAT, MegType.MES);
		} else {
			iShareBack.OnError(ShareType.WECHAT, MegType.MES);
		}
	}
}
