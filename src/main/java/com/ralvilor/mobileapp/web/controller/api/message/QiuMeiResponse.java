/*
 * Returns a ziXunId. The second constructor copies the status code and reason from another
 * CommonResponse and leaves ziXunId at 0.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 求美響應消息。
 */
@SuppressWarnings("javadoc")
public class QiuMeiResponse extends CommonResponse {

	public QiuMeiResponse() {
	}

	public QiuMeiResponse(CommonResponse commonResponse) {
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
