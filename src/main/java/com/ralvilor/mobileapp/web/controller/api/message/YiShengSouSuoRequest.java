/*
 * Search request extending CommonRequest. Unset, it asks for beginPage 0 with pageSize 20; the
 * String filters stay null and the int filters xiangMu, yiYuan and teMai stay 0.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YiShengSouSuoRequest extends CommonRequest {
	private int beginPage = 0;
	private String chengShi;
	private String guanJianZi;
	/**
	 * Defaults to 20 here but to 1 in XuanZhiBanYiShengRequest, so each request type carries its
	 * own default page size.
	 */
	private int pageSize = 20;
	private String shengFen;
	private int xiangMu;
	private int yiYuan;
	private int teMai;
	/**
	 * tag is a free String, null unless set; unlike the int filters, it has no zero default.
	 */
	private String tag;

	public int getBeginPage() {
		return this.beginPage;
	}

	public String getChengShi() {
		return this.chengShi;
	}

	public String getGuanJianZi() {
		return this.guanJianZi;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public String getShengFen() {
		return this.shengFen;
	}

	public int getTeMai() {
		return this.teMai;
	}

	public int getXiangMu() {
		return this.xiangMu;
	}

	public int getYiYuan() {
		return this.yiYuan;
	}

	public void setBeginPage(int beginPage) {
		this.beginPage = beginPage;
	}

	public void setChengShi(String chengShi) {
		this.chengShi = chengShi;
	}

	public void setGuanJianZi(String guanJianZi) {
		this.guanJianZi = guanJianZi;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setShengFen(String shengFen) {
		this.shengFen = shengFen;
	}

	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}

	public void setXiangMu(int xiangMu) {
		this.xiangMu = xiangMu;
	}

	public void setYiYuan(int yiYuan) {
		this.yiYuan = yiYuan;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
