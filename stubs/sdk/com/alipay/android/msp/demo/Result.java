// Stand-in for the Alipay demo's result parser (com.alipay.android.msp.demo.Result). It does the real work:
// parses Alipay's answer text "resultStatus={…};memo={…};result={…}".
package com.alipay.android.msp.demo;

import java.util.HashMap;
import java.util.Map;

public class Result {

	/** Read by the callers; holds no entries. */
	public static Map<String, String> sResultStatus = new HashMap<String, String>();

	/** The raw resultStatus code, e.g. "9000"; "" until parseResult runs or when the text has none. */
	public String status = "";
	private String mResult;
	private String memo = "";
	private String result = "";

	public Result(String result) {
		this.mResult = result;
	}

	public void parseResult() {
		status = getValue("resultStatus");
		memo = getValue("memo");
		result = getValue("result");
	}

	/** The text to show the user: the memo. */
	public String getResult() {
		return memo;
	}

	private String getValue(String key) {
		if (mResult == null) {
			return "";
		}
		int start = mResult.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		start += key.length() + 2;
		int end = mResult.indexOf("};", start);
		if (end < 0) {
			end = mResult.lastIndexOf("}");
		}
		return end < start ? "" : mResult.substring(start, end);
	}
}
