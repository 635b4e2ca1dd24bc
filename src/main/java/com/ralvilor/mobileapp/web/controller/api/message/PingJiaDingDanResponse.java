/*
 * Response that can be seeded from another CommonResponse, copying only its status code and
 * reason. ziXunId stays 0 until setZiXunId runs, and a null argument throws on the first getter
 * call.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 评价定单响应消息。
 */
@SuppressWarnings("javadoc")
public class PingJiaDingDanResponse extends CommonResponse {

	public PingJiaDingDanResponse() {
	}

	public PingJiaDingDanResponse(CommonResponse commonResponse) {
		setStatusCode(commonResponse.getStatusCode());
		setReason(commonResponse.getReason());
		
	}

	private int ziXunId;

	public int getZiXunId() {
		return ziXunId;
	}

	public void setZiXunId(int ziXunId) {
		this.ziXunId = ziXunId;
	}
}
