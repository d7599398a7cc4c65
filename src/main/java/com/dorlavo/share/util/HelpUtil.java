package com.dorlavo.share.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the share platforms' keys from the application's manifest meta-data.
 */
public class HelpUtil {

	/**
	 * The meta-data value of key as a string, or null when the manifest has no such key.
	 */
	public static String getDebugValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key gives null rather than the string "null" that String.valueOf would
			// make of it.
			if (info.metaData == null || info.metaData.get(key) == null) {
				return null;
			}
			return String.valueOf(info.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
