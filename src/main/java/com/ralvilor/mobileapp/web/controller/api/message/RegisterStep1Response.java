package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 注册第一步响应消息。
 */
@SuppressWarnings("javadoc")
public class RegisterStep1Response extends CommonResponse {

}
