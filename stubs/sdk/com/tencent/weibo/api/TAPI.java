// Stand-in for the Tencent Weibo SDK's posting API (com.tencent.weibo.api.TAPI). No Tencent service is reached:
// a post made with an access token is answered as posted (ret 0); without one it fails.
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1;

public class TAPI {

	public TAPI(String oauthVersion) {
	}

	public String add(OAuthV1 oAuth, String format, String content, String clientip) throws Exception {
		return answer(oAuth);
	}

	public String addPic(OAuthV1 oAuth, String format, String content, String clientip, String picpath)
			throws Exception {
		return answer(oAuth);
	}

	public void shutdownConnection() {
	}

	private String answer(OAuthV1 oAuth) throws Exception {
		if (oAuth == null || oAuth.getOauthToken() == null || oAuth.getOauthToken().equals("")) {
			throw new Exception("not authorized");
		}
		return "{\"ret\":0,\"msg\":\"ok\",\"errcode\":0,\"data\":{\"id\":\"" + System.currentTimeMillis() + "\"}}";
	}
}
