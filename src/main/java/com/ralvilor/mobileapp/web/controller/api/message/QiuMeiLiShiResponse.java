/*
 * Returns QiuMeiJianJie entries. The second constructor takes only the status code and reason from
 * a given CommonResponse and leaves qiuMeiJianJies null until setQiuMeiJianJies is called.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.QiuMeiJianJie;

/**
 * 求美歷史響應消息。
 */
@SuppressWarnings("javadoc")
public class QiuMeiLiShiResponse extends CommonResponse {
	public QiuMeiLiShiResponse() {
	}

	public QiuMeiLiShiResponse(CommonResponse commonResponse) {
		setStatusCode(commonResponse.getStatusCode());
		setReason(commonResponse.getReason());
		
	}
	
	private QiuMeiJianJie[] qiuMeiJianJies;

	public QiuMeiJianJie[] getQiuMeiJianJies() {
		return qiuMeiJianJies;
	}

	public void setQiuMeiJianJies(QiuMeiJianJie[] qiuMeiJianJies) {
		this.qiuMeiJianJies = qiuMeiJianJies;
	}

}
