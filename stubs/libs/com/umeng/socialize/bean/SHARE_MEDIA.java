/*
 * Stand-in for Umeng Social's SHARE_MEDIA: the platforms a share can go to, each with the class of
 * its content.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public enum SHARE_MEDIA {
	WEIXIN(WeiXinShareContent.class), WEIXIN_CIRCLE(CircleShareContent.class), QQ(QQShareContent.class),
	SINA(SinaShareContent.class);

	/**
	 * This field exists only in the stub; Umeng's enum has no content class.
	 */
	public final Class<?> content;

	SHARE_MEDIA(Class<?> content) {
		this.content = content;
	}
}
