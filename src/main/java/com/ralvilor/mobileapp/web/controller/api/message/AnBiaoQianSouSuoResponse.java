/*
 * Response that bundles two nested search results and a tags array, alongside the status fields
 * inherited from CommonResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class AnBiaoQianSouSuoResponse extends CommonResponse {

    /**
     * No default objects are created, so either nested result reads null until its setter is
     * called.
     */
    private NeiRongSouSuoResponse nrssResponse;

    private YiShengSouSuoResponse ysssResponse;

    private String[] tags;

    public NeiRongSouSuoResponse getNrssResponse() {
        return nrssResponse;
    }

    public void setNrssResponse(NeiRongSouSuoResponse nrssResponse) {
        this.nrssResponse = nrssResponse;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that edits its elements changes
     * this response.
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public YiShengSouSuoResponse getYsssResponse() {
        return ysssResponse;
    }

    public void setYsssResponse(YiShengSouSuoResponse ysssResponse) {
        this.ysssResponse = ysssResponse;
    }
}
