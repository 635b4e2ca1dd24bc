/*
 * Response that nests two other response objects along with a TagJianJie array. Each nested object
 * and the array stay null until set, so readers must allow for any of them being absent.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

import com.ralvilor.mobileapp.db.entities.TagJianJie;

public class HomepageResponse extends CommonResponse {
	private BannerLieBiaoResponse blbResponse;

	private NeiRongSouSuoResponse nrssResponse;

	private TagJianJie[] tags;

	public BannerLieBiaoResponse getBlbResponse() {
		return blbResponse;
	}

	public void setBlbResponse(BannerLieBiaoResponse blbResponse) {
		this.blbResponse = blbResponse;
	}

	public NeiRongSouSuoResponse getNrssResponse() {
		return nrssResponse;
	}

	public void setNrssResponse(NeiRongSouSuoResponse nrssResponse) {
		this.nrssResponse = nrssResponse;
	}

	public TagJianJie[] getTags() {
		return tags;
	}

	public void setTags(TagJianJie[] tags) {
		this.tags = tags;
	}

}
