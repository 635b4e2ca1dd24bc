/*
 * Token login request; the String constructor stores its token through the inherited setToken.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 用指定的 token 登录
 * 
 */
public class TokenLoginRequest extends CommonRequest
{

	public TokenLoginRequest()
	{
		super();
	}

	public TokenLoginRequest(String token)
	{
		super();
		setToken(token);
	}

}
