/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** 0 成功, -1 错误, -2 用户取消 */
	public int errCode;

	/** @return the kind of request answered: 5 for a payment */
	public abstract int getType();
}
