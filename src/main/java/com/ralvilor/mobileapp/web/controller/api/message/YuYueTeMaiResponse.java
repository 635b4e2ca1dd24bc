/*
 * Empty subclass that gives a CommonResponse its own distinct type.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YuYueTeMaiResponse extends CommonResponse
{

}
