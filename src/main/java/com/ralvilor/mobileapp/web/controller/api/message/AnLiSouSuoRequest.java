/*
 * Search request carrying two paging values, three int filters and a byte, on top of the common
 * client fields from CommonRequest.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class AnLiSouSuoRequest extends CommonRequest {

    /**
     * Paging defaults are beginPage 0 and pageSize 20 unless the client sends other values. No
     * bounds are checked, so a negative or zero value passes through as is.
     */
    private int beginPage = 0;

    //依据项目
    private int xiangMu;

    /**
     * The three filters are ints that default to 0, so an omitted filter arrives as 0.
     */
    private int yiSheng;

    private int yiYuan;

    private int pageSize = 20;

    /**
     * Defaults to 1 rather than the byte default of 0, so leaving it unset is not the same as
     * sending 0.
     */
    private byte shiJingPing = 1;

    public int getBeginPage() {
        return beginPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public byte getShiJingPing() {
        return shiJingPing;
    }

    public int getXiangMu() {
        return xiangMu;
    }

    public int getYiSheng() {
        return yiSheng;
    }

    //依据医院
    public int getYiYuan() {
        return yiYuan;
    }

    public void setBeginPage(int beginPage) {
        this.beginPage = beginPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setShiJingPing(byte shiJingPing) {
        this.shiJingPing = shiJingPing;
    }

    public void setXiangMu(int xiangMu) {
        this.xiangMu = xiangMu;
    }

    public void setYiSheng(int yiSheng) {
        this.yiSheng = yiSheng;
    }

    public void setYiYuan(int yiYuan) {
        this.yiYuan = yiYuan;
    }
}
