/*
 * Returns one YongHuTeMaiBean under the property name dingDan. The field is declared after its
 * accessors, which changes nothing in Java.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.YongHuTeMaiBean;

/**
 * 使用代金券响应消息。
 */
@SuppressWarnings("javadoc")
public class ShiYongDaiJinQuanResponse extends CommonResponse {
	
	
	public YongHuTeMaiBean getDingDan() {
		return dingDan;
	}

	public void setDingDan(YongHuTeMaiBean dingDan) {
		this.dingDan = dingDan;
	}

	private YongHuTeMaiBean dingDan;
}
