/*
 * Response holding an array of AnLiJianJie items plus three name strings, with status fields from
 * CommonResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class AnLiSouSuoResponse extends CommonResponse {

    /**
     * Null until set. No empty array is created by default, so a reader cannot rely on a non-null
     * value.
     */
    private AnLiJianJie[] anLiJianJies;

    private String xiangMuMingCheng;

    private String yiShengXingMing;

    private String yiYuanMingCheng;

    public AnLiJianJie[] getAnLiJianJies() {
        return anLiJianJies;
    }

    /**
     * These names sit at the response level, one of each per response, while each AnLiJianJie also
     * carries its own xiangMuMingCheng.
     */
    public String getXiangMuMingCheng() {
        return xiangMuMingCheng;
    }

    public String getYiShengXingMing() {
        return yiShengXingMing;
    }

    public String getYiYuanMingCheng() {
        return yiYuanMingCheng;
    }

    public void setAnLiJianJies(AnLiJianJie[] anLiJianJies) {
        this.anLiJianJies = anLiJianJies;
    }

    public void setXiangMuMingCheng(String xiangMuMingCheng) {
        this.xiangMuMingCheng = xiangMuMingCheng;
    }

    public void setYiShengXingMing(String yiShengXingMing) {
        this.yiShengXingMing = yiShengXingMing;
    }

    public void setYiYuanMingCheng(String yiYuanMingCheng) {
        this.yiYuanMingCheng = yiYuanMingCheng;
    }
}
