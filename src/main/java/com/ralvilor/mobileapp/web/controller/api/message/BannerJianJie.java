/*
 * One entry of BannerLieBiaoResponse's banners array: a zhuTu string and two ints, all read back
 * as set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class BannerJianJie {

    /**
     * Stored with no link to leiXing in this class. Any pairing between the two is left to the
     * code that fills and reads the bean.
     */
    private int fuJiaShuJu;

    private int leiXing;

    private String zhuTu;

    public int getFuJiaShuJu() {
        return fuJiaShuJu;
    }

    public int getLeiXing() {
        return leiXing;
    }

    public String getZhuTu() {
        return zhuTu;
    }

    public void setFuJiaShuJu(int fuJiaShuJu) {
        this.fuJiaShuJu = fuJiaShuJu;
    }

    public void setLeiXing(int leiXing) {
        this.leiXing = leiXing;
    }

    public void setZhuTu(String zhuTu) {
        this.zhuTu = zhuTu;
    }
}
