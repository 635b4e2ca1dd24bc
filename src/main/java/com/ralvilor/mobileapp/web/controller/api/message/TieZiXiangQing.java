/*
 * Describes one 帖子 in detail: its author summary as a YongHuJianJie, the body text, the images,
 * the counters and the nested 楼中楼 replies as LouZhongLouXiangQing entries. It does not extend
 * CommonResponse, so it carries none of the common response fields. All fields are written and
 * read through plain accessors with no checks.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 帖子的详情
 * 
 */
public class TieZiXiangQing
{
	private int banKuan;
	/**
	 * The creation time is held as a String, not a Date, so its format is whatever the code that
	 * fills it supplies.
	 */
	private String chuangJianShiJian;
	private YongHuJianJie faYanRenJianJie;
	private int huaTi;
	private int id;
	private int louCeng;
	/**
	 * louZhongLouShu is stored separately from louZhongLous, and nothing ties it to the array
	 * length, so the count and the attached replies can differ, for example when only part of the
	 * replies is included.
	 */
	private int louZhongLouShu;
	private LouZhongLouXiangQing[] louZhongLous;
	private int pingLunShu;

	private int shiHtml;
	private String[] tuPians;

	private int yiJuBao;
	private String zhengWen;

	public int getBanKuan()
	{
		return banKuan;
	}

	public String getChuangJianShiJian()
	{
		return chuangJianShiJian;
	}

	public YongHuJianJie getFaYanRenJianJie()
	{
		return faYanRenJianJie;
	}

	public int getHuaTi()
	{
		return huaTi;
	}

	public int getId()
	{
		return id;
	}

	public int getLouCeng()
	{
		return louCeng;
	}

	public LouZhongLouXiangQing[] getLouZhongLous()
	{
		return louZhongLous;
	}

	public int getLouZhongLouShu()
	{
		return louZhongLouShu;
	}

	public int getPingLunShu()
	{
		return pingLunShu;
	}

	public int getShiHtml()
	{
		return shiHtml;
	}

	public String[] getTuPians()
	{
		return tuPians;
	}

	public int getYiJuBao()
	{
		return yiJuBao;
	}

	public String getZhengWen()
	{
		return zhengWen;
	}

	public void setBanKuan(int banKuan)
	{
		this.banKuan = banKuan;
	}

	public void setChuangJianShiJian(String chuangJianShiJian)
	{
		this.chuangJianShiJian = chuangJianShiJian;
	}

	public void setFaYanRenJianJie(YongHuJianJie faYanRenJianJie)
	{
		this.faYanRenJianJie = faYanRenJianJie;
	}

	public void setHuaTi(int huaTi)
	{
		this.huaTi = huaTi;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setLouCeng(int louCeng)
	{
		this.louCeng = louCeng;
	}

	public void setLouZhongLous(LouZhongLouXiangQing[] louZhongLous)
	{
		this.louZhongLous = louZhongLous;
	}

	public void setLouZhongLouShu(int louZhongLouShu)
	{
		this.louZhongLouShu = louZhongLouShu;
	}

	public void setPingLunShu(int pingLunShu)
	{
		this.pingLunShu = pingLunShu;
	}

	public void setShiHtml(int shiHtml)
	{
		this.shiHtml = shiHtml;
	}

	public void setTuPians(String[] tuPians)
	{
		this.tuPians = tuPians;
	}

	public void setYiJuBao(int yiJuBao)
	{
		this.yiJuBao = yiJuBao;
	}

	public void setZhengWen(String zhengWen)
	{
		this.zhengWen = zhengWen;
	}
}
