/*
 * Subclass of the YongHuXiaoXi entity that adds one YongHuJianJie reference, so the entity's
 * inherited fields and this extra object travel together in one value.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.YongHuXiaoXi;

public class YongHuXiaoXiItem extends YongHuXiaoXi
{
	private static final long serialVersionUID = 1L;
	private YongHuJianJie faSongZheJianJie;

	public YongHuJianJie getFaSongZheJianJie()
	{
		return faSongZheJianJie;
	}

	public void setFaSongZheJianJie(YongHuJianJie faSongZheJianJie)
	{
		this.faSongZheJianJie = faSongZheJianJie;
	}

}
