/*
 * Response carrying a banners array, an int and a byte flag, on top of CommonResponse's status
 * fields.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class BannerLieBiaoResponse extends CommonResponse {

    private BannerJianJie[] banners;

    private int jiangLiJiFen;

    /**
     * A byte rather than a boolean, so it reads 0 until set and accepts any value.
     */
    private byte youWeiDuXinXi;

    public BannerJianJie[] getBanners() {
        return banners;
    }

    /**
     * Has the same name as AppPingFenResponse's field, but CommonResponse does not declare it.
     * Each class keeps its own copy.
     */
    public int getJiangLiJiFen() {
        return jiangLiJiFen;
    }

    public byte getYouWeiDuXinXi() {
        return youWeiDuXinXi;
    }

    public void setBanners(BannerJianJie[] banners) {
        this.banners = banners;
    }

    public void setJiangLiJiFen(int jiangLiJiFen) {
        this.jiangLiJiFen = jiangLiJiFen;
    }

    public void setYouWeiDuXinXi(byte youWeiDuXinXi) {
        this.youWeiDuXinXi = youWeiDuXinXi;
    }
}
