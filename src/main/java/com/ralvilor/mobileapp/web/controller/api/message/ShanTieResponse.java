package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 删帖响应消息。
 */
@SuppressWarnings("javadoc")
public class ShanTieResponse extends CommonResponse {

}
