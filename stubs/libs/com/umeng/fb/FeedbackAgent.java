/*
 * Stand-in for Umeng Feedback's FeedbackAgent: the feedback server can't be had, so the agent
 * keeps the conversation on the device (see Conversation).
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private final Conversation conversation = new Conversation();

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}
}
