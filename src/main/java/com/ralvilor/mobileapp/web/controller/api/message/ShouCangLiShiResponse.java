/*
 * Carries three arrays: TeMaiJianJie, YiShengJianJie and YiYuanJianJie. The second constructor
 * copies only the status code and reason from another CommonResponse and leaves all three arrays
 * null.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 收藏歷史响应消息。
 */
@SuppressWarnings("javadoc")
public class ShouCangLiShiResponse extends CommonResponse {
	public ShouCangLiShiResponse() {
	}

	public ShouCangLiShiResponse(CommonResponse commonResponse) {
		setStatusCode(commonResponse.getStatusCode());
		setReason(commonResponse.getReason());
		
	}
	/**
	 * Nothing links the three arrays: setting one neither clears nor sizes the others, so a
	 * response can carry any mix of them, each null until its own setter runs.
	 */
	private TeMaiJianJie[] teMaiJianJies;
	private YiShengJianJie[] yiShengJianJies;
	private YiYuanJianJie[] yiYuanJianJies;
	public TeMaiJianJie[] getTeMaiJianJies() {
		return teMaiJianJies;
	}
	public YiShengJianJie[] getYiShengJianJies() {
		return yiShengJianJies;
	}
	public YiYuanJianJie[] getYiYuanJianJies() {
		return yiYuanJianJies;
	}
	public void setTeMaiJianJies(TeMaiJianJie[] teMaiJianJies) {
		this.teMaiJianJies = teMaiJianJies;
	}
	public void setYiShengJianJies(YiShengJianJie[] yiShengJianJies) {
		this.yiShengJianJies = yiShengJianJies;
	}
	public void setYiYuanJianJies(YiYuanJianJie[] yiYuanJianJies) {
		this.yiYuanJianJies = yiYuanJianJies;
	}
	 
}
