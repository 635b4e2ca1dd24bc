/*
 * Response that joins two database entity beans with a flag and a YiShengJianJie array. The
 * getters hand back the stored references directly, so callers share the same objects.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.TeMaiBean;
import com.ralvilor.mobileapp.db.entities.YongHuTeMaiBean;

public class DingDanXiangQingResponse extends CommonResponse {
	/**
	 * Both entity fields use types from the db.entities package, so changes to those classes
	 * change this response too.
	 */
	private YongHuTeMaiBean dingDan;
	private TeMaiBean teMai;
	/**
	 * This is an int, not a boolean, and it starts at 0.
	 */
	private int yiPingJia;
	private YiShengJianJie[] yiShengJianJies;

	public YongHuTeMaiBean getDingDan() {
		return dingDan;
	}

	public TeMaiBean getTeMai() {
		return teMai;
	}

	public int getYiPingJia() {
		return yiPingJia;
	}

	public YiShengJianJie[] getYiShengJianJies() {
		return yiShengJianJies;
	}

	public void setDingDan(YongHuTeMaiBean dingDan) {
		this.dingDan = dingDan;
	}

	public void setTeMai(TeMaiBean teMai) {
		this.teMai = teMai;
	}

	public void setYiPingJia(int yiPingJia) {
		this.yiPingJia = yiPingJia;
	}

	public void setYiShengJianJies(YiShengJianJie[] yiShengJianJies) {
		this.yiShengJianJies = yiShengJianJies;
	}

}
