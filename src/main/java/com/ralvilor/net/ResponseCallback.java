/*
 * Two-way result callback shared by the request helpers and the paging code.
 */
package com.ralvilor.net;

/**
 * 请求结果回调：onSuccess 收到解析好的回复（或分页控件给出的下一页页码），onFailure 收到
 * 失败的回复对象或出错信息。
 */
public interface ResponseCallback {

	void onSuccess(Object data);

	void onFailure(Object error);
}
