/*
 * Adds nothing to CommonResponse.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class FangQiPaiDuiResponse extends CommonResponse {

}
