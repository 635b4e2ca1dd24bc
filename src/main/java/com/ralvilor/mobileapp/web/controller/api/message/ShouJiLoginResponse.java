package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 手机登录的响应
 * 
 */
public class ShouJiLoginResponse extends CommonResponse
{

}
