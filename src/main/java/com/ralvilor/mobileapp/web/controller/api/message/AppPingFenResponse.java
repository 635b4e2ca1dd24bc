/*
 * Response adding one int, jiangLiJiFen, to the inherited status fields. It reads 0 unless set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class AppPingFenResponse extends CommonResponse {

    private int jiangLiJiFen;

    public int getJiangLiJiFen() {
        return jiangLiJiFen;
    }

    public void setJiangLiJiFen(int jiangLiJiFen) {
        this.jiangLiJiFen = jiangLiJiFen;
    }
}
