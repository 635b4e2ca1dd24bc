/*
 * Extends YiShengJianJie with three ints and two bytes, each set and read through plain accessors;
 * it does not declare Serializable itself, so whether it serializes depends on its superclass.
 */
package com.ralvilor.mobileapp.db.entities;

import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;

public class ZhiBanYiShengJianJie extends YiShengJianJie {

    private int paiDuiRenShu;
    private int xuHao;
    /**
     * Byte fields accept -128 to 127 and start at 0, the same as an unset int field.
     */
    private byte yiXuanZe;
    private byte zhuangTai;
    private int ziXunId;

    public int getPaiDuiRenShu() {
        return paiDuiRenShu;
    }

    public int getXuHao() {
        return xuHao;
    }

    public byte getYiXuanZe() {
        return yiXuanZe;
    }

    public byte getZhuangTai() {
        return zhuangTai;
    }

    public int getZiXunId() {
        return ziXunId;
    }


    public void setPaiDuiRenShu(int paiDuiRenShu) {
        this.paiDuiRenShu = paiDuiRenShu;
    }

    public void setXuHao(int xuHao) {
        this.xuHao = xuHao;
    }

    public void setYiXuanZe(byte yiXuanZe) {
        this.yiXuanZe = yiXuanZe;
    }

    public void setZhuangTai(byte zhuangTai) {
        this.zhuangTai = zhuangTai;
    }

    public void setZiXunId(int ziXunId) {
        this.ziXunId = ziXunId;
    }

}
