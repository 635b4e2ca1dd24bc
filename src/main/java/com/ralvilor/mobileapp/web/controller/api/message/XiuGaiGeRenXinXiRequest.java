/*
 * Request message extending CommonRequest; a caller fills its fields through the setters and a
 * handler reads them back through the getters. Every field is a plain String except touXiangFile,
 * a java.io.File, and xingBie, a byte.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.io.File;

public class XiuGaiGeRenXinXiRequest extends CommonRequest {
	private String gaiBianBuWei;
	private File touXiangFile;
	private String niCheng;
	/**
	 * Starts at 0, so a request whose setter is never called reports xingBie as 0. A byte cannot
	 * be null, so an unset value looks the same as an explicit 0.
	 */
	private byte xingBie = 0;
	private String shengFen;
	private String nianLing;
	private String jianJie;
	private String zuoGuoBuWei;

	public String getGaiBianBuWei() {
		return this.gaiBianBuWei;
	}

	public String getJianJie() {
		return this.jianJie;
	}

	public String getNianLing() {
		return this.nianLing;
	}

	public String getNiCheng() {
		return this.niCheng;
	}

	public String getShengFen() {
		return this.shengFen;
	}

	public File getTouXiangFile() {
		return this.touXiangFile;
	}

	public byte getXingBie() {
		return this.xingBie;
	}

	public String getZuoGuoBuWei() {
		return this.zuoGuoBuWei;
	}

	public void setGaiBianBuWei(String gaiBianBuWei) {
		this.gaiBianBuWei = gaiBianBuWei;
	}

	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}

	public void setNianLing(String nianLing) {
		this.nianLing = nianLing;
	}

	public void setNiCheng(String niCheng) {
		this.niCheng = niCheng;
	}

	public void setShengFen(String shengFen) {
		this.shengFen = shengFen;
	}

	public void setTouXiangFile(File touXiangFile) {
		this.touXiangFile = touXiangFile;
	}

	public void setXingBie(byte xingBie) {
		this.xingBie = xingBie;
	}

	public void setZuoGuoBuWei(String zuoGuoBuWei) {
		this.zuoGuoBuWei = zuoGuoBuWei;
	}
}
