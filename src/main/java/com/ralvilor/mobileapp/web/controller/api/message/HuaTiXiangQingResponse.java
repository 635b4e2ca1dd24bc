/*
 * Response that carries one HuaTiJianJie, an array of TieZiXiangQing and a ShareInfo entity, on
 * top of what it inherits from CommonResponse; each field stays null until its setter runs.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.ShareInfo;

public class HuaTiXiangQingResponse extends CommonResponse {

	private HuaTiJianJie huaTi;
	/**
	 * The array is stored and returned as the same reference, so a caller that changes it after
	 * setTieZis also changes this response.
	 */
	private TieZiXiangQing[] tieZis;
	private ShareInfo shareInfo;
	
	public HuaTiJianJie getHuaTi() {
		return huaTi;
	}
	public TieZiXiangQing[] getTieZis() {
		return tieZis;
	}
	public void setHuaTi(HuaTiJianJie huaTi) {
		this.huaTi = huaTi;
	}
	public void setTieZis(TieZiXiangQing[] tieZis) {
		this.tieZis = tieZis;
	}

	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}
}
