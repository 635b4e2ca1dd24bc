/*
 * Aggregate response extending CommonResponse that nests a YiYuanXiangQingResponse, a
 * TeMaiSouSuoV2Response and a YiShengSouSuoResponse, alongside an int yiShouCang and a ShareInfo.
 * Each nested object is null until set, and yiShouCang reads 0 when unset.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.ShareInfo;

public class YiYuanHomepageResponse extends CommonResponse {
	private YiYuanXiangQingResponse yyxqResponse;

	private TeMaiSouSuoV2Response tmssResponse;
	private YiShengSouSuoResponse ysssResponse;
	
	/**
	 * Unlike the nested responses, yiShouCang is a primitive int, so an unset value cannot be told
	 * apart from a real 0.
	 */
	private int yiShouCang;
	private ShareInfo shareInfo;
	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public YiYuanXiangQingResponse getYyxqResponse() {
		return this.yyxqResponse;
	}

	public TeMaiSouSuoV2Response getTmssResponse() {
		return this.tmssResponse;
	}

	

	public int getYiShouCang() {
		return this.yiShouCang;
	}

	public void setYyxqResponse(YiYuanXiangQingResponse yyxqResponse) {
		this.yyxqResponse = yyxqResponse;
	}

	public void setTmssResponse(TeMaiSouSuoV2Response tmssResponse) {
		this.tmssResponse = tmssResponse;
	}

	

	public void setYiShouCang(int yiShouCang) {
		this.yiShouCang = yiShouCang;
	}

	public YiShengSouSuoResponse getYsssResponse() {
		return ysssResponse;
	}

	public void setYsssResponse(YiShengSouSuoResponse ysssResponse) {
		this.ysssResponse = ysssResponse;
	}

	
}
