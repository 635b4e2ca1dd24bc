/*
 * Serializable record made of scalar fields plus a list of AnLiXiangMu children. addAnLiXiangMus
 * and removeAnLiXiangMus keep both sides of that link in step: each updates the list and then the
 * child's anLiBean back reference. The list field is never initialized here, so setAnLiXiangMus
 * must supply a list before add or remove is called; otherwise getAnLiXiangMus() returns null and
 * the call throws NullPointerException.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AnLi implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;

	/**
	 * Starts as null and holds whatever list reference setAnLiXiangMus was given. Callers share
	 * that list object with this instance.
	 */
	private List<AnLiXiangMu> anLiXiangMus;

	private Date chuangJianShiJian;

	private float jiaGe;

	private Date shouShuShiJian;

	private String shuHouZhao;

	private String shuQianZhao;

	/**
	 * Stored as plain int values, not object references like anLiXiangMus, so nothing here links
	 * them to other records.
	 */
	private int yiSheng;

	private int yiYuan;

	private int youXianJi;

	private int yueDuShu;

	private int zanShu;

	private String zhengWen;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getChuangJianShiJian() {
		return this.chuangJianShiJian;
	}

	public void setChuangJianShiJian(Date chuangJianShiJian) {
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public float getJiaGe() {
		return this.jiaGe;
	}

	public void setJiaGe(float jiaGe) {
		this.jiaGe = jiaGe;
	}

	public Date getShouShuShiJian() {
		return this.shouShuShiJian;
	}

	public void setShouShuShiJian(Date shouShuShiJian) {
		this.shouShuShiJian = shouShuShiJian;
	}

	public String getShuHouZhao() {
		return this.shuHouZhao;
	}

	public void setShuHouZhao(String shuHouZhao) {
		this.shuHouZhao = shuHouZhao;
	}

	public String getShuQianZhao() {
		return this.shuQianZhao;
	}

	public void setShuQianZhao(String shuQianZhao) {
		this.shuQianZhao = shuQianZhao;
	}

	public int getYiSheng() {
		return this.yiSheng;
	}

	public void setYiSheng(int yiSheng) {
		this.yiSheng = yiSheng;
	}

	public int getYiYuan() {
		return this.yiYuan;
	}

	public void setYiYuan(int yiYuan) {
		this.yiYuan = yiYuan;
	}

	public int getYouXianJi() {
		return this.youXianJi;
	}

	public void setYouXianJi(int youXianJi) {
		this.youXianJi = youXianJi;
	}

	public int getYueDuShu() {
		return this.yueDuShu;
	}

	public void setYueDuShu(int yueDuShu) {
		this.yueDuShu = yueDuShu;
	}

	public int getZanShu() {
		return this.zanShu;
	}

	public void setZanShu(int zanShu) {
		this.zanShu = zanShu;
	}

	public String getZhengWen() {
		return this.zhengWen;
	}

	public void setZhengWen(String zhengWen) {
		this.zhengWen = zhengWen;
	}

	public List<AnLiXiangMu> getAnLiXiangMus() {
		return this.anLiXiangMus;
	}

	public void setAnLiXiangMus(List<AnLiXiangMu> anLiXiangMus) {
		this.anLiXiangMus = anLiXiangMus;
	}

	/**
	 * Appends to the list first, then points the child's back reference at this instance. The same
	 * argument is returned so the call can be chained.
	 */
	public AnLiXiangMu addAnLiXiangMus(AnLiXiangMu anLiXiangMus) {
		getAnLiXiangMus().add(anLiXiangMus);
		anLiXiangMus.setAnLiBean(this);

		return anLiXiangMus;
	}

	/**
	 * List.remove(Object) matches by equals. AnLiXiangMu does not override equals, so this removes
	 * the first entry that is the same object. The back reference is set to null even when the
	 * child was not in the list.
	 */
	public AnLiXiangMu removeAnLiXiangMus(AnLiXiangMu anLiXiangMus) {
		getAnLiXiangMus().remove(anLiXiangMus);
		anLiXiangMus.setAnLiBean(null);

		return anLiXiangMus;
	}

}
