// Stand-in for the Tencent Weibo Android SDK's API (com.tencent.weibo.sdk.android.api.WeiboAPI). No Tencent
// service is reached.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;

public class WeiboAPI {
	private AccountModel mAccount;

	public WeiboAPI(AccountModel account) {
		mAccount = account;
	}

	/**
	 * True while a stored authorization is in force (an ACCESS_TOKEN whose EXPIRES_IN seconds from AUTHORIZETIME
	 * have not passed), which is how the app's SettingActivity reads it.
	 */
	public boolean isAuthorizeExpired(Context context) {
		if (Util.getSharePersistent(context, "ACCESS_TOKEN").equals("")) {
			return false;
		}
		try {
			long authorizeTime = Long.parseLong(Util.getSharePersistent(context, "AUTHORIZETIME"));
			long expiresIn = Long.parseLong(Util.getSharePersistent(context, "EXPIRES_IN"));
			return System.currentTimeMillis() / 1000 < authorizeTime + expiresIn;
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
