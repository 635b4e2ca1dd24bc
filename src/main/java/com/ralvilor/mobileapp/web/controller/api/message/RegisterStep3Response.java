/*
 * Response bean holding the login token and user id. A null token or a userId of 0 makes
 * DengLuActivity report a failed login.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 注册第三步响应消息：注册成功后的登录凭证和用户id。
 */
public class RegisterStep3Response extends CommonResponse {

	private String token;

	private int userId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
