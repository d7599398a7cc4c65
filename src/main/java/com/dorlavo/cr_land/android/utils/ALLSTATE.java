/*
 * Holds a fixed Chinese message string for network connection failures.
 */
package com.dorlavo.cr_land.android.utils;

public class ALLSTATE {

	/**
	 * 网络错误
	 */
	public static final String NET_ERROR = "无法连接网络，请检查你的网络";
}
