/*
 * Shows the user's messages in two tabs, comments and notices, backed by one paged list view. The
 * starting tab comes from the launching intent's "flag" extra, and each tab keeps its own page
 * counter and adapter. initViews wires the tab buttons and the list's load-more hook, loadData
 * builds the adapters and sends the first request, and requestMessages asks for one page and fills
 * the active tab's adapter or shows the empty view. A tab click resets that tab's page and goes
 * back through loadData, and a failed load-more steps its page counter back so the same page is
 * asked for again.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.activitys.base.BaseActivity;
import com.ralvilor.adapters.MessageAdapter;
import com.ralvilor.mobileapp.db.entities.XiaoXiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXiaoXiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXiaoXiResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.XListView;

public class MyXiaoXiActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private LinearLayout titleBackView;
    private Button commentButton;//评论
    private Button noticeButton;//通知
    
    private View noneDataView;
    private TextView noneDataTipView;
    
    /**
     * Current tab: pairFlagValuesW[0] selects comments and pairFlagValuesW[1] selects notices, and
     * the branches in this class compare against those two entries.
     */
    private int tabType = AppDataUtil.pairFlagValuesW[0];
    private MessageAdapter commentAdapter;
    private MessageAdapter noticeAdapter;
    /**
     * Zero-based page indexes sent as beginPage, one per tab, so paging one tab does not move the
     * other tab's position.
     */
    private int commentPage = 0;
    private int noticePage = 0;

    private TextView noticeTextView;
    private XListView listView;

    /**
     * User token, read lazily in loadData and only while it is still null.
     */
    private String token;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and the tab from the intent are set before the base class's onCreate runs, so
        // whatever it does there already sees them.
        setContentView(R.layout.myxiaoxi_layout);
        this.context = this;
        Intent i = getIntent();
        tabType = i.getIntExtra("flag", tabType);
        AppUtil.initImageLoader(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initViews() {
        noneDataView = findViewById(R.id.none_data_view);
        noneDataTipView = (TextView) findViewById(R.id.none_data_tip_tv);
        
        titleBackView = (LinearLayout) findViewById(R.id.zhumei_title_back_button);
        titleBackView.setVisibility(View.VISIBLE);
        commentButton = (Button) findViewById(R.id.zhumei_title_left_btn);
        noticeButton = (Button) findViewById(R.id.zhumei_title_right_btn);
        commentButton.setText("评论");
        noticeButton.setText("通知");
        // Styled here, after both buttons are found, because updateTabStyle dereferences both of
        // them.
        updateTabStyle();
        commentButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        findViewById(R.id.zhumei_right_title_textview).setVisibility(View.GONE);
        noticeTextView = (TextView) findViewById(R.id.notice_textview);
        noticeTextView.setVisibility(View.VISIBLE);
        listView = (XListView) findViewById(R.id.xiaoxi_list);
        listView.setFastScrollEnabled(false);
        // Only load-more is used; pull-to-refresh is turned off, which is why onRefresh below does
        // nothing.
        listView.setPullRefreshEnable(false);
        listView.initFooter();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnLoadListener(new XListView.OnLoadListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (tabType == AppDataUtil.pairFlagValuesW[1]) {
                    noticePage++;
                } else {
                    commentPage++;
                }
                requestMessages();
            }
        });
    }

    @Override
    public final void loadData() {
        if (token == null) {
            token = UserPrefs.getUserToken(context);
        }

        commentAdapter = new MessageAdapter(context, tabType);
        noticeAdapter = new MessageAdapter(context, tabType);
        // The notice adapter is shown only when tabType is pairFlagValuesW[1]; any other value
        // gets the comment adapter.
        listView.setAdapter(tabType == AppDataUtil.pairFlagValuesW[1] ? noticeAdapter : commentAdapter);
        requestMessages();
    }

    private void requestMessages() {
        // The same no-data text serves both tabs.
        final String noDataText = getResources().getString(
                R.string.no_data_yiyuan);
        WoDeXiaoXiRequest request = new WoDeXiaoXiRequest();
        request.setLeiXing(tabType);
        // Only the active tab's counter is sent with a page size of 20; the other counter is left
        // alone.
        if (tabType == AppDataUtil.pairFlagValuesW[0]) {
            request.setBeginPage(commentPage);
        } else if (tabType == AppDataUtil.pairFlagValuesW[1]) {
            request.setBeginPage(noticePage);
        }
        request.setPageSize(20);
        AppUtil.sendRequest(context, request,
                "https://service.portal.example/api/woDeXiaoXi",
                WoDeXiaoXiResponse.class, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        // A null or differently typed result is passed to onFailure, so both paths
                        // share the empty-view and page rollback handling.
                        if (object != null
                                && object instanceof WoDeXiaoXiResponse) {
                            // Hidden first; only an empty first page turns the no-data views back
                            // on below.
                            noneDataTipView.setVisibility(View.GONE);
                            noneDataView.setVisibility(View.GONE);

                            WoDeXiaoXiResponse mResponse = (WoDeXiaoXiResponse) object;
                            // The unread notice count from any response, whichever tab asked,
                            // decides whether the notice indicator is visible.
                            if (mResponse.getWeiDuTongZhiShu() > 0) {
                                noticeTextView.setVisibility(View.VISIBLE);
                            } else {
                                noticeTextView.setVisibility(View.GONE);
                            }
                            XiaoXiJianJie[] mCommentDatas = mResponse
                                    .getPingLunXiaoXis();
                            XiaoXiJianJie[] mNoticeDatas = mResponse
                                    .getTongZhiXiaoXis();
                            // Both arrays come back, but only the one for the active tab is read.
                            if (tabType == AppDataUtil.pairFlagValuesW[0]) {
                                // An empty later page ends paging quietly; only page 0 shows the
                                // no-data view, so commentPage 2 returning nothing leaves the list
                                // as it was.
                                if (mCommentDatas == null
                                        || mCommentDatas.length <= 0) {
                                    if (commentPage == 0) {
                                        noneDataTipView.setText(noDataText);
                                        noneDataTipView.setVisibility(View.VISIBLE);
                                        noneDataView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (commentAdapter == null) {
                                        commentAdapter = new MessageAdapter(
                                                context, tabType);
                                    }
                                    // The adapter is set only with the first page; later pages
                                    // are added to it in place.
                                    if (commentPage == 0) {
                                        listView.setAdapter(commentAdapter);
                                    }
                                    // The page number goes with the items so the adapter can place
                                    // them; page 0 is the first batch.
                                    commentAdapter.addItems(mCommentDatas, commentPage);
                                }
                            } else if (tabType == AppDataUtil.pairFlagValuesW[1]) {
                                if (mNoticeDatas == null
                                        || mNoticeDatas.length <= 0) {
                                    if (noticePage == 0) {
                                        noneDataTipView.setText(noDataText);
                                        noneDataTipView.setVisibility(View.VISIBLE);
                                        noneDataView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (noticeAdapter == null) {
                                        noticeAdapter = new MessageAdapter(
                                                context, tabType);
                                    }
                                    // Same first-page rule as the comment tab: the adapter is
                                    // attached on page 0 and later pages only add to it.
                                    if (noticePage == 0) {
                                        listView.setAdapter(noticeAdapter);
                                    }
                                    noticeAdapter.addItems(mNoticeDatas, noticePage);
                                }
                            }
                            // Stopped on every outcome so the list footer does not stay in its
                            // loading state.
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        } else {
                            onFailure(object);
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        // On page 0 the empty view appears only while the adapter holds nothing;
                        // on later pages the counter steps back, e.g. noticePage 3 returns to 2 so
                        // the next load-more asks for page 3 again.
                        if (tabType == AppDataUtil.pairFlagValuesW[1]) {
                            if (noticePage == 0
                                    && noticeAdapter.getCount() == 0) {
                                noneDataTipView.setText(noDataText);
                                noneDataTipView.setVisibility(View.VISIBLE);
                                noneDataView.setVisibility(View.VISIBLE);
                            }
                            if (noticePage > 0) {
                                noticePage--;
                            }
                        } else {
                            if (commentPage == 0
                                    && commentAdapter.getCount() == 0) {
                                noneDataTipView.setText(noDataText);
                                noneDataTipView.setVisibility(View.VISIBLE);
                                noneDataView.setVisibility(View.VISIBLE);
                            }
                            if (commentPage > 0) {
                                commentPage--;
                            }
                        }
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
    }

    public void onClickBack(View view) {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.zhumei_title_left_btn: {
            tabType = AppDataUtil.pairFlagValuesW[0];
            commentPage = 0;
            updateTabStyle();
            loadData();
            break;
        }
        case R.id.zhumei_title_right_btn: {
            tabType = AppDataUtil.pairFlagValuesW[1];
            noticePage = 0;
            updateTabStyle();
            loadData();
            break;
        }
        }
    }

    private void updateTabStyle() {
        // The active tab gets white text and the filled rounded background, the other gets the
        // default text colour and the transparent background; left and right drawables match each
        // button's side.
        if (tabType == AppDataUtil.pairFlagValuesW[0]) {
            commentButton.setTextColor(getResources().getColor(R.color.white));
            commentButton
                    .setBackgroundResource(R.drawable.rounded_bg_left_ff4683);
            noticeButton.setTextColor(getResources().getColor(
                    R.color.default_image_bg));
            noticeButton
                    .setBackgroundResource(R.drawable.rounded_bg_right_00ffffff);
        } else if (tabType == AppDataUtil.pairFlagValuesW[1]) {
            noticeButton.setTextColor(getResources().getColor(R.color.white));
            noticeButton
                    .setBackgroundResource(R.drawable.rounded_bg_right_ff4683);
            commentButton.setTextColor(getResources().getColor(
                    R.color.default_image_bg));
            commentButton
                    .setBackgroundResource(R.drawable.rounded_bg_left_00ffffff);
        }
    }
}
