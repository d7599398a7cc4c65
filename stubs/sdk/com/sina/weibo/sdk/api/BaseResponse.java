// Stand-in for the Sina Weibo share SDK's response (com.sina.weibo.sdk.api.BaseResponse):
// errCode 0 shared, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api;

public class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;
}
