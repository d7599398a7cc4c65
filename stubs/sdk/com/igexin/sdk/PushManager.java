// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager). No push service is reached: initialize hands
// the app a client id through the broadcast its GexinSdkMsgReceiver handles (action 10002 with "clientid"),
// and sendPayload delivers a payload push the same way (action 10001 with "payload"), for a test or the start.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

	private static PushManager sInstance;
	private static String sClientId;

	public static synchronized PushManager getInstance() {
		if (sInstance == null) {
			sInstance = new PushManager();
		}
		return sInstance;
	}

	public void initialize(Context context) {
		if (sClientId == null) {
			sClientId = UUID.randomUUID().toString().replace("-", "");
		}
		Intent intent = newIntent(context, 10002);
		intent.putExtra("clientid", sClientId);
		context.sendBroadcast(intent);
	}

	/** Sends a payload push to the app, as the push service does when a message arrives. */
	public static void sendPayload(Context context, byte[] payload) {
		Intent intent = newIntent(context, 10001);
		intent.putExtra("payload", payload);
		context.sendBroadcast(intent);
	}

	private static Intent newIntent(Context context, int action) {
		Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", action);
		return intent;
	}
}
