/*
 * Click handler for one pinned topic. It reads the topic's id and sets the fragment's needRefresh
 * flag so the list is redrawn on resume, then opens the post-detail screen with the id as the "id"
 * extra.
 */
package com.ralvilor.activitys;

import android.content.Intent;
import android.view.View;

import com.ralvilor.mobileapp.web.controller.api.message.HuaTiJianJie;

final class SheQuFragment$3 implements View.OnClickListener {
    final SheQuFragment fragment;
    private final HuaTiJianJie topic;

    SheQuFragment$3(SheQuFragment fragment, HuaTiJianJie huaTiJianJie) {
        this.fragment = fragment;
        topic = huaTiJianJie;
    }

    @Override
    public final void onClick(View v) {
        int id = topic.getId();
        fragment.needRefresh = true;
        Intent intent = new Intent(fragment.context, SheQuTieZiXiangQingActivity.class);
        intent.putExtra("id", id);
        fragment.startActivity(intent);
    }
}
