// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). No WeChat client is reached:
// the API answers as if none is installed (API level 0, registering and sending refused), unless a test granted
// a session (setTestGrant); then it answers as a signed-in client that supports the timeline (API level
// 0x21020001) and takes every share request.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	private static boolean sGranted;

	/** For tests only: makes the API answer as an installed, signed-in WeChat client. */
	public static void setTestGrant(boolean granted) {
		sGranted = granted;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return sGranted;
			}

			@Override
			public int getWXAppSupportAPI() {
				return sGranted ? 0x21020001 : 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return sGranted;
			}
		};
	}
}
