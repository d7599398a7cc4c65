// Stand-in for the Alipay demo's result parser (com.alipay.android.msp.demo.Result). It does the real work:
// parses Alipay's answer text "resultStatus={…};memo={…};result={…}".
package com.alipay.android.msp.demo;

import java.util.HashMap;
import java.util.Map;

public class Result {

	/** Alipay's result codes and what they mean; "9000" is a payment made. */
	public static Map<String, String> sResultStatus = new HashMap<String, String>();
	static {
		sResultStatus.put("9000", "操作成功");
		sResultStatus.put("4000", "系统异常");
		sResultStatus.put("4001", "数据格式不正确");
		sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		sResultStatus.put("4004", "该用户已解除绑定");
		sResultStatus.put("4005", "绑定失败或没有绑定");
		sResultStatus.put("4006", "订单支付失败");
		sResultStatus.put("4010", "重新绑定账户");
		sResultStatus.put("6000", "支付服务正在进行升级操作");
		sResultStatus.put("6001", "用户中途取消支付操作");
		sResultStatus.put("7001", "网页支付失败");
	}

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

	/** The text to show the user: the memo, or the meaning of the status when the memo is empty. */
	public String getResult() {
		if (memo.length() == 0 && sResultStatus.containsKey(status)) {
			return sResultStatus.get(status);
		}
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
