/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, fetched from the server 20 at a
 * time with the stored user token. initViews wires the list's refresh callback to loadData and its
 * load-more callback to loadPage. loadData fills in the token and adapter on first use and
 * requests page 0. The page field is shared by the load-more callback and the failure handler.
 * Tapping a row opens that post's detail screen, or shows a toast when the post's state marks it
 * as deleted.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.activitys.base.BaseActivity;
import com.ralvilor.adapters.PostListAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.HuaTiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.HuaTiLiShiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.HuaTiLiShiResponse;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.SilderListView;
import com.ralvilor.widget.XListView;

public class MyTieZiActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Set in onCreate and used for requests, the adapter, intents and toasts.
     */
    private Context context;
    private View noDataView;
    private SilderListView listView;
    private TextView noDataTip;
    /**
     * Holds only the topics from the latest successful response, not an accumulated list.
     */
    private HuaTiJianJie[] huaTis;
    private PostListAdapter adapter;
    /**
     * Read from UserPrefs on the first loadData call and reused on every later request.
     */
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mytiezi_layout);
        context = this;
        AppUtil.initImageLoader(getApplicationContext());
        // super.onCreate runs after setContentView and the context assignment, so views are
        // already inflated and context is non-null when the base class's creation logic runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void initViews() {
        noDataView = findViewById(R.id.none_data_view);
        findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
        TextView titleView = (TextView) findViewById(R.id.zhumei_title_textview);
        noDataTip = (TextView) findViewById(R.id.none_data_tip_tv);
        titleView.setText("我的帖子");
        listView = (SilderListView) findViewById(R.id.tiezi_list);
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(false);
        listView.setPullLoadEnable(false);
        listView.setOnLoadListener(new XListView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next load-more ask for page 1 again.
                page = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page counter advances before the request and is rolled back if the
                // request fails.
                page = page + 1;
                loadPage(page);
            }
        });
    }

    /**
     * Index of the most recently requested load-more page; refresh resets it and a failed request
     * steps it back.
     */
    private int page = 0;

    @Override
    public final void loadData() {
        if (token == null) {
            token = UserPrefs.getUserToken(context);
        }
        if (adapter == null) {
            adapter = new PostListAdapter(this);
            listView.setAdapter(adapter);
        }
        // Always asks for the first page, whatever the page field currently holds.
        loadPage(0);
    }

    /**
     * The parameter shadows the page field, which is why the failure handler reaches the field
     * through MyTieZiActivity.this.
     */
    private void loadPage(int page) {
        HuaTiLiShiRequest request = new HuaTiLiShiRequest();
        request.setToken(token);
        request.setBeginPage(page);
        request.setPageSize(20);
        AppUtil.sendRequest(context, request, "https://api-service.example/api/huaTiLiShi",
                HuaTiLiShiResponse.class, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Anything that is not a HuaTiLiShiResponse, including null, only ends the
                        // list's loading indicators.
                        if (data != null && (data instanceof HuaTiLiShiResponse)) {
                            noDataTip.setVisibility(View.GONE);
                            final HuaTiLiShiResponse response = (HuaTiLiShiResponse) data;
                            // Each response replaces huaTis outright. An empty or null list leaves
                            // the adapter showing the previous rows.
                            huaTis = response.getHuaTis();
                            if (huaTis != null && huaTis.length > 0) {
                                // Builds an adapter if none exists yet, so this path also works if
                                // loadData did not create one.
                                if (adapter == null) {
                                    adapter = new PostListAdapter(context);
                                }
                                adapter.setTopics(huaTis);
                                listView.setAdapter(adapter);
                            }
                            // Both indicators are stopped on every outcome because either gesture
                            // may have started this request.
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        } else {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                        // Example: load-more from page 0 sets page to 1; if that request fails,
                        // page returns to 0. A failed request while page is already 0 leaves it at
                        // 0, so it never goes negative.
                        if (MyTieZiActivity.this.page > 0) {
                            MyTieZiActivity.this.page--;
                        }
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
    }

    public void onClickBack(View v) {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row id is the row's index in the adapter, which also drops deleted rows.
        int index = (int) id;
        // -1 means no row matched; an id at or beyond getCount leaves it at -1, and the click does
        // nothing.
        int topicId = -1;
        byte yiShanChu = 0;
        if (adapter != null && adapter.getCount() > index) {
            HuaTiJianJie topic = (HuaTiJianJie) adapter.getItem(index);
            topicId = topic.getId();
            yiShanChu = topic.getYiShanChu();
        }
        if (topicId != -1) {
            // only posts that are not marked as deleted open the detail page
            if (yiShanChu == AppDataUtil.twoStepStates[0]) {
                Intent intent = new Intent(context, SheQuTieZiXiangQingActivity.class);
                // The detail screen receives the topic id under the key "id".
                intent.putExtra("id", topicId);
                startActivity(intent);
            } else {
                ToastUtil.showToast(context, "此话题已经被删除");
            }
        }
    }
}
