/*
 * Request with int, String, array and File[] fields on top of CommonRequest. The setters store
 * arrays as given, so later changes by the caller show through the getters.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.io.File;

public class FaTieRequest extends CommonRequest {
	private int banKuai;
	private int beiPingLunRen;
	/**
	 * The field is named file, but its accessors are getFiles and setFiles, so bean tools see the
	 * property as "files".
	 */
	private File[] file;
	private int guiShuTieZi;
	private int huaTi;
	/**
	 * tags stays null until set, and the setter does not check for empty or duplicate entries.
	 */
	private String[] tags;
	private String zhengWen;

	public int getBanKuai() {
		return banKuai;
	}

	public void setBanKuai(int banKuai) {
		this.banKuai = banKuai;
	}

	public int getBeiPingLunRen() {
		return beiPingLunRen;
	}

	public File[] getFiles() {
		return file;
	}

	public int getGuiShuTieZi() {
		return guiShuTieZi;
	}

	public int getHuaTi() {
		return huaTi;
	}

	public String getZhengWen() {
		return zhengWen;
	}

	public void setBeiPingLunRen(int beiPingLunRen) {
		this.beiPingLunRen = beiPingLunRen;
	}

	public void setFiles(File[] file) {
		this.file = file;
	}

	public void setGuiShuTieZi(int guiShuTieZi) {
		this.guiShuTieZi = guiShuTieZi;
	}

	public void setHuaTi(int huaTi) {
		this.huaTi = huaTi;
	}

	public void setZhengWen(String zhengWen) {
		this.zhengWen = zhengWen;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

}
