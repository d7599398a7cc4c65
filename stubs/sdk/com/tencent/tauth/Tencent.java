// Stand-in for the QQ SDK (com.tencent.tauth.Tencent). No QQ client is reached: sign-in answers the listener
// "cancelled" on the main thread, unless a test granted a session (setTestGrant); then it completes with openid
// and access_token and the session is valid until logout.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String sGrantedOpenId;
	private static String sGrantedToken;
	private static boolean sSessionValid;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** For tests only: lets the next sign-in succeed with this openid and token; a null token takes it away. */
	public static void setTestGrant(String openId, String accessToken) {
		sGrantedOpenId = openId;
		sGrantedToken = accessToken;
	}

	public boolean isSessionValid() {
		return sSessionValid;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sGrantedToken == null) {
					listener.onCancel();
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
					response.put("openid", sGrantedOpenId);
					response.put("access_token", sGrantedToken);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
					return;
				}
				sSessionValid = true;
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		sSessionValid = false;
	}
}
