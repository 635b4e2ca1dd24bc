/*
 * Plain mutable bean holding four int fields and five String fields. Each field is read and
 * written only through its own getter and setter, with no checks and no derived values.
 * YongHuXiaoXiItem and ZiXunNeiRongItem in this package nest instances of it.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YongHuJianJie
{
	/**
	 * The int fields default to 0 and the String fields to null until a setter runs, so callers
	 * cannot tell an unset id from an id of 0.
	 */
	private int id;
	private String niCheng;
	private int leiXing;
	private int dengJi;
	private String touXiang;
    private int jiGou;
    private String jiGouMingCheng;
    private String chengShi;
    private String shengFen;
    public String getChengShi() {
        return chengShi;
    }
    public int getDengJi()
	{
		return dengJi;
	}
	public int getId()
	{
		return id;
	}
    public int getJiGou()
    {
        return jiGou;
    }
    public String getJiGouMingCheng()
    {
        return jiGouMingCheng;
    }
    public int getLeiXing()
	{
		return leiXing;
	}
    public String getNiCheng()
	{
		return niCheng;
	}
    public String getShengFen() {
        return shengFen;
    }
    public String getTouXiang()
	{
		return touXiang;
	}
	public void setChengShi(String chengShi) {
        this.chengShi = chengShi;
    }
    public void setDengJi(int dengJi)
	{
		this.dengJi = dengJi;
	}
	public void setId(int id)
	{
		this.id = id;
	}
    public void setJiGou(int jiGou)
    {
        this.jiGou = jiGou;
    }
    public void setJiGouMingCheng(String jiGouMingCheng)
    {
        this.jiGouMingCheng = jiGouMingCheng;
    }
    public void setLeiXing(int leiXing)
	{
		this.leiXing = leiXing;
	}
    public void setNiCheng(String niCheng)
	{
		this.niCheng = niCheng;
	}
    public void setShengFen(String shengFen) {
        this.shengFen = shengFen;
    }
    public void setTouXiang(String touXiang)
	{
		this.touXiang = touXiang;
	}

}
