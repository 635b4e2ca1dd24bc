/*
 * Stand-in for Umeng Social's UMImage: the image of a share, by URL or resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private String url;
	private int resourceId;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public UMImage(Context context, int resourceId) {
		this.resourceId = resourceId;
	}
}
