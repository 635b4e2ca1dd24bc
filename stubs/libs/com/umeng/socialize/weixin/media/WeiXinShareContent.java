/*
 * Stand-in for Umeng Social's WeiXinShareContent: the content of a share to a WeChat friend.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

	public void setShareMedia(UMImage image) {
		setShareImage(image);
	}
}
