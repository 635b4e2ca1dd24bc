/*
 * Plain value class that extends nothing and holds one summary record, with getters and setters
 * plus two helpers that flatten its String arrays into display text. getTuiJianLiYousToString
 * joins tuiJianLiYous with no separator. getZhuanChangToString puts "擅长" before the first
 * zhuanChang entry and a full-width comma before each later one. Both helpers return an empty
 * string for a null or zero-length array.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YiShengJianJie {
	private int id;
	private byte yiRenZheng;
	private String xingMing;
	private String mingXingTu;
	private float xingJi;
	private String tongXiang;
	private String xueLi;
	private int yiYuan;
	private String yiYuanMingCheng;
	private byte congYeNianXian;
	/**
	 * The setters and getters pass the array references for zhuanChang and tuiJianLiYous through
	 * without copying, so later changes to the caller's array show in this object and in both
	 * ToString helpers.
	 */
	private String[] zhuanChang;
	private String ziZhi;
	private String[] tuiJianLiYous;
	private int mingXingWenZhangId;
	private int shouShuShuLiang;

	public byte getCongYeNianXian() {
		return this.congYeNianXian;
	}

	public int getId() {
		return this.id;
	}

	public String getMingXingTu() {
		return this.mingXingTu;
	}

	public String getTongXiang() {
		return this.tongXiang;
	}

	public String[] getTuiJianLiYous() {
		return this.tuiJianLiYous;
	}

	public float getXingJi() {
		return this.xingJi;
	}

	public String getXingMing() {
		return this.xingMing;
	}

	public String getXueLi() {
		return this.xueLi;
	}

	public byte getYiRenZheng() {
		return this.yiRenZheng;
	}

	public int getYiYuan() {
		return this.yiYuan;
	}

	public String getYiYuanMingCheng() {
		return this.yiYuanMingCheng;
	}

	public String[] getZhuanChang() {
		return this.zhuanChang;
	}

	public String getZiZhi() {
		return this.ziZhi;
	}

	public void setCongYeNianXian(byte congYeNianXian) {
		this.congYeNianXian = congYeNianXian;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMingXingTu(String mingXingTu) {
		this.mingXingTu = mingXingTu;
	}

	public void setTongXiang(String tongXiang) {
		this.tongXiang = tongXiang;
	}

	public void setTuiJianLiYous(String[] tuiJianLiYous) {
		this.tuiJianLiYous = tuiJianLiYous;
	}

	public void setXingJi(float xingJi) {
		this.xingJi = xingJi;
	}

	public void setXingMing(String xingMing) {
		this.xingMing = xingMing;
	}

	public void setXueLi(String xueLi) {
		this.xueLi = xueLi;
	}

	public void setYiRenZheng(byte yiRenZheng) {
		this.yiRenZheng = yiRenZheng;
	}

	public void setYiYuan(int yiYuan) {
		this.yiYuan = yiYuan;
	}

	public void setYiYuanMingCheng(String yiYuanMingCheng) {
		this.yiYuanMingCheng = yiYuanMingCheng;
	}

	public void setZhuanChang(String[] zhuanChang) {
		this.zhuanChang = zhuanChang;
	}

	public void setZiZhi(String ziZhi) {
		this.ziZhi = ziZhi;
	}

	public int getMingXingWenZhangId() {
		return mingXingWenZhangId;
	}

	public void setMingXingWenZhangId(int mingXingWenZhangId) {
		this.mingXingWenZhangId = mingXingWenZhangId;
	}

	public int getShouShuShuLiang() {
		return shouShuShuLiang;
	}

	public void setShouShuShuLiang(int shouShuShuLiang) {
		this.shouShuShuLiang = shouShuShuLiang;
	}
	
	/**
	 * Concatenates entries in array order with nothing between them; for example {"a","b"} gives
	 * "ab". A null element is appended as the text "null" by String concatenation.
	 */
	public String getTuiJianLiYousToString(){
		String result = "";
		if(tuiJianLiYous == null || tuiJianLiYous.length <= 0){
			return result;
		}else{
			for(String tjly : tuiJianLiYous){
				result += tjly;
			}
			return result;
		}
	}

	public String getZhuanChangToString() {
		String result = "";
		if (zhuanChang == null || zhuanChang.length <= 0) {
			return result;
		}else{
			// Index 0 gets the prefix and each later index gets a leading "，", so {"a","b","c"}
			// becomes "擅长a，b，c", and a one-element array gives "擅长a" with no comma.
			for(int i = 0 ; i < zhuanChang.length ; i++){
				if(i == 0){
					result += "擅长" + zhuanChang[i];
				}else{
					result += "，" + zhuanChang[i];
				}
			}
			return result;
		}
	}
}
