/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), which no registry here serves and
 * which needs Alipay's app and servers. It takes no payment: pay() answers unpaid (6001) unless a
 * test's own call to setResultStatus asks for another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the status that pay() answers from now on. */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};memo={};result={" + orderInfo + "}";
	}
}
