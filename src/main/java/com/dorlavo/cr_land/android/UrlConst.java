/*
 * Returns the API base address, a URL suffix and the payment notify address, each read from its
 * own array by one fixed index.
 */
package com.dorlavo.cr_land.android;

public class UrlConst {

	private static final int URL = 0;
	private static final int URL_new = 1;

	static private final String[] urlPrefix = {
			"http://app-server.example/api/","http://app-server.example/api/"};

	static private final String[] urlSuffix = {
			"",""};

	static private final String[] payfix = {
		"http://app-server.example/api/Notify/Notifyurl",
		"http://app-server.example/api/Notify/Notifyurl"};

	/**
	 * Every array has equal entries in both slots, so URL and URL_new select the same strings, and
	 * the suffix is empty either way.
	 */
	private static final int index = URL;

	public static String getPortUrl() {

		return urlPrefix[index];
	}

	public static String getUrls() {
		return urlSuffix[index];
	}

	public static String getPayUrls() {
		return payfix[index];
	}
}
