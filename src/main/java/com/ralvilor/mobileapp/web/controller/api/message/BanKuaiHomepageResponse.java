/*
 * Response combining one BanKuaiJianJie with two arrays of different element types: NeiRongJianJie
 * from the db entities package and HuaTiJianJie from this package.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;

public class BanKuaiHomepageResponse extends CommonResponse {

    private BanKuaiJianJie banKuaiJianJie;

    /**
     * The two arrays are independent and both null until set. Nothing here removes entries from
     * huaTis that also appear in zhiDingHuaTis.
     */
    private NeiRongJianJie[] huaTis;

    private HuaTiJianJie[] zhiDingHuaTis;

    public BanKuaiJianJie getBanKuaiJianJie() {
        return banKuaiJianJie;
    }

    public void setBanKuaiJianJie(BanKuaiJianJie banKuaiJianJie) {
        this.banKuaiJianJie = banKuaiJianJie;
    }

    public NeiRongJianJie[] getHuaTis() {
        return huaTis;
    }

    public void setHuaTis(NeiRongJianJie[] huaTis) {
        this.huaTis = huaTis;
    }

    public HuaTiJianJie[] getZhiDingHuaTis() {
        return zhiDingHuaTis;
    }

    public void setZhiDingHuaTis(HuaTiJianJie[] zhiDingHuaTis) {
        this.zhiDingHuaTis = zhiDingHuaTis;
    }
}
