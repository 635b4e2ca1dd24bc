package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 收藏响应消息。
 */
@SuppressWarnings("javadoc")
public class ShouCangResponse extends CommonResponse {

}
