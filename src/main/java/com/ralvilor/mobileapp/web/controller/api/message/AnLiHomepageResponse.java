/*
 * Response pairing two nested results under the status fields inherited from CommonResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class AnLiHomepageResponse extends CommonResponse {
    //案例详情
    private AnLiXiangQingV2Response alxqResponse;

    //特卖等
    private TeMaiSouSuoV2Response tmssResponse;

    /**
     * AnLiXiangQingV2Response itself extends CommonResponse, so this nested object has its own
     * statusCode and reason, separate from the outer response's.
     */
    public AnLiXiangQingV2Response getAlxqResponse() {
        return alxqResponse;
    }

    public TeMaiSouSuoV2Response getTmssResponse() {
        return tmssResponse;
    }

    public void setAlxqResponse(AnLiXiangQingV2Response alxqResponse) {
        this.alxqResponse = alxqResponse;
    }

    public void setTmssResponse(TeMaiSouSuoV2Response tmssResponse) {
        this.tmssResponse = tmssResponse;
    }
}
