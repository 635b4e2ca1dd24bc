package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * token 登录的响应
 * 
 */
public class TokenLoginResponse extends CommonResponse
{

}
