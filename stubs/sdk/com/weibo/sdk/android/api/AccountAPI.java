// Stand-in for the Sina Weibo SDK's account API (com.weibo.sdk.android.api.AccountAPI). No Weibo service is
// reached: ending a valid session completes, otherwise the listener gets an error; answered on the main thread.
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI extends WeiboAPI {

	public AccountAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void endSession(final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (oAuth2accessToken != null && oAuth2accessToken.isSessionValid()) {
					listener.onComplete("{}");
				} else {
					listener.onError(new WeiboException("not signed in"));
				}
			}
		});
	}
}
