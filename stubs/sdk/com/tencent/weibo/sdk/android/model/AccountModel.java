// Stand-in for the Tencent Weibo Android SDK's account (com.tencent.weibo.sdk.android.model.AccountModel).
package com.tencent.weibo.sdk.android.model;

public class AccountModel {
	private String accessToken;

	public AccountModel(String accessToken) {
		this.accessToken = accessToken;
	}
}
