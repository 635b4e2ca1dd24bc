/*
 * Carries an int id, a leiXing byte and a shiQuXiao int. All three are primitives, so any that the
 * client omits arrive as 0 and cannot be told from an explicit 0.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 收藏请求消息。
 */
@SuppressWarnings("javadoc")
public class ShouCangRequest extends CommonRequest {

	private int id;
	private byte leiXing;
	private int shiQuXiao;
	  
	public int getId() {
		return id;
	}

	public byte getLeiXing() {
		return leiXing;
	}

	public int getShiQuXiao() {
		return shiQuXiao;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeiXing(byte leiXing) {
		this.leiXing = leiXing;
	}

	public void setShiQuXiao(int shiQuXiao) {
		this.shiQuXiao = shiQuXiao;
	}

}
