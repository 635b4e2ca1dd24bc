package com.ralvilor.mobileapp.web.controller.api.message;

/**
 * 探屏的详情
 * 
 */
public class TanPingXiangQingRequest extends CommonRequest
{

}
