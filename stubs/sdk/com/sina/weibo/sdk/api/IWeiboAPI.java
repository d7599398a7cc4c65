// Stand-in for the Sina Weibo share SDK's API (com.sina.weibo.sdk.api.IWeiboAPI).
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboAPI {
	boolean registerApp();

	boolean isWeiboAppSupportAPI();

	boolean sendRequest(Activity activity, BaseRequest request);

	boolean responseListener(Intent intent, IWeiboHandler.Response handler);
}
