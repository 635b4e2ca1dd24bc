/*
 * Response extending CommonResponse that carries an array of ZhiBanYiShengJianJie entities in
 * yiShengs plus one separate entry, yiXuanYiSheng. Both are null until set, and the setters keep
 * the references they are given.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.ZhiBanYiShengJianJie;

public class XuanZhiBanYiShengResponse extends CommonResponse {
	private ZhiBanYiShengJianJie[] yiShengs;
	private ZhiBanYiShengJianJie yiXuanYiSheng;

	public XuanZhiBanYiShengResponse() {
	}

	public ZhiBanYiShengJianJie[] getYiShengs() {
		return this.yiShengs;
	}

	public ZhiBanYiShengJianJie getYiXuanYiSheng() {
		return this.yiXuanYiSheng;
	}

	public void setYiShengs(ZhiBanYiShengJianJie[] yiShengs) {
		this.yiShengs = yiShengs;
	}

	public void setYiXuanYiSheng(ZhiBanYiShengJianJie yiXuanYiSheng) {
		this.yiXuanYiSheng = yiXuanYiSheng;
	}
}
