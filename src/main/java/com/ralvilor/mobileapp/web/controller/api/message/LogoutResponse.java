package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 退出登录响应消息。
 */
@SuppressWarnings("javadoc")
public class LogoutResponse extends CommonResponse {

}
