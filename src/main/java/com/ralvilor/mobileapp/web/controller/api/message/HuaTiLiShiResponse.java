/*
 * Holds the HuaTiJianJie array for a CommonResponse. The array stays null until it is set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class HuaTiLiShiResponse extends CommonResponse {

	private HuaTiJianJie[] huaTis;

	public HuaTiJianJie[] getHuaTis() {
		return huaTis;
	}

	public void setHuaTis(HuaTiJianJie[] huaTis) {
		this.huaTis = huaTis;
	}

}
