// Stands in for com.alipay.sdk.app.PayTask of the Alipay SDK (billing, not available here): pay()
// answers "not paid" (resultStatus 6001, cancelled) unless a test has set another answer; it keeps
// the last order string for tests to check.
package com.alipay.sdk.app;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

public class PayTask {

	private static String result = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String lastOrderInfo;

	/**
	 * The activity is ignored here, while the Alipay SDK's PayTask uses it to open its payment
	 * screen.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		return result;
	}

	/** For tests only, e.g. "resultStatus={9000};memo={};result={}" for a paid answer. */
	@VisibleForTesting
	public static void setResult(String answer) {
		result = answer;
	}

	/** For tests only: the order string of the last pay() call. */
	@VisibleForTesting
	public static String lastOrderInfo() {
		return lastOrderInfo;
	}
}
