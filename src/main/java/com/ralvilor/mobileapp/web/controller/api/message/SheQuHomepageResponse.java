/*
 * Bundles several lists and a flag into one response: zhiDingHuaTis as HuaTiJianJie, huaTis as the
 * NeiRongJianJie entity, banKuais as BanKuaiJianJie, and the youWeiDuXinXi byte.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;

/**
 * 社区主页响应消息。
 */
@SuppressWarnings("javadoc")
public class SheQuHomepageResponse extends CommonResponse {

	private HuaTiJianJie[] zhiDingHuaTis;
	/**
	 * youWeiDuXinXi is a byte, not a boolean, and defaults to 0 when never set. This class gives
	 * no meaning to any of its values.
	 */
	private byte youWeiDuXinXi;
	/**
	 * The huaTis property holds NeiRongJianJie, a different type from the HuaTiJianJie used by
	 * zhiDingHuaTis, and its setter's parameter is named neiRongJianJies.
	 */
	private NeiRongJianJie[] huaTis;
	private BanKuaiJianJie[] banKuais;
	
	public NeiRongJianJie[] getHuaTis() {
		return huaTis;
	}

	public void setHuaTis(NeiRongJianJie[] neiRongJianJies) {
		this.huaTis = neiRongJianJies;
	}

	public byte getYouWeiDuXinXi() {
		return youWeiDuXinXi;
	}

	public HuaTiJianJie[] getZhiDingHuaTis() {
		return zhiDingHuaTis;
	}

	public void setYouWeiDuXinXi(byte youWeiDuXinXi) {
		this.youWeiDuXinXi = youWeiDuXinXi;
	}

	public void setZhiDingHuaTis(HuaTiJianJie[] zhiDingHuaTis) {
		this.zhiDingHuaTis = zhiDingHuaTis;
	}

	public BanKuaiJianJie[] getBanKuais() {
		return banKuais;
	}

	public void setBanKuais(BanKuaiJianJie[] banKuais) {
		this.banKuais = banKuais;
	}
}
