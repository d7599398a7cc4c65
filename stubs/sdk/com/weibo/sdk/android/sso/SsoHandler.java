// Stand-in for the Sina Weibo SDK's single sign-on (com.weibo.sdk.android.sso.SsoHandler). No Weibo client is
// asked: sign-in answers the listener "cancelled" on the main thread, unless a test granted a session
// (Weibo.grantSessionForTest), which it then hands over with access_token and expires_in.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, Weibo weibo) {
	}

	public void authorize(final WeiboAuthListener listener, String packageName) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String token = Weibo.getGrantedToken();
				if (token == null) {
					listener.onCancel();
				} else {
					Bundle values = new Bundle();
					values.putString("access_token", token);
					values.putString("expires_in", Weibo.getGrantedExpiresIn());
					listener.onComplete(values);
				}
			}
		});
	}

	/** No sign-in activity is started, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
