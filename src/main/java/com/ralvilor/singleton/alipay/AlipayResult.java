/*
 * Parses the raw payment result string into its status code. The string is split on ";" and the
 * braced value after "resultStatus=" is kept. Other fields are ignored, and the status stays null
 * if no such item is present.
 */
package com.ralvilor.singleton.alipay;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}。
 */
public class AlipayResult {

	private String resultStatus;

	public AlipayResult(String rawResult) {
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus=")) {
				// Takes the text between the first "{" and the last "}", so "resultStatus={9000}"
				// yields "9000".
				resultStatus = item.substring(item.indexOf('{') + 1, item.lastIndexOf('}'));
			}
		}
	}

	/**
	 * 9000 支付成功，8000 支付结果确认中，其余为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
