// Stand-in for the Sina Weibo SDK's app entry (com.weibo.sdk.android.Weibo). No Weibo service is reached; a
// session exists only when a test grants one (grantSessionForTest), and then sign-in and sharing succeed.
package com.weibo.sdk.android;

public class Weibo {
	private static Weibo sInstance;
	private static String sTestToken;
	private static String sTestExpiresIn;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	/** For tests only: grants a session (token, lifetime in seconds); a null token takes it away. */
	public static void grantSessionForTest(String token, String expiresIn) {
		sTestToken = token;
		sTestExpiresIn = expiresIn;
	}

	/** The granted session's token, or null when none was granted. */
	public static String getGrantedToken() {
		return sTestToken;
	}

	public static String getGrantedExpiresIn() {
		return sTestExpiresIn;
	}
}
