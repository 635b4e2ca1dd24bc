package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 我的信息的简洁获取
 * 
 */
public class WoDeXinXiRequest extends CommonRequest
{

}
