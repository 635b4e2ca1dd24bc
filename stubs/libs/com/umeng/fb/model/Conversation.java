/*
 * Stand-in for Umeng Feedback's Conversation: keeps the user's replies; a sync sends the ones not
 * sent yet and hands them to the listener as sent. No developer replies ever arrive.
 */
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.umeng.fb.SyncListener;

public class Conversation {

	private final List<Reply> replies = new ArrayList<Reply>();
	/** How many of the replies are sent. */
	private int sent = 0;

	public void addUserReply(String content) {
		replies.add(new Reply(content));
	}

	public void sync(SyncListener listener) {
		List<Reply> sending = new ArrayList<Reply>(replies.subList(sent, replies.size()));
		sent = replies.size();
		// This stub calls the listener at once, on the caller's thread; Umeng's sync calls back
		// later, after its network round trip.
		if (listener != null) {
			listener.onSendUserReply(sending);
			listener.onReceiveDevReply(Collections.<Reply>emptyList());
		}
	}
}
