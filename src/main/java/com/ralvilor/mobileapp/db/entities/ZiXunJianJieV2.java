/*
 * Mutable holder of one entry's values, filled and read only through paired getters and setters
 * that do no checking, so each field keeps whatever was last set. It has only the default
 * constructor, so a new instance starts with zero numbers, zero bytes and null references until a
 * caller sets them.
 */
package com.ralvilor.mobileapp.db.entities;

import java.util.Date;

public class ZiXunJianJieV2 {
    private int id;
    private String touXiang;//头像
    private String yiShengXingMing;
    private String zhengWen;
    private int yiShengZanShu;
    /**
     * The Date here and the text form in ziXunShiJianText are set by separate setters, and nothing
     * in this class derives one from the other. A caller that changes one must set the other too,
     * or the two will disagree.
     */
    private Date ziXunShiJian;
    private String ziXunShiJianText;//文本格式日期
    private String zuiHouHuiFuRen;
    /**
     * zuiHouHuiFuShiJian and zuiHouHuiFuShiJianText follow the same pairing: they are independent
     * fields that nothing here keeps in sync.
     */
    private Date zuiHouHuiFuShiJian;
    private String zuiHouHuiFuShiJianText;
    /**
     * Both byte flags read 0 until set, and the setters accept any byte value, not only 0 or 1.
     */
    private byte zuiHouHuiFuYiDu;
    private byte yiGuanBi;

    public int getId() {
        return id;
    }

    public String getTouXiang() {
        return touXiang;
    }

    public byte getYiGuanBi() {
        return yiGuanBi;
    }

    public String getYiShengXingMing() {
        return yiShengXingMing;
    }

    public int getYiShengZanShu() {
        return yiShengZanShu;
    }

    public String getZhengWen() {
        return zhengWen;
    }

    public Date getZiXunShiJian() {
        return ziXunShiJian;
    }

    public String getZiXunShiJianText() {
        return ziXunShiJianText;
    }

    public String getZuiHouHuiFuRen() {
        return zuiHouHuiFuRen;
    }

    public Date getZuiHouHuiFuShiJian() {
        return zuiHouHuiFuShiJian;
    }

    public String getZuiHouHuiFuShiJianText() {
        return zuiHouHuiFuShiJianText;
    }

    public byte getZuiHouHuiFuYiDu() {
        return zuiHouHuiFuYiDu;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTouXiang(String touXiang) {
        this.touXiang = touXiang;
    }

    public void setYiGuanBi(byte yiGuanBi) {
        this.yiGuanBi = yiGuanBi;
    }

    public void setYiShengXingMing(String yiShengXingMing) {
        this.yiShengXingMing = yiShengXingMing;
    }

    public void setYiShengZanShu(int yiShengZanShu) {
        this.yiShengZanShu = yiShengZanShu;
    }

    public void setZhengWen(String zhengWen) {
        this.zhengWen = zhengWen;
    }

    /**
     * The Date is stored by reference, so later changes the caller makes to that object show up
     * here.
     */
    public void setZiXunShiJian(Date ziXunShiJian) {
        this.ziXunShiJian = ziXunShiJian;
    }

    public void setZiXunShiJianText(String ziXunShiJianText) {
        this.ziXunShiJianText = ziXunShiJianText;
    }

    public void setZuiHouHuiFuRen(String zuiHouHuiFuRen) {
        this.zuiHouHuiFuRen = zuiHouHuiFuRen;
    }

    public void setZuiHouHuiFuShiJian(Date zuiHouHuiFuShiJian) {
        this.zuiHouHuiFuShiJian = zuiHouHuiFuShiJian;
    }

    public void setZuiHouHuiFuShiJianText(String zuiHouHuiFuShiJianText) {
        this.zuiHouHuiFuShiJianText = zuiHouHuiFuShiJianText;
    }

    public void setZuiHouHuiFuYiDu(byte zuiHouHuiFuYiDu) {
        this.zuiHouHuiFuYiDu = zuiHouHuiFuYiDu;
    }
}
