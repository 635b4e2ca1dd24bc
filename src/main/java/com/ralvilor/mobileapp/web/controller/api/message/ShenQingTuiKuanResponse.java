package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 申请退款响应消息。
 */
@SuppressWarnings("javadoc")
public class ShenQingTuiKuanResponse extends CommonResponse {
	
}
