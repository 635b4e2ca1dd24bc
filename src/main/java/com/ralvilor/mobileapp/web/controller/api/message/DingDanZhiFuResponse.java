/*
 * Both fields are public and have no accessors, so callers read and write them directly, and both
 * stay null until assigned.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.WeiXinZhiFuSignPackage;

public class DingDanZhiFuResponse extends CommonResponse {
	public WeiXinZhiFuSignPackage wxOrderInfo;
	public String zhiFuBaoOrderInfo;
}
