/*
 * Adds no members to CommonResponse, only a distinct response class.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class XiuGaiShouJiHaoQueRenResponse extends CommonResponse {
}
