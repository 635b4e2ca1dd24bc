/*
 * Stand-in for Umeng Feedback's Reply: one message of a feedback conversation.
 */
package com.umeng.fb.model;

public class Reply {

	public final String content;

	Reply(String content) {
		this.content = content;
	}
}
