/*
 * Serializable summary holding an id, an int named keFaHuaTi and three strings, read and written
 * only through accessors.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.io.Serializable;

public class BanKuaiJianJie implements Serializable {

    /**
     * Fixed version id that keeps serialized copies compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    /**
     * Stored as an int rather than a boolean, so any value is accepted. It reads 0 when unset.
     */
    private int keFaHuaTi;
    //分类名称
    private String mingCheng;
    //主图
    private String zhuTu;
    //显示文字
    private String miaoShu;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKeFaHuaTi() {
        return keFaHuaTi;
    }

    public void setKeFaHuaTi(int keFaHuaTi) {
        this.keFaHuaTi = keFaHuaTi;
    }

    public String getMingCheng() {
        return mingCheng;
    }

    public void setMingCheng(String mingCheng) {
        this.mingCheng = mingCheng;
    }

    public String getZhuTu() {
        return zhuTu;
    }

    public void setZhuTu(String zhuTu) {
        this.zhuTu = zhuTu;
    }

    public String getMiaoShu() {
        return miaoShu;
    }

    public void setMiaoShu(String miaoShu) {
        this.miaoShu = miaoShu;
    }
}
