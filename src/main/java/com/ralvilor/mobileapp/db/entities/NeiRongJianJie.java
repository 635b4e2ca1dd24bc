/*
 * Data holder of scalar, string and array fields with plain accessors. Times are kept as strings,
 * and arrays are stored by reference. The class has no logic, defaults or checks, so every
 * reference field starts null and every number starts at 0 until set.
 */
package com.ralvilor.mobileapp.db.entities;

public class NeiRongJianJie {
	/**
	 * Defaults to 0 until setId is called. Nothing here treats 0 as special.
	 */
	private int id;
	/**
	 * Null until setHuiTies is called. An empty array and null are kept distinct.
	 */
	private TieZiJianJie[] huiTies; // 精选回帖

	// 楼主ID
	private int louZhuId;

	// 楼主昵称
	private String louZhuNiCheng;

	/**
	 * Has no existing comment. It is plain text with no format enforced.
	 */
	private String louZhuTouXiang;

	// 是否已删除
	private byte yiShanChu;

	// 评论数
	private int pingLunShu;

	// 是否使用静态化的HTML文件
	private int shiHTML;

	/**
	 * Null until set. Entries are not checked for null or duplicates.
	 */
	private String[] tags;

	// 图片
	private String[] tuPians;

	// 阅读数
	private int yueDuShu;

	// 赞数
	private int zanShu;

	// 摘要
	private String zhaiYao;

	/**
	 * An int with no range check. Any value, including a negative one, is stored as given.
	 */
	private int kePingLun;

	// 最后评论时间
	private String zuiHouPingLunShiJian;

	// 创建时间
	private String chuangJianShiJian;

	/**
	 * An int stored without validation against any constant set.
	 */
	private int leiXing;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public TieZiJianJie[] getHuiTies() {
		return huiTies;
	}

	/**
	 * Stores the caller's array reference, not a copy. Later writes into that array show through
	 * getHuiTies, and writes into the returned array change this object.
	 */
	public void setHuiTies(TieZiJianJie[] huiTies) {
		this.huiTies = huiTies;
	}

	public int getLouZhuId() {
		return louZhuId;
	}

	public void setLouZhuId(int louZhuId) {
		this.louZhuId = louZhuId;
	}

	public String getLouZhuNiCheng() {
		return louZhuNiCheng;
	}

	public void setLouZhuNiCheng(String louZhuNiCheng) {
		this.louZhuNiCheng = louZhuNiCheng;
	}

	public String getLouZhuTouXiang() {
		return louZhuTouXiang;
	}

	public void setLouZhuTouXiang(String louZhuTouXiang) {
		this.louZhuTouXiang = louZhuTouXiang;
	}

	public int getPingLunShu() {
		return pingLunShu;
	}

	public void setPingLunShu(int pingLunShu) {
		this.pingLunShu = pingLunShu;
	}

	public int getShiHTML() {
		return shiHTML;
	}

	public void setShiHTML(int shiHTML) {
		this.shiHTML = shiHTML;
	}

	public String[] getTags() {
		return tags;
	}

	/**
	 * Like setHuiTies, stores the array reference itself. The same applies to setTuPians.
	 */
	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public String[] getTuPians() {
		return tuPians;
	}

	public void setTuPians(String[] tuPians) {
		this.tuPians = tuPians;
	}

	public byte getYiShanChu() {
		return yiShanChu;
	}

	public void setYiShanChu(byte yiShanChu) {
		this.yiShanChu = yiShanChu;
	}

	public int getYueDuShu() {
		return yueDuShu;
	}

	public void setYueDuShu(int yueDuShu) {
		this.yueDuShu = yueDuShu;
	}

	public int getZanShu() {
		return zanShu;
	}

	public void setZanShu(int zanShu) {
		this.zanShu = zanShu;
	}

	public String getZhaiYao() {
		return zhaiYao;
	}

	public void setZhaiYao(String zhaiYao) {
		this.zhaiYao = zhaiYao;
	}

	/**
	 * Both time fields are text, so ordering them compares strings, not instants.
	 */
	public String getZuiHouPingLunShiJian() {
		return zuiHouPingLunShiJian;
	}

	public void setZuiHouPingLunShiJian(String zuiHouPingLunShiJian) {
		this.zuiHouPingLunShiJian = zuiHouPingLunShiJian;
	}

	public String getChuangJianShiJian() {
		return chuangJianShiJian;
	}

	public void setChuangJianShiJian(String chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public int getKePingLun() {
		return kePingLun;
	}

	public void setKePingLun(int kePingLun) {
		this.kePingLun = kePingLun;
	}

	public int getLeiXing() {
		return leiXing;
	}

	public void setLeiXing(int leiXing) {
		this.leiXing = leiXing;
	}
}
