// Stand-in for the QQ SDK's listener (com.tencent.tauth.IUiListener).
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
