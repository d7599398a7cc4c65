package com.dorlavo.share.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Tencent Weibo token and its secret in the app's preferences.
 */
public class APrefernces {
	private static final String PREFERENCES_NAME = "dorlavo_share";
	private static final String KEY_TE_WEIBO_TOKEN = "te_weibo_token";
	private static final String KEY_TOKEN_SECRET = "token_secret_key";
	private SharedPreferences preferences;

	private APrefernces(Context context) {
		// Uses the application context, so a wrapper never keeps an activity.
		preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * A fresh wrapper on each call; the values themselves live in the preferences file.
	 */
	public static APrefernces getInstance(Context context) {
		return new APrefernces(context);
	}

	public String getTeWeiBoToken() {
		// Returns an empty string, not null, when no token was saved.
		return preferences.getString(KEY_TE_WEIBO_TOKEN, "");
	}

	public void setTeWeiBoToken(String token) {
		// commit writes synchronously, so the value is stored before this returns.
		preferences.edit().putString(KEY_TE_WEIBO_TOKEN, token).commit();
	}

	public String getTOKEN_SECRET_KEY() {
		return preferences.getString(KEY_TOKEN_SECRET, "");
	}

	public void setTOKEN_SECRET_KEY(String secret) {
		preferences.edit().putString(KEY_TOKEN_SECRET, secret).commit();
	}
}
