/*
 * Holds the daFen, teMai and yiSheng ints, the zhengWen text and an array of File for a
 * PingJiaDingDan request. The ints read as 0 when they are unset.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.io.File;

/**
 * 评价定单请求消息。
 */
@SuppressWarnings("javadoc")
public class PingJiaDingDanRequest extends CommonRequest {

	private int daFen;
	private int teMai;
	private int yiSheng;
	private String zhengWen;
	/**
	 * The field is named file, but it is exposed only through getFiles and setFiles. Bean-style
	 * binding therefore sees a property called files, not file.
	 */
	private File[] file;
	public int getDaFen() {
		return daFen;
	}
	public int getTeMai() {
		return teMai;
	}
	public int getYiSheng() {
		return yiSheng;
	}
	public String getZhengWen() {
		return zhengWen;
	}
	public void setDaFen(int daFen) {
		this.daFen = daFen;
	}
	public void setTeMai(int teMai) {
		this.teMai = teMai;
	}
	public void setYiSheng(int yiSheng) {
		this.yiSheng = yiSheng;
	}
	public void setZhengWen(String zhengWen) {
		this.zhengWen = zhengWen;
	}
	public File[] getFiles() {
		return file;
	}
	public void setFiles(File[] file) {
		this.file = file;
	}
	
}
