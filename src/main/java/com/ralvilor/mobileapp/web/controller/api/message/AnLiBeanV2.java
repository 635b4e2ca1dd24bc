/*
 * Plain bean holding six strings, two Dates, seven ints and one int array for a single item, with
 * no logic beyond accessors. It does not extend CommonResponse, so it carries no status of its
 * own. AnLiXiangQingV2Response holds one as its anLi field, next to separate name strings.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import java.util.Date;

public class AnLiBeanV2 {
    private String biaoTi;
    private Date chuangJianShiJian;
    private String fuTu;
    private int id;
    /**
     * Primitive int fields like this one start at 0, so an unset value cannot be told apart from a
     * real 0.
     */
    private int jiaGe;
    private Date shouShuShiJian;
    private String shuHouZhao;
    private String shuQianZhao;
    /**
     * Holds several int values in one array, unlike AnLiJianJie's single xiangMu. It is null until
     * set. Nothing here ties its order or length to the xiangMuMingChengs array in
     * AnLiXiangQingV2Response.
     */
    private int[] xiangMus;
    private int yiSheng;
    private int yiYuan;
    private int youXianJi;
    private int yueDuShu;
    private int zanShu;
    private String zhengWen;
    private String zhuTu;

    public String getBiaoTi() {
        return biaoTi;
    }

    /**
     * Date is mutable and kept by reference, so changing the returned object changes this bean's
     * value too.
     */
    public Date getChuangJianShiJian() {
        return chuangJianShiJian;
    }

    public String getFuTu() {
        return fuTu;
    }

    public int getId() {
        return id;
    }

    public int getJiaGe() {
        return jiaGe;
    }

    public Date getShouShuShiJian() {
        return shouShuShiJian;
    }

    public String getShuHouZhao() {
        return shuHouZhao;
    }

    public String getShuQianZhao() {
        return shuQianZhao;
    }

    /**
     * Returns the array reference itself, so writes into it show up in this bean.
     */
    public int[] getXiangMus() {
        return xiangMus;
    }

    public int getYiSheng() {
        return yiSheng;
    }

    public int getYiYuan() {
        return yiYuan;
    }

    public int getYouXianJi() {
        return youXianJi;
    }

    public int getYueDuShu() {
        return yueDuShu;
    }

    public int getZanShu() {
        return zanShu;
    }

    public String getZhengWen() {
        return zhengWen;
    }

    public String getZhuTu() {
        return zhuTu;
    }

    public void setBiaoTi(String biaoTi) {
        this.biaoTi = biaoTi;
    }

    public void setChuangJianShiJian(Date chuangJianShiJian) {
        this.chuangJianShiJian = chuangJianShiJian;
    }

    public void setFuTu(String fuTu) {
        this.fuTu = fuTu;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJiaGe(int jiaGe) {
        this.jiaGe = jiaGe;
    }

    public void setShouShuShiJian(Date shouShuShiJian) {
        this.shouShuShiJian = shouShuShiJian;
    }

    public void setShuHouZhao(String shuHouZhao) {
        this.shuHouZhao = shuHouZhao;
    }

    public void setShuQianZhao(String shuQianZhao) {
        this.shuQianZhao = shuQianZhao;
    }

    /**
     * Stores the caller's array without copying, so later changes the caller makes to it are seen
     * here.
     */
    public void setXiangMus(int[] xiangMus) {
        this.xiangMus = xiangMus;
    }

    public void setYiSheng(int yiSheng) {
        this.yiSheng = yiSheng;
    }

    public void setYiYuan(int yiYuan) {
        this.yiYuan = yiYuan;
    }

    public void setYouXianJi(int youXianJi) {
        this.youXianJi = youXianJi;
    }

    public void setYueDuShu(int yueDuShu) {
        this.yueDuShu = yueDuShu;
    }

    public void setZanShu(int zanShu) {
        this.zanShu = zanShu;
    }

    public void setZhengWen(String zhengWen) {
        this.zhengWen = zhengWen;
    }

    public void setZhuTu(String zhuTu) {
        this.zhuTu = zhuTu;
    }
}
