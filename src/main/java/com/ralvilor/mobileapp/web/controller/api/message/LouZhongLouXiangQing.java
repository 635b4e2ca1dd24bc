/*
 * Plain data holder for one LouZhongLouXiangQing entry: an id, zhengWen text, the id and niCheng
 * of both faYanRen and beiPingLunRen, the guiShuTieZi and huaTi ids, and chuangJianShiJian. It has
 * no logic: every getter returns its field and every setter overwrites it.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

@SuppressWarnings("javadoc")
public class LouZhongLouXiangQing {

	/**
	 * The int fields default to 0 when never set, so this class alone cannot tell a 0 id from an
	 * unset one.
	 */
	private int id;
	private String zhengWen;
	private String faYanRenNiCheng;
	private int faYanRenId;
	private String beiPingLunRenNiCheng;
	private int beiPingLunRenId;
	private int guiShuTieZi;
	/**
	 * Held as text rather than a date type, so its format is whatever the caller of
	 * setChuangJianShiJian supplies, and nothing here parses or checks it.
	 */
	private String chuangJianShiJian;
	private int huaTi;
	public int getBeiPingLunRenId() {
		return beiPingLunRenId;
	}

	public String getBeiPingLunRenNiCheng() {
		return beiPingLunRenNiCheng;
	}

	public String getChuangJianShiJian() {
		return chuangJianShiJian;
	}

	public int getFaYanRenId() {
		return faYanRenId;
	}

	public String getFaYanRenNiCheng() {
		return faYanRenNiCheng;
	}

	public int getGuiShuTieZi() {
		return guiShuTieZi;
	}

	public int getHuaTi() {
		return huaTi;
	}

	public int getId() {
		return id;
	}

	public String getZhengWen() {
		return zhengWen;
	}

	public void setBeiPingLunRenId(int beiPingLunRenId) {
		this.beiPingLunRenId = beiPingLunRenId;
	}

	public void setBeiPingLunRenNiCheng(String beiPingLunRenNiCheng) {
		this.beiPingLunRenNiCheng = beiPingLunRenNiCheng;
	}

	public void setChuangJianShiJian(String chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public void setFaYanRenId(int faYanRenId) {
		this.faYanRenId = faYanRenId;
	}

	public void setFaYanRenNiCheng(String faYanRenNiCheng) {
		this.faYanRenNiCheng = faYanRenNiCheng;
	}

	public void setGuiShuTieZi(int guiShuTieZi) {
		this.guiShuTieZi = guiShuTieZi;
	}

	public void setHuaTi(int huaTi) {
		this.huaTi = huaTi;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setZhengWen(String zhengWen) {
		this.zhengWen = zhengWen;
	}

}
