/*
 * Shared singleton that parses raw server replies into a ResponseEntity and turns exception
 * strings into messages.
 */
package com.dorlavo.cr_land.android.inject;

import cn.com.dorlavo.anaf.inject.FPortBusiness;
import cn.com.dorlavo.anaf.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PortBusiness extends FPortBusiness {

	private PortBusiness() {
		super();
	}

	private static PortBusiness instance = null;

	public static PortBusiness getInstance() {
		if (instance == null) {
			instance = new PortBusiness();
		}
		return instance;
	}

	@Override
	protected void buildResponseEntity(ResponseEntity responseEntity,
			String response) throws JSONException {
		// On a parse failure, everything before the first "{" is dropped and parsing is retried
		// once.
		try {
			responseEntity.response = new JSONObject(response);
		} catch (JSONException e) {
			String s = response.substring(response.indexOf("{"));
			responseEntity.response = new JSONObject(s);
		}
		// Success depends only on status.code: {"status":{"code":200}} gives "200" and true, while
		// a missing code gives "0".
		responseEntity.errorCode =responseEntity.response.optJSONObject("status").optInt("code")+"";
		responseEntity.isSucceed = responseEntity.errorCode.equals("200");
		LogUtil.isShowLog = true;
		if (LogUtil.isShowLog) {
			LogUtil.d("net", "responseEntity.errorCode="
					+ responseEntity.errorCode + "  responseEntity.isSucceed="
					+ responseEntity.isSucceed);
		}
	}

	@Override
	protected String getErrorInfo(String exceptionClassName) {
		// Strings over 15 characters become a fixed connection-failure message; "IOException" (11
		// characters) is returned unchanged.
		if (exceptionClassName.length() > 15) {
			return "无法连接服务器！";
		}
		return exceptionClassName;
	}
}
