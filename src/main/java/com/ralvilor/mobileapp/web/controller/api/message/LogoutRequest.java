package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 退出登录请求消息。
 */
@SuppressWarnings("javadoc")
public class LogoutRequest extends CommonRequest {

}
