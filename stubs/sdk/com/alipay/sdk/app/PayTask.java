// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask). Billing: no payment is made;
// pay answers "unpaid" in Alipay's result text with a non-9000 status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static final String UNPAID = "resultStatus={6001};memo={支付未完成};result={}";

	public PayTask(Activity activity) {
	}

	/**
	 * Always this fixed answer. orderInfo is ignored and no payment screen opens, unlike the SDK.
	 */
	public String pay(String orderInfo) {
		return UNPAID;
	}
}
