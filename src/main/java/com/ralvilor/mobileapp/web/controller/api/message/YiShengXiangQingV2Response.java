/*
 * Detail response extending CommonResponse that wraps a YiShengBeanV2 entity with extra display
 * fields: a zhuanChangs String array and the Strings yiYuanMingCheng, zhaiYao and ziXunDianHua.
 * All start null. The array is stored by reference, so a caller that changes it after
 * setZhuanChangs also changes what this response returns.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.YiShengBeanV2;

public class YiShengXiangQingV2Response extends CommonResponse {
	private YiShengBeanV2 yiSheng;
	private String[] zhuanChangs;
	private String yiYuanMingCheng;
	private String zhaiYao;
	private String ziXunDianHua;

	public YiShengXiangQingV2Response() {
	}

	public YiShengBeanV2 getYiSheng() {
		return this.yiSheng;
	}

	public String getYiYuanMingCheng() {
		return this.yiYuanMingCheng;
	}

	public String getZhaiYao() {
		return this.zhaiYao;
	}

	public String[] getZhuanChangs() {
		return this.zhuanChangs;
	}

	public String getZiXunDianHua() {
		return this.ziXunDianHua;
	}

	public void setYiSheng(YiShengBeanV2 yiSheng) {
		this.yiSheng = yiSheng;
	}

	public void setYiYuanMingCheng(String yiYuanMingCheng) {
		this.yiYuanMingCheng = yiYuanMingCheng;
	}

	public void setZhaiYao(String zhaiYao) {
		this.zhaiYao = zhaiYao;
	}

	public void setZhuanChangs(String[] zhuanChangs) {
		this.zhuanChangs = zhuanChangs;
	}

	public void setZiXunDianHua(String ziXunDianHua) {
		this.ziXunDianHua = ziXunDianHua;
	}
}
