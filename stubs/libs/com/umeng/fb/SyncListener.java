/*
 * Stand-in for Umeng Feedback's SyncListener: told what a conversation sync sent and received.
 */
package com.umeng.fb;

import java.util.List;

import com.umeng.fb.model.Reply;

public interface SyncListener {

	/** @param replies the user's replies that this sync sent */
	void onSendUserReply(List<Reply> replies);

	/** @param replies the developer's replies that this sync received */
	void onReceiveDevReply(List<Reply> replies);
}
