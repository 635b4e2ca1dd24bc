/*
 * Adapts the JSON response handler so that only a JSON object counts as success. Array replies,
 * array error bodies and object error bodies all go to the single onFailure(int, Header[], String,
 * Throwable), with the body turned into a string. Subclasses then handle every failure in that one
 * method.
 */
package com.ralvilor.net;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 回复处理器：回复须是 JSON 对象，其余各种失败（连不上、HTTP 出错、回复是数组）都归到
 * onFailure(int, Header[], String, Throwable) 一处。
 */
public class JsonFailureHandler extends JsonHttpResponseHandler {

	/**
	 * A null error body, for example when there was no reply at all, is passed on as a null
	 * string.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
	}

	/**
	 * An array reply arrives here as a success, so it is turned into a failure carrying a
	 * JSONException and the array's text.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		onFailure(statusCode, headers, response.toString(), new JSONException("回复不是JSON对象"));
	}
}
