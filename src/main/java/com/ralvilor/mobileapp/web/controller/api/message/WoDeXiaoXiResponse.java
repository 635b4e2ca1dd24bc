/*
 * Returns two message lists, 评论 and 通知, each as an array of XiaoXiJianJie, together with an unread
 * count for each.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.XiaoXiJianJie;

/**
 * 我的消息: 评论消息和通知消息, 以及各自的未读数
 * 
 */
public class WoDeXiaoXiResponse extends CommonResponse
{

	/**
	 * The arrays and the unread counts are set independently; weiDuPingLunShu is not derived from
	 * pingLunXiaoXis, and nothing ties either count to the length of its array.
	 */
	private XiaoXiJianJie[] pingLunXiaoXis;
	private XiaoXiJianJie[] tongZhiXiaoXis;
	private int weiDuPingLunShu;
	private int weiDuTongZhiShu;

	public int getWeiDuPingLunShu() {
		return weiDuPingLunShu;
	}

	public void setWeiDuPingLunShu(int weiDuPingLunShu) {
		this.weiDuPingLunShu = weiDuPingLunShu;
	}

	public int getWeiDuTongZhiShu() {
		return weiDuTongZhiShu;
	}

	public void setWeiDuTongZhiShu(int weiDuTongZhiShu) {
		this.weiDuTongZhiShu = weiDuTongZhiShu;
	}

	public XiaoXiJianJie[] getPingLunXiaoXis() {
		return pingLunXiaoXis;
	}

	public void setPingLunXiaoXis(XiaoXiJianJie[] pingLunXiaoXis) {
		this.pingLunXiaoXis = pingLunXiaoXis;
	}

	public XiaoXiJianJie[] getTongZhiXiaoXis() {
		return tongZhiXiaoXis;
	}

	public void setTongZhiXiaoXis(XiaoXiJianJie[] tongZhiXiaoXis) {
		this.tongZhiXiaoXis = tongZhiXiaoXis;
	}
}
