/*
 * Detail response extending CommonResponse that returns the full YiYuan entity, unlike the
 * six-field YiYuanJianJie, plus a String zhaiYao; both are null until set.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.YiYuan;

public class YiYuanXiangQingResponse extends CommonResponse {
	private YiYuan yiYuan;

	private String zhaiYao;

	public YiYuan getYiYuan() {
		return this.yiYuan;
	}

	public String getZhaiYao() {
		return this.zhaiYao;
	}

	public void setYiYuan(YiYuan yiYuan) {
		this.yiYuan = yiYuan;
	}

	public void setZhaiYao(String zhaiYao) {
		this.zhaiYao = zhaiYao;
	}
}
