/*
 * Four string fields, each already commented, set and read through plain accessors with no checks.
 * The link is stored as given text and is never parsed as a URL.
 */
package com.ralvilor.mobileapp.db.entities;

public class ShareInfo {
	private String zhuTu; // 主图
	private String biaoTi; // 标题
	private String jianJie; // 简介
	private String link; // 链接

	public String getBiaoTi() {
		return biaoTi;
	}

	public String getJianJie() {
		return jianJie;
	}

	public String getLink() {
		return link;
	}

	public String getZhuTu() {
		return zhuTu;
	}

	public void setBiaoTi(String biaoTi) {
		this.biaoTi = biaoTi;
	}

	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setZhuTu(String zhuTu) {
		this.zhuTu = zhuTu;
	}
}
