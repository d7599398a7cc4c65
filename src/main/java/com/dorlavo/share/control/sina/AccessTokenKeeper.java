/*
 * Saves, reads and clears the Sina Weibo OAuth2 token and its expiry time in one private
 * preferences file: keepAccessToken writes both values, readAccessToken builds a new token from
 * them, and clear empties the file.
 */
package com.dorlavo.share.control.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo access token in the app's preferences between runs.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_EXPIRES_TIME = "expiresTime";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes at once, so a readAccessToken right after this sees the new token and
		// expiry.
		pref.edit().putString(KEY_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime()).commit();
	}

	public static void clear(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Removes every key in this file, token and expiry alike, so the next readAccessToken
		// returns null.
		pref.edit().clear().commit();
	}

	/**
	 * The kept token with its kept expiry time, or null when none was kept.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String token = pref.getString(KEY_TOKEN, null);
		// Only the token key decides whether a token counts as kept.
		if (token == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setToken(token);
		// A missing expiry reads back as 0.
		accessToken.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return accessToken;
	}
}
