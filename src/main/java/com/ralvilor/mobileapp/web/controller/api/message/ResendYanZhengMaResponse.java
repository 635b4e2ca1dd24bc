package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 重新免费发送验证码响应消息。
 */
@SuppressWarnings("javadoc")
public class ResendYanZhengMaResponse extends CommonResponse {

}
