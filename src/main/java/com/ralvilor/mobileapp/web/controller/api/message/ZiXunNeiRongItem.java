/*
 * Mutable bean with no logic: one getter and setter per field, no checks, and no link kept between
 * fields. Whoever builds an item must fill each field separately. ZiXunXiangQingResponse carries
 * an array of these items.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.QiuMeiHuiFu;

import java.util.Date;

/**
 * 单个咨询回复
 * 
 */
public class ZiXunNeiRongItem
{
	/**
	 * The Date and its text form are two independent fields, and setting one never updates the
	 * other. A builder must set both to keep them consistent.
	 */
	private Date chuangJianShiJian; // 创建时间
	private String chuangJianShiJianText; // 创建时间的文字
	private int id; // 咨询回复的Id
	/**
	 * Holds a QiuMeiHuiFu entity reference next to the flat fields. Nothing here copies values
	 * between that entity and these fields.
	 */
	private QiuMeiHuiFu qmhf; // 回复的详细内容
	private String[] tuPians; // 图片
	/**
	 * Uses a byte rather than a boolean, so any value from -128 to 127 is accepted; it reads 0
	 * when never set.
	 */
	private byte yiDu; // 是否已读
	/**
	 * yongHu is a bare int id and yongHuJianJie is a separate object, and the two are never
	 * checked against each other.
	 */
	private int yongHu; // 发送该回复的用户Id
	private YongHuJianJie yongHuJianJie; // 发送者的简介
	private String yuYin; // 语音
	private String zhengWen; // 正文
	private int ziXun; // 所属咨询的Id

	public Date getChuangJianShiJian()
	{
		return chuangJianShiJian;
	}

	public String getChuangJianShiJianText()
	{
		return chuangJianShiJianText;
	}

	public int getId()
	{
		return id;
	}

	public QiuMeiHuiFu getQmhf()
	{
		return qmhf;
	}

	public String[] getTuPians()
	{
		return tuPians;
	}

	public byte getYiDu()
	{
		return yiDu;
	}

	public int getYongHu()
	{
		return yongHu;
	}

	public YongHuJianJie getYongHuJianJie()
	{
		return yongHuJianJie;
	}

	public String getYuYin()
	{
		return yuYin;
	}

	public String getZhengWen()
	{
		return zhengWen;
	}

	public int getZiXun()
	{
		return ziXun;
	}

	public void setChuangJianShiJian(Date chuangJianShiJian)
	{
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public void setChuangJianShiJianText(String chuangJianShiJianText)
	{
		this.chuangJianShiJianText = chuangJianShiJianText;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setQmhf(QiuMeiHuiFu qmhf)
	{
		this.qmhf = qmhf;
	}

	public void setTuPians(String[] tuPians)
	{
		this.tuPians = tuPians;
	}

	public void setYiDu(byte yiDu)
	{
		this.yiDu = yiDu;
	}

	public void setYongHu(int yongHu)
	{
		this.yongHu = yongHu;
	}

	public void setYongHuJianJie(YongHuJianJie yongHuJianJie)
	{
		this.yongHuJianJie = yongHuJianJie;
	}

	public void setYuYin(String yuYin)
	{
		this.yuYin = yuYin;
	}

	public void setZhengWen(String zhengWen)
	{
		this.zhengWen = zhengWen;
	}

	public void setZiXun(int ziXun)
	{
		this.ziXun = ziXun;
	}

}
