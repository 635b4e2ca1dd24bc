/*
 * Aggregate response extending CommonResponse that bundles TeMaiSouSuoV2Response,
 * YiShengXiangQingV2Response, AnLiSouSuoResponse and YongHuPingJiaLieBiaoResponse with a ShareInfo
 * and a few counters. Each nested object is null until its setter is called, so readers must
 * null-check it before use.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.ShareInfo;

public class YiShengHomepageResponse extends CommonResponse {
	/**
	 * Starts at -1 rather than 0, so an unset zhiBanXuHao reads as -1, distinct from 0 or any
	 * positive value.
	 */
	private int zhiBanXuHao = -1;
	private TeMaiSouSuoV2Response tmssResponse;
	private YiShengXiangQingV2Response ysxqResponse;
	private int yiShouCang;
	private AnLiSouSuoResponse alssResponse;
	private ShareInfo shareInfo;
	private YongHuPingJiaLieBiaoResponse yhpjlbResponse;
	/**
	 * ziXunShu and zanShu default to 0, as do yiShouCang and the byte zanGuo, so an unset counter
	 * reads the same as a real zero.
	 */
	private int ziXunShu;
	private byte zanGuo;
	private int zanShu;
	
	public AnLiSouSuoResponse getAlssResponse() {
		return this.alssResponse;
	}

	public ShareInfo getShareInfo() {
		return this.shareInfo;
	}

	public TeMaiSouSuoV2Response getTmssResponse() {
		return this.tmssResponse;
	}

	public YongHuPingJiaLieBiaoResponse getYhpjlbResponse() {
		return this.yhpjlbResponse;
	}

	public int getYiShouCang() {
		return this.yiShouCang;
	}

	public YiShengXiangQingV2Response getYsxqResponse() {
		return this.ysxqResponse;
	}

	public byte getZanGuo() {
		return this.zanGuo;
	}

	public int getZanShu() {
		return this.zanShu;
	}

	public int getZhiBanXuHao() {
		return this.zhiBanXuHao;
	}

	public int getZiXunShu() {
		return this.ziXunShu;
	}

	public void setAlssResponse(AnLiSouSuoResponse alssResponse) {
		this.alssResponse = alssResponse;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	public void setTmssResponse(TeMaiSouSuoV2Response tmssResponse) {
		this.tmssResponse = tmssResponse;
	}

	public void setYhpjlbResponse(YongHuPingJiaLieBiaoResponse yhpjlbResponse) {
		this.yhpjlbResponse = yhpjlbResponse;
	}

	public void setYiShouCang(int yiShouCang) {
		this.yiShouCang = yiShouCang;
	}

	public void setYsxqResponse(YiShengXiangQingV2Response ysxqResponse) {
		this.ysxqResponse = ysxqResponse;
	}

	public void setZanGuo(byte zanGuo) {
		this.zanGuo = zanGuo;
	}

	public void setZanShu(int zanShu) {
		this.zanShu = zanShu;
	}

	public void setZhiBanXuHao(int zhiBanXuHao) {
		this.zhiBanXuHao = zhiBanXuHao;
	}

	public void setZiXunShu(int ziXunShu) {
		this.ziXunShu = ziXunShu;
	}
}
