/*
 * Adds nothing to CommonResponse and only gives this reply its own type.
 */
package com.ralvilor.mobileapp.web.controller.api.message;

public class YongHuJuBaoResponse extends CommonResponse
{

}
