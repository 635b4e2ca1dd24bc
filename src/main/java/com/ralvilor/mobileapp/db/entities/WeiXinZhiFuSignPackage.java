/*
 * Bean for the signed payment values that the server returns for an order. It is Serializable, so
 * it can travel in an Intent extra.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;

/**
 * The signed WeChat pay package the server prepares for an order; copied into PayReq.
 */
public class WeiXinZhiFuSignPackage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every value is a String, timeStamp included, so each one is passed on as received with no
	 * number conversion.
	 */
	private String nonceStr;
	private String packageName;
	private String partnerId;
	private String prepayId;
	private String sign;
	private String timeStamp;

	public String getNonceStr() {
		return nonceStr;
	}
	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getPartnerId() {
		return partnerId;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public String getPrepayId() {
		return prepayId;
	}
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
