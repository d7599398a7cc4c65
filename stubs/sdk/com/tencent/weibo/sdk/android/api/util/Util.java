// Stand-in for the Tencent Weibo Android SDK's helpers (com.tencent.weibo.sdk.android.api.util.Util): the
// authorization (ACCESS_TOKEN, EXPIRES_IN, AUTHORIZETIME, ...) kept in the app's preferences as the SDK keeps it.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Util {
	static final String PREFS = "ANDROID_SDK";

	public static void saveSharePersistent(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getSharePersistent(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void clearSharePersistent(Context context) {
		prefs(context).edit().clear().commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
