/*
 * Serializable record with a creation Date, a byte flag, two int fields and a text string, all
 * stored and returned unchanged through accessors.
 */
package com.ralvilor.mobileapp.db.entities;

import java.io.Serializable;
import java.util.Date;

public class ZiXunNeiRong implements Serializable {
    /**
     * Fixed at 1L, so serialized copies stay readable only while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private Date chuangJianShiJian;
    private byte yiDu;


    /**
     * yongHu and ziXun are plain int values rather than object references, so no related object is
     * loaded or checked here. Both start at 0.
     */
    private int yongHu;
    private String zhengWen;

    private int ziXun;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getChuangJianShiJian() {
        return chuangJianShiJian;
    }

    public void setChuangJianShiJian(Date chuangJianShiJian) {
        this.chuangJianShiJian = chuangJianShiJian;
    }

    public byte getYiDu() {
        return yiDu;
    }

    public void setYiDu(byte yiDu) {
        this.yiDu = yiDu;
    }

    public int getYongHu() {
        return yongHu;
    }

    public void setYongHu(int yongHu) {
        this.yongHu = yongHu;
    }

    public String getZhengWen() {
        return zhengWen;
    }

    public void setZhengWen(String zhengWen) {
        this.zhengWen = zhengWen;
    }

    public int getZiXun() {
        return ziXun;
    }

    public void setZiXun(int ziXun) {
        this.ziXun = ziXun;
    }
}
