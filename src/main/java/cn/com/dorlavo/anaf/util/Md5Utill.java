/*
 * Turns text into its MD5 digest as lowercase hex, used by the network cache to name its files.
 */
package cn.com.dorlavo.anaf.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utill {

	private Md5Utill() {
	}

	/**
	 * 文本UTF-8字节的MD5，32位小写十六进制
	 */
	public static String makeMd5Sum(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Masking each nibble with 0xf maps the signed byte to 0–15, so byte -1 gives "ff"
				// and byte 5 gives "05", keeping the leading zeros.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5 and UTF-8, so these checked exceptions are rethrown
			// as unchecked ones.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
