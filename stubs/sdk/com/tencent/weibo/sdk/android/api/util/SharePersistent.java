// Stand-in for the Tencent Weibo Android SDK's account store (com.tencent.weibo.sdk.android.api.util.SharePersistent).
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;

public class SharePersistent {
	private static SharePersistent sInstance;

	public static synchronized SharePersistent getInstance() {
		if (sInstance == null) {
			sInstance = new SharePersistent();
		}
		return sInstance;
	}

	/** The stored account, or null when none is stored. */
	public AccountModel getAccount(Context context) {
		String token = Util.getSharePersistent(context, "ACCESS_TOKEN");
		return token.equals("") ? null : new AccountModel(token);
	}
}
