/*
 * Short bean used as the element type of AnLiSouSuoResponse's array. It holds six strings, an id,
 * and one xiangMu int, and is read back exactly as set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class AnLiJianJie {
    private String biaoTi;

    private String fuTu;

    /**
     * Reads 0 if never set, like xiangMu.
     */
    private int id;

    private String shuHouZhao;

    private String shuQianZhao;

    //手术项目
    private int xiangMu;

    /**
     * Kept beside xiangMu but set separately. Nothing here checks that this name matches the int,
     * so whoever fills the bean must set both.
     */
    private String xiangMuMingCheng;

    private String zhuTu;

    public String getBiaoTi() {
        return biaoTi;
    }

    public String getFuTu() {
        return fuTu;
    }

    public int getId() {
        return id;
    }

    public String getShuHouZhao() {
        return shuHouZhao;
    }

    public String getShuQianZhao() {
        return shuQianZhao;
    }

    public int getXiangMu() {
        return xiangMu;
    }

    public String getXiangMuMingCheng() {
        return xiangMuMingCheng;
    }

    public String getZhuTu() {
        return zhuTu;
    }

    public void setBiaoTi(String biaoTi) {
        this.biaoTi = biaoTi;
    }

    public void setFuTu(String fuTu) {
        this.fuTu = fuTu;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShuHouZhao(String shuHouZhao) {
        this.shuHouZhao = shuHouZhao;
    }

    public void setShuQianZhao(String shuQianZhao) {
        this.shuQianZhao = shuQianZhao;
    }

    public void setXiangMu(int xiangMu) {
        this.xiangMu = xiangMu;
    }

    public void setXiangMuMingCheng(String xiangMuMingCheng) {
        this.xiangMuMingCheng = xiangMuMingCheng;
    }

    public void setZhuTu(String zhuTu) {
        this.zhuTu = zhuTu;
    }
}
