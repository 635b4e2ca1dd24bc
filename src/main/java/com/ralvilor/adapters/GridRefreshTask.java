package com.ralvilor.adapters;

import android.os.Message;

import com.ralvilor.util.ImageSelection;

/*
 * 子线程的运行
 *
 */
final class GridRefreshTask implements java.lang.Runnable {
	final PublishedGridAdapter adapter;
	int index;

	GridRefreshTask(PublishedGridAdapter adapter){
		this.adapter = adapter;
		this.index = 0;
	}

	@Override
	public void run() {
		// Sends one message per index up to the current list size, then one final message whose
		// arg1 equals that size; only that last message sets the final height. If the list shrinks
		// below index during the loop, the loop still ends.
		while(this.index < ImageSelection.selectedImages.size()){
			int i = this.index;
			this.index ++;
			
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = i;
			this.adapter.refreshHandler.sendMessage(msg);
		}
		
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = this.index;
		this.adapter.refreshHandler.sendMessage(msg);
	}
}
