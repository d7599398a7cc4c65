// Stand-in for the Sina Weibo share SDK's handler interfaces (com.sina.weibo.sdk.api.IWeiboHandler).
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResponse);
	}
}
