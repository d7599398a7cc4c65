// Stand-in for the QQ SDK (com.tencent.tauth.Tencent). No QQ client is reached: sign-in answers the listener
// "cancelled" on the main thread, and no session is ever valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
		return 0;
	}

	/**
	 * Does nothing here, whereas the QQ SDK clears its stored session.
	 */
	public void logout(Context context) {
	}
}
