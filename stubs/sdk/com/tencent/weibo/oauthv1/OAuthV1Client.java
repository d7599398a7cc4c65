// Stand-in for the Tencent Weibo SDK's OAuth 1 client (com.tencent.weibo.oauthv1.OAuthV1Client). No Tencent
// service is reached: the access token is the one a test granted (setTestGrant), and only after the user
// "authorized" in OAuthV1AuthorizeWebView; otherwise accessToken fails.
package com.tencent.weibo.oauthv1;

public class OAuthV1Client {
	private static String sGrantedToken;
	private static String sGrantedTokenSecret;

	/** For tests only: grants a session (token and secret); a null token takes it away. */
	public static void setTestGrant(String token, String tokenSecret) {
		sGrantedToken = token;
		sGrantedTokenSecret = tokenSecret;
	}

	public static boolean hasTestGrant() {
		return sGrantedToken != null;
	}

	/**
	 * Returns oAuth unchanged, whereas the SDK fetches an OAuth request token here.
	 */
	public static OAuthV1 requestToken(OAuthV1 oAuth) throws Exception {
		return oAuth;
	}

	public static OAuthV1 accessToken(OAuthV1 oAuth) throws Exception {
		if (sGrantedToken == null || oAuth.getOauthVerifier() == null) {
			throw new Exception("not authorized");
		}
		oAuth.setOauthToken(sGrantedToken);
		oAuth.setOauthTokenSecret(sGrantedTokenSecret);
		return oAuth;
	}
}
