/*
 * Collects free-text feedback and sends it through the feedback agent's default conversation,
 * closing the screen once the submitted text comes back among the sent replies. onCreate sets up
 * the views and the conversation and syncs once; each valid submit stores the text, adds it as a
 * user reply and syncs again, and the sync listener looks for that stored text among the replies
 * it reports as sent.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.ralvilor.R;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;

import java.util.List;

public class MyYijianjianyiActivity extends Activity implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private Button submitButton;
    private EditText contentEditText;

    /**
     * Last text the user submitted; it starts empty, so the sync started in onCreate can never
     * match and never closes the screen.
     */
    private String content = "";
    private FeedbackAgent feedbackAgent;
    private Conversation conversation;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.my_yijianjianyi);
        AppUtil.initImageLoader(getApplicationContext());
        
        findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.zhumei_title_textview);
        titleView.setText("意见建议");
        
        contentEditText = (EditText) findViewById(R.id.neirong_et);
        submitButton = (Button) findViewById(R.id.commit_btn);
        submitButton.setOnClickListener(this);
        
        feedbackAgent = new FeedbackAgent(context);
        conversation = feedbackAgent.getDefaultConversation();
        
        syncReplies();
        
    }

    private void syncReplies() {
        // Each call passes a new listener for that one sync; replies from the developer side are
        // ignored.
        conversation.sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replyList) {
                if (replyList != null) {
                    // finish once the submitted text shows up among the sent replies
                    boolean hasContent = false;
                    int index = 0;
                    while(index < replyList.size()) {
                        // The match ignores case and needs non-empty content, so submitting
                        // "Hello" finishes on a sent reply "hello" and a thank-you toast.
                        if (StringUtil.isNotEmpty(content) && content.equalsIgnoreCase(replyList.get(index).content)) {
                            hasContent = true;
                            break;
                        }
                        index ++;
                    }
                    if (hasContent) {
                        Toast.makeText(context,
                                "感谢您的建议", Toast.LENGTH_SHORT)
                                .show();
                        finish();
                    }
                }
            }

            @Override
            public void onReceiveDevReply(List<Reply> arg0) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
        case R.id.commit_btn:
            // Stored before validation, so content always holds the latest attempt even when it is
            // rejected below.
            content = contentEditText.getText().toString();
            if (StringUtil.isEmpty(content)) {
                Toast.makeText(context,
                        "内容不能为空", Toast.LENGTH_SHORT).show();
            } else if (content.length() > 500) {
                Toast.makeText(context,
                        "内容超过字数限制，请修改后重试", Toast.LENGTH_SHORT).show();
            } else {
                // Added locally and then synced; the screen only closes once the sync reports the
                // reply as sent.
                conversation.addUserReply(content);
                syncReplies();
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking for the analytics agent; this call is paired with the one in onPause.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    public void onClickBack(View view) {
        super.onBackPressed();
    }

}
