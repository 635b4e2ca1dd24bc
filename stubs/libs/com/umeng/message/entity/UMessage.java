/*
 * Stand-in for Umeng Push's UMessage: a push message, read from its JSON
 * ({"body":{"title":…,"text":…,"custom":…}}).
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

	public String title;
	public String text;
	/** 自定义消息的内容 */
	public String custom;

	private final JSONObject raw;

	public UMessage(JSONObject json) throws JSONException {
		raw = json;
		JSONObject body = json.getJSONObject("body");
		title = body.optString("title");
		text = body.optString("text");
		custom = body.optString("custom");
	}

	public JSONObject getRaw() {
		return raw;
	}
}
