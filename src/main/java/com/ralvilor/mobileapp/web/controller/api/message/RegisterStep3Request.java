/*
 * Request carrying niCheng, shouJiHaoMa, a xingBie byte and a RegisterExtraData entity. Each
 * setter stores its value as given, and no field is checked here.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.RegisterExtraData;

/**
 * 注册第三步请求消息。
 */
@SuppressWarnings("javadoc")
public class RegisterStep3Request extends CommonRequest {

	private String niCheng;
	private String shouJiHaoMa;
	/**
	 * xingBie is a primitive byte, so an unset value reads as 0. extraData, being an object, stays
	 * null when the client sends none.
	 */
	private byte xingBie;
	private RegisterExtraData extraData;
	
	public RegisterExtraData getExtraData() {
		return extraData;
	}
	public String getNiCheng() {
		return niCheng;
	}
	public String getShouJiHaoMa() {
		return shouJiHaoMa;
	}
	public byte getXingBie() {
		return xingBie;
	}
	public void setExtraData(RegisterExtraData extraData) {
		this.extraData = extraData;
	}
	public void setNiCheng(String niCheng) {
		this.niCheng = niCheng;
	}
	public void setShouJiHaoMa(String shouJiHaoMa) {
		this.shouJiHaoMa = shouJiHaoMa;
	}
	public void setXingBie(byte xingBie) {
		this.xingBie = xingBie;
	}
	
}
