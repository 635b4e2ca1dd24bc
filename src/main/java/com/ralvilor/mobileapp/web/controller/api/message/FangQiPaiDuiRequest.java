/*
 * Adds no fields or methods, so it carries only what CommonRequest holds.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class FangQiPaiDuiRequest extends CommonRequest {

}
