// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk.WeiboSDK). No Weibo client is reached. A share
// request is answered as the client answers: the response (errCode 0 shared when a test granted a session with
// com.weibo.sdk.android.Weibo.grantSessionForTest, else 1 cancelled) is put on the activity's intent and, when
// the activity is the app's IWeiboHandler.Response, handed to it through responseListener on the main thread.
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.BaseRequest;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.weibo.sdk.android.Weibo;

public class WeiboSDK {
	private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
	private static final String EXTRA_TRANSACTION = "_weibo_transaction";

	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendRequest(final Activity activity, final BaseRequest request) {
				final IWeiboAPI api = this;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Intent intent = activity.getIntent();
						intent.putExtra(EXTRA_ERRCODE, Weibo.getGrantedToken() != null ? 0 : 1);
						intent.putExtra(EXTRA_TRANSACTION, request.transaction);
						if (activity instanceof IWeiboHandler.Response) {
							api.responseListener(intent, (IWeiboHandler.Response) activity);
						}
					}
				});
				return true;
			}

			/** Hands a response found on the intent to the handler once; false when the intent holds none. */
			@Override
			public boolean responseListener(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
				response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				intent.removeExtra(EXTRA_ERRCODE);
				intent.removeExtra(EXTRA_TRANSACTION);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
