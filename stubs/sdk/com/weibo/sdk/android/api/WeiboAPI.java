// Stand-in for the Sina Weibo SDK's API base class (com.weibo.sdk.android.api.WeiboAPI); the app only looks it
// up by name.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;

public abstract class WeiboAPI {
	protected Oauth2AccessToken oAuth2accessToken;

	public WeiboAPI(Oauth2AccessToken oauth2AccessToken) {
		this.oAuth2accessToken = oauth2AccessToken;
	}
}
