// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** The API level of the installed WeChat client; 0 when none is installed. */
	int getWXAppSupportAPI();

	/** True when WeChat took the request. */
	boolean sendReq(BaseReq req);
}
