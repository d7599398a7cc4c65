/*
 * Handles Tencent Weibo login over OAuth 1.0 and posting of text or images, reporting results to a
 * ShareCallBack. The constructor builds an OAuthV1 with keys from Config and restores any saved
 * token and secret from APrefernces. loginTeWeibo fetches a request token and opens the authorize
 * web view with request code 1. The host Activity must pass its result to setResult, which
 * exchanges the token on a worker thread, saves it and reports completion. The send methods post
 * through TAPI with the shared oAuth, and the token field decides whether a user counts as logged
 * in.
 */
package com.dorlavo.share.control.te;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorlavo.share.config.Config;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;
import com.dorlavo.share.util.APrefernces;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.oauthv1.OAuthV1Client;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

/**
 * 腾讯微博辅助类
 */
public class TeWeiboHelper {
	/**
	 * The constructor reads the keys from Config, so these static fields play no part in it.
	 */
	public static String oauthConsumeKey =  "YOUR_CONSUMER_KEY";
	public static String oauthConsumerSecret = "YOUR_CONSUMER_SECRET";
	private String oauthCallback = "null";
	Context iContext;
	private OAuthV1 oAuth;
	APrefernces iAPrefernces;
	private String token;
	private String token_secret;
	private ShareCallBack iShareBack;

	public TeWeiboHelper(Context context, ShareCallBack iShareBack) {
		this.iContext = context;
		oAuth = new OAuthV1(oauthCallback);
		oAuth.setOauthConsumerKey(Config.oauthConsumeKey);
		oAuth.setOauthConsumerSecret(Config.oauthConsumerSecret);
		iAPrefernces = APrefernces.getInstance(context);
		token = iAPrefernces.getTeWeiBoToken();
		token_secret = iAPrefernces.getTOKEN_SECRET_KEY();
		this.iShareBack = iShareBack;
		// The saved pair is restored only when both values are non-empty; otherwise oAuth stays
		// unauthorized and isLogin returns false.
		if (token != null && !token.equals("") && token_secret != null
				&& !token_secret.equals("")) {
			oAuth.setOauthToken(token);
			oAuth.setOauthTokenSecret(token_secret);
		}
	}

	public OAuthV1 getOAuthV1Token() {
		return oAuth;
	}

	/**
	 * The request-token call runs on the caller's thread; if it fails, a LOGIN error is reported
	 * and the web view never opens.
	 */
	public void loginTeWeibo() {
		try {
			oAuth = OAuthV1Client.requestToken(oAuth);
		} catch (Exception e) {
			iShareBack.OnError(ShareType.TECENTWEIBO, MegType.LOGIN);
			e.printStackTrace();
			return;
		}

		Intent intent = new Intent(iContext, OAuthV1AuthorizeWebView.class);
		intent.putExtra("oauth", oAuth);
		((Activity) iContext).startActivityForResult(intent, 1);
	}

	public boolean isLogin() {
		if (token == null || token.equals("") || token_secret == null || token_secret.equals("")) {
			System.err.println("false");
			return false;
		} else {
			System.err.println("true");
			return true;
		}
	}

	/**
	 * Stores empty strings, which the constructor and isLogin both treat as logged out.
	 */
	public void cancleLogin(Context context) {
		iAPrefernces = APrefernces.getInstance(iContext);
		iAPrefernces.setTeWeiBoToken("");
		iAPrefernces.setTOKEN_SECRET_KEY("");
		this.token = null;
		this.token_secret = null;
	}

	public void sendMessage_Text(final Activity iContext, final String message) {
		// Only the token is checked here, not the secret.
		if (token == null || token.equals("")) {
			iShareBack.OnError(ShareType.TECENTWEIBO, MegType.MES);
			System.err.println("请先认证");
		}else
		{
			TAPI tAPI = new TAPI("1.0");
			String response = null;
			try {
				response = tAPI.add(oAuth, "json", message, "127.0.0.1");
			} catch (Exception e) {
				iShareBack.OnError(ShareType.TECENTWEIBO, MegType.MES);
				e.printStackTrace();
			}
			// Success means only a non-null response; its content is never inspected, and after an
			// exception the response stays null, so only the error fires.
			if (response!=null) {
				iShareBack.OnComplete(ShareType.TECENTWEIBO, MegType.MES);
			}
			System.err.println("发表成功99行");
			// The connection is closed after both success and failure.
			tAPI.shutdownConnection();
		}
	}

	public void sendMessage_Imag(Activity context,final String message,
			final String filePath) {
		if (token == null || token.equals("")) {
			iShareBack.OnError(ShareType.TECENTWEIBO, MegType.MES);
		}else
		{
			String response = null;
			TAPI tAPI = new TAPI("1.0");
			try {
				response = tAPI.addPic(oAuth, "json", message, "127.0.0.1",
						filePath);
			} catch (Exception e) {
				iShareBack.OnError(ShareType.TECENTWEIBO, MegType.MES);
				e.printStackTrace();
			}
			if (response!=null) {
				iShareBack.OnComplete(ShareType.TECENTWEIBO, MegType.MES);
			}
			tAPI.shutdownConnection();
		}
	}

	/**
	 * Runs on a new thread, so callbacks fire off the UI thread; any other request code or result
	 * code is ignored with no callback.
	 */
	public void setResult(final int requestCode, final int resultCode,
			final Intent data) {
		Thread thread = new Thread() {
			public void run() {
				if (requestCode == 1) {
					if (resultCode == OAuthV1AuthorizeWebView.RESULT_CODE) {
						oAuth = (OAuthV1) data.getExtras().getSerializable(
								"oauth");
						try {
							// Swaps the authorized request token for an access token, updates the
							// fields, and only then saves them and reports completion.
							oAuth = OAuthV1Client.accessToken(oAuth);
							token = oAuth.getOauthToken();
							token_secret = oAuth.getOauthTokenSecret();
							iAPrefernces.setTeWeiBoToken(token);
							iAPrefernces.setTOKEN_SECRET_KEY(token_secret);
							iShareBack.OnComplete(ShareType.TECENTWEIBO, MegType.LOGIN);
						} catch (Exception e) {
							iShareBack.OnError(ShareType.TECENTWEIBO, MegType.LOGIN);
							e.printStackTrace();
						}
					}
				}
			}
		};
		thread.start();
	}
}
