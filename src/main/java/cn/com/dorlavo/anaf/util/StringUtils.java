/*
 * Null-safe emptiness checks for strings; text made only of whitespace counts as not empty.
 */
package cn.com.dorlavo.anaf.util;

public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * null或长度为0时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 全部都不为空时为true
	 */
	public static boolean areNotEmpty(String... strs) {
		// A null array gives false, while an empty array skips the loop and gives true.
		if (strs == null) {
			return false;
		}
		for (String s : strs) {
			if (isEmpty(s)) {
				return false;
			}
		}
		return true;
	}
}
