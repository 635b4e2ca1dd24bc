package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 注册第二步响应消息。
 */
@SuppressWarnings("javadoc")
public class RegisterStep2Response extends CommonResponse {

}
