/*
 * Request whose only field of its own, bannerCount, defaults to 5 when the client leaves it unset.
 * No upper or lower bound is checked.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class BannerLieBiaoRequest extends CommonRequest {

    private int bannerCount = 5;

    public int getBannerCount() {
        return bannerCount;
    }

    public void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }
}
