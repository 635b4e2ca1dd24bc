/*
 * Detail response wrapping one AnLiBeanV2 with three kinds of display strings, plus the status
 * fields from CommonResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class AnLiXiangQingV2Response extends CommonResponse {
    private AnLiBeanV2 anLi;

    /**
     * These names sit beside the bean's xiangMus int array. Nothing here checks that the two have
     * the same length or order.
     */
    private String[] xiangMuMingChengs;

    private String yiShengXingMing;

    private String yiYuanMingCheng;

    /**
     * Returns the bean reference itself, so changes made through it alter this response.
     */
    public AnLiBeanV2 getAnLi() {
        return anLi;
    }

    public String[] getXiangMuMingChengs() {
        return xiangMuMingChengs;
    }

    public String getYiShengXingMing() {
        return yiShengXingMing;
    }

    public String getYiYuanMingCheng() {
        return yiYuanMingCheng;
    }

    public void setAnLi(AnLiBeanV2 anLi) {
        this.anLi = anLi;
    }

    public void setXiangMuMingChengs(String[] xiangMuMingChengs) {
        this.xiangMuMingChengs = xiangMuMingChengs;
    }

    public void setYiShengXingMing(String yiShengXingMing) {
        this.yiShengXingMing = yiShengXingMing;
    }

    public void setYiYuanMingCheng(String yiYuanMingCheng) {
        this.yiYuanMingCheng = yiYuanMingCheng;
    }
}
