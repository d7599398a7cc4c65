// Stand-in for the Sina Weibo share SDK's request base (com.sina.weibo.sdk.api.BaseRequest).
package com.sina.weibo.sdk.api;

public abstract class BaseRequest {
	public String transaction;
}
