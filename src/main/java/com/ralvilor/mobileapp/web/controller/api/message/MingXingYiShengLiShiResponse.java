/*
 * Carries an array of YiShengJianJie back to the client, and yiShengs stays null until setYiShengs
 * is called.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 名星医生歷史響應消息。
 */
@SuppressWarnings("javadoc")
public class MingXingYiShengLiShiResponse extends CommonResponse {

	private YiShengJianJie[] yiShengs;

	public YiShengJianJie[] getYiShengs() {
		return yiShengs;
	}

	public void setYiShengs(YiShengJianJie[] yiShengs) {
		this.yiShengs = yiShengs;
	}
	
}
