/*
 * Static access to one private SharedPreferences file holding a push client id, the last push
 * content and an app-launched flag. Each accessor first calls instance, so the file is opened
 * lazily on first use and cached in a static field, and the contexts passed in later calls are
 * ignored. Writes use commit, which blocks until the value is stored.
 */
package com.dorlavo.cr_land.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPreference {

	private final static String TAG = "PushPreference";

	// preference 中对应的 name
	private final static String PUSH_NAME = "push_name";
	
	// client_id 的键值
	public final static String CLIENT_ID = "client_id";
	
	// push_content 的键值
	public final static String PUSH_CONTENT = "push_content";
	
	// app是否被启动过
	public final static String IS_APP_LOAD = "is_app_load";

	private static SharedPreferences preference = null;

	public static void instance(Context context) {
		if (preference == null) {
			preference = context.getSharedPreferences(PUSH_NAME,
					Context.MODE_PRIVATE);
		}

	}

	public static void saveClientId(Context context, String client_id) {
		instance(context);
		SharedPreferences.Editor ed = preference.edit();
		ed.putString(CLIENT_ID, client_id);
		ed.commit();
	}

	/**
	 * Returns an empty string, not null, when no client id was ever saved; getPushContent works
	 * the same way.
	 */
	public static String getClientId(Context context) {
		instance(context);
		String client_id = "";
		if (preference.contains(CLIENT_ID)) {
			client_id = preference.getString(CLIENT_ID, null);
		}

		return client_id;
	}
	
	public static void savePushContent(Context context, String content) {
		instance(context);
		SharedPreferences.Editor ed = preference.edit();
		ed.putString(PUSH_CONTENT, content);
		ed.commit();
	}

	public static String getPushContent(Context context) {
		instance(context);
		String content = "";
		if (preference.contains(PUSH_CONTENT)) {
			content = preference.getString(PUSH_CONTENT, null);
		}

		return content;
	}
	
	public static void setAppLoad(Context context,boolean isAppLoad){
		instance(context);
		SharedPreferences.Editor ed = preference.edit();
		ed.putBoolean(IS_APP_LOAD, isAppLoad);
		ed.commit();
	}
	
	public static boolean isAppLoad(Context context){
		instance(context);
		// Reads false until setAppLoad(true) has been committed.
		return preference.getBoolean(IS_APP_LOAD, false);
	}

}
