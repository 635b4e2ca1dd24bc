/*
 * Request with two int limits on top of CommonRequest.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class HomepageRequest extends CommonRequest {

	/**
	 * bannerCount starts at 5 and pageSize at 20 until a setter replaces them, and no check
	 * rejects zero or negative values.
	 */
	private int bannerCount = 5;
	private int pageSize = 20;

	public int getBannerCount() {
		return bannerCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setBannerCount(int bannerCount) {
		this.bannerCount = bannerCount;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
