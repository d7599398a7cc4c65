// Stand-in for the Sina Weibo share SDK's share request (com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest).
package com.sina.weibo.sdk.api;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;
}
