/*
 * Extends CommonResponse with one array of YongHuXiaoXiItem, xiaoXis, which the setter stores and
 * the getter returns as the same reference.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class XiaoXiLiShiResponse extends CommonResponse {
	private YongHuXiaoXiItem[] xiaoXis;

	public YongHuXiaoXiItem[] getXiaoXis() {
		return this.xiaoXis;
	}

	public void setXiaoXis(YongHuXiaoXiItem[] xiaoXis) {
		this.xiaoXis = xiaoXis;
	}
}
