// Stand-in for the Tencent Weibo SDK's sign-in page (com.tencent.weibo.webview.OAuthV1AuthorizeWebView). No page
// is shown: it finishes at once, cancelled, unless a test granted a session (OAuthV1Client.setTestGrant); then it
// answers result code 1 with the "oauth" extra carrying the verifier, as the SDK's page does.
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.oauthv1.OAuthV1Client;

public class OAuthV1AuthorizeWebView extends Activity {
	public static final int RESULT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OAuthV1 oAuth = (OAuthV1) getIntent().getSerializableExtra("oauth");
		if (oAuth != null && OAuthV1Client.hasTestGrant()) {
			oAuth.setOauthVerifier("verifier");
			Intent data = new Intent();
			data.putExtra("oauth", oAuth);
			setResult(RESULT_CODE, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
