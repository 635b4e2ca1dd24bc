/*
 * Stand-in for the Alipay SDK's PayTask (kept under the obfuscated name b the app calls), a
 * billing service that can't be had: every payment answers unpaid, resultStatus 6001 (用户中途取消).
 * Only a test's own setResultStatus call makes the next payment answer otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class b {

	private static final String UNPAID = "6001";

	private static String nextStatus = UNPAID;

	/**
	 * The activity is ignored, so no payment screen opens, unlike the SDK's PayTask.
	 */
	public b(Activity activity) {
	}

	/** Test hook: the resultStatus ("9000" = paid) that the next payment answers with. */
	public static synchronized void setResultStatus(String resultStatus) {
		nextStatus = resultStatus;
	}

	private static synchronized String takeResultStatus() {
		String status = nextStatus;
		nextStatus = UNPAID;
		return status;
	}

	/**
	 * Pays an order (PayTask.pay).
	 * @param orderInfo the order, signed by the server
	 * @return resultStatus={…};memo={…};result={…}
	 */
	public String a(String orderInfo) {
		String status = takeResultStatus();
		String memo = UNPAID.equals(status) ? "用户中途取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}
}
