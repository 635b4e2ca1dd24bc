/*
 * Bean for a push message's extra data. Both int values stay 0 unless they are set.
 */
package com.ralvilor.mobileapp.db.entities;

/**
 * 推送消息的附加内容：{"type":类型,"fuJiaShuJu":{"id":目标id}}
 */
public class NotifyData {

	private int type;

	/**
	 * Holds the id of the item that the message points to.
	 */
	private FuJiaShuJu fuJiaShuJu;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public FuJiaShuJu getFuJiaShuJu() {
		return fuJiaShuJu;
	}

	public void setFuJiaShuJu(FuJiaShuJu fuJiaShuJu) {
		this.fuJiaShuJu = fuJiaShuJu;
	}

	/**
	 * 附加数据：要打开的文章、医生、特卖等的id
	 */
	public static class FuJiaShuJu {

		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
