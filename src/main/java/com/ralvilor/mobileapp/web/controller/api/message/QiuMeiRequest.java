/*
 * Collects the fields of a QiuMei request, including up to nine File objects held in one array.
 * Each getFileN and setFileN pair reads or writes fixed slot N of files, so a binder that sets
 * file0 through file8 by name fills that array, while getFiles returns it whole. Replacing the
 * array with setFiles changes what every indexed accessor sees.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.io.File;

/**
 * 求美請求消息。
 */
@SuppressWarnings("javadoc")
public class QiuMeiRequest extends CommonRequest {

	private String beiZhu;
	/**
	 * The array is pre-sized to 9 with every slot null, so unfilled slots come back from getFiles
	 * as null entries. After setFiles with a shorter array, for example one of length 3, getFile5
	 * or setFile5 throws ArrayIndexOutOfBoundsException. After setFiles(null), every indexed
	 * accessor throws NullPointerException.
	 */
	private File[] files = new File[9];
	/**
	 * gaiBianBuWei and zuoGuoBuWei hold several strings each, unlike the single-string fields
	 * around them, and both stay null until set.
	 */
	private String[] gaiBianBuWei;
	private String qiWangChengShi;
	/**
	 * yuQiFeiYong and yuQiShouShuShiJian are kept as plain strings, and no number or date format
	 * is enforced here.
	 */
	private String yuQiFeiYong;
	private String yuQiShouShuShiJian;
	private String[] zuoGuoBuWei;
	private String nianLingDuan;

	public String getBeiZhu() {
		return beiZhu;
	}

	public File getFile0() {
		return files[0];
	}

	public File getFile1() {
		return files[1];
	}

	public File getFile2() {
		return files[2];
	}

	public File getFile3() {
		return files[3];
	}

	public File getFile4() {
		return files[4];
	}

	public File getFile5() {
		return files[5];
	}

	public File getFile6() {
		return files[6];
	}

	public File getFile7() {
		return files[7];
	}

	public File getFile8() {
		return files[8];
	}

	public File[] getFiles() {
		return files;
	}

	public String[] getGaiBianBuWei() {
		return gaiBianBuWei;
	}

	public String getQiWangChengShi() {
		return qiWangChengShi;
	}

	public String getYuQiFeiYong() {
		return yuQiFeiYong;
	}

	public String getYuQiShouShuShiJian() {
		return yuQiShouShuShiJian;
	}

	public String[] getZuoGuoBuWei() {
		return zuoGuoBuWei;
	}

	public void setBeiZhu(String beiZhu) {
		this.beiZhu = beiZhu;
	}

	public void setFile0(File file0) {
		files[0] = file0;
	}

	public void setFile1(File file1) {
		files[1] = file1;
	}

	public void setFile2(File file2) {
		files[2] = file2;
	}

	public void setFile3(File file3) {
		files[3] = file3;
	}

	public void setFile4(File file4) {
		files[4] = file4;
	}

	public void setFile5(File file5) {
		files[5] = file5;
	}

	public void setFile6(File file6) {
		files[6] = file6;
	}

	public void setFile7(File file7) {
		files[7] = file7;
	}

	public void setFile8(File file8) {
		files[8] = file8;
	}

	public void setFiles(File[] files) {
		this.files = files;
	}

	public void setGaiBianBuWei(String[] gaiBianBuWei) {
		this.gaiBianBuWei = gaiBianBuWei;
	}

	public void setQiWangChengShi(String qiWangChengShi) {
		this.qiWangChengShi = qiWangChengShi;
	}

	public void setYuQiFeiYong(String yuQiFeiYong) {
		this.yuQiFeiYong = yuQiFeiYong;
	}

	public void setYuQiShouShuShiJian(String yuQiShouShuShiJian) {
		this.yuQiShouShuShiJian = yuQiShouShuShiJian;
	}

	public void setZuoGuoBuWei(String[] zuoGuoBuWei) {
		this.zuoGuoBuWei = zuoGuoBuWei;
	}

	public String getNianLingDuan() {
		return nianLingDuan;
	}

	public void setNianLingDuan(String nianLingDuan) {
		this.nianLingDuan = nianLingDuan;
	}

}
