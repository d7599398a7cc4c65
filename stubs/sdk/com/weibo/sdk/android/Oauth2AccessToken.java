// Stand-in for the Sina Weibo SDK's access token (com.weibo.sdk.android.Oauth2AccessToken).
package com.weibo.sdk.android;

import android.text.TextUtils;

/**
 * Keeps a token and an absolute expiry in epoch milliseconds, where expiresIn "3600" gives now
 * plus 3,600,000; an expiry of 0 never lapses.
 */
public class Oauth2AccessToken {
	private String mAccessToken = "";
	private long mExpiresTime = 0;

	public Oauth2AccessToken() {
	}

	/** expiresIn is the lifetime in seconds from now. */
	public Oauth2AccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		if (expiresIn != null && !expiresIn.equals("") && !expiresIn.equals("0")) {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mAccessToken)
				&& (mExpiresTime == 0 || System.currentTimeMillis() < mExpiresTime);
	}

	public String getToken() {
		return mAccessToken;
	}

	public void setToken(String token) {
		mAccessToken = token;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
