/*
 * Shows the logged-in user's order records as a paged grid, in a mode chosen by the "type" extra:
 * 0 for activities, 1 for the screen titled 我的订单. loadData caches the token and the adapter and
 * then calls loadPage, which fetches 20 records per page with a DingDanLiShiRequest. Page 0 first
 * clears the grid; each response either fills the adapter or shows a no-data tip. Pull-to-refresh
 * reloads page 0 after a delay, the grid footer asks for later pages, and a result code of 1006
 * reloads from the start.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.TeMaiDingDanAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanLiShiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.DingDanLiShiResponse;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

public class MyTemaiYuyueActivity extends Activity {

    /**
     * Sent as leiXing in every request; it also chooses the title, the adapter mode and the
     * empty-list tip. A value other than 0 or 1 leaves the title view unset and uses the booking
     * tip.
     */
    private int type = 0;// 0表示我的活动1表示我的预约

    PtrClassicFrameLayout refreshLayout;

    FooterRefreshStaggeredGridView gridView;
    private String title;
    private TextView noDataTipText;
    private View noDataView;
    private String token;
    /**
     * Created once by loadData and reused afterwards; loadPage calls it directly, so loadData has
     * to run before any page is loaded.
     */
    private TeMaiDingDanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytemai_layout);

        AppUtil.initImageLoader(getApplicationContext());

        // The value defaults to 0, the activities mode, when the extra is absent.
        type = getIntent().getIntExtra("type", 0);

        noDataView = findViewById(R.id.none_data_view);
        View returnButton = findViewById(R.id.zhumei_title_back_button);
        returnButton.setVisibility(View.VISIBLE);

        TextView teKongTitleText = (TextView) findViewById(R.id.zhumei_title_textview);
        noDataTipText = (TextView) findViewById(R.id.none_data_tip_tv);
        title = "我的活动";

        if (type == 0) {
            teKongTitleText.setText(title);
        } else if (type == 1) {
            title = "我的订单";
            teKongTitleText.setText(title);
        }

        gridView = (FooterRefreshStaggeredGridView) findViewById(R.id.my_temai_grid_view);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.mytemai_list_view_group_frame);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 延迟后重新加载第一页
                frame.postDelayed(new Runnable() {
                    // After an 1800 ms delay the grid is reset and page 0 requested.
                    // refreshComplete is called as soon as loadPage returns, not from the response
                    // callback.
                    @Override
                    public void run() {
                        gridView.reset();
                        loadPage(0);
                        gridView.setFooterState(0);
                        refreshLayout.refreshComplete();// 刷新成功后调用此方法，刷新失败也需调用，
                        // 不调用的话会一直显示刷新
                    }
                }, 1800);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        RefreshHelper.getInstance().setupRefresh(refreshLayout);
        // loadData runs before the footer is set up, so the adapter already exists when the footer
        // callback can first fire.
        loadData();

        gridView.setupFooter(LayoutInflater.from(getApplicationContext()),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object resp) {
                        // The footer passes a page number as an Integer. Page 0, or a missing
                        // adapter, is ignored, so the footer never causes a full reload; for
                        // example, 2 calls loadPage(2).
                        if (null != adapter
                                && ((Integer) resp).intValue() != 0) {
                            loadPage(((Integer) resp).intValue());
                        }
                    }

                    @Override
                    public void onFailure(Object failureResponse) {

                    }
                });


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // The type is saved so a recreated activity can recover it. Any exception is printed
            // and swallowed, and when one is thrown before super runs, the base state is not
            // saved.
            outState.putInt("type", type);

            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // A saved type is applied only while the current value is still 0, so a non-zero type
            // from the intent takes precedence. This runs after onCreate, so the title and adapter
            // were already built from the intent's value.
            if (type == 0 && savedInstanceState.containsKey("type")) {
                type = savedInstanceState.getInt("type");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void loadData() {
        // The token is read from UserPrefs only on the first call and reused by later reloads.
        if (null == this.token) {
            this.token = UserPrefs.getUserToken(getApplicationContext());
        }

        if (null == this.adapter) {
            this.adapter = new TeMaiDingDanAdapter(this, type);
            this.gridView.setAdapter(adapter);
        }
        this.loadPage(0);
        this.gridView.setFooterState(0);
    }

    /**
     * Page 0 also resets the grid, footer and adapter and picks the mode's no-data tip. Later
     * pages keep an empty tip, so their failures or empty replies never show the no-data views.
     */
    final void loadPage(int pageNum) {
        DingDanLiShiRequest request = new DingDanLiShiRequest();
        request.setToken(this.token);
        request.setLeiXing(this.type);
        request.setBeginPage(pageNum);
        request.setPageSize(20);

        String tipText = "";
        if (pageNum == 0) {
            gridView.reset();
            gridView.setFooterState(0);
            adapter.clear();

            if (type == 0) {
                tipText = getResources().getString(
                        R.string.no_data_baoming_huodong);
            } else {
                tipText = getResources().getString(
                        R.string.no_data_yuyue_temai);
            }
        }

        // A final copy is needed so the anonymous callback can capture the tip chosen above.
        final String tip = tipText;

        String requestUrl = "https://service.clinic-portal.example/api/dingDanLiShi";
        AppUtil.sendRequest(getApplicationContext(),
                request, requestUrl, DingDanLiShiResponse.class,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null
                                && response instanceof DingDanLiShiResponse) {
                            DingDanLiShiResponse reponse = (DingDanLiShiResponse) response;
                            // Only a null list takes the no-data path, which also hides the footer
                            // on any page; an empty but non-null list hides the tip and goes to
                            // setData.
                            if (reponse != null
                                    && reponse.getDingDans() != null) {
                                noDataTipText.setVisibility(View.GONE);
                                adapter.setData(reponse.getDingDans());
                            } else {
                                AppDataUtil.hideFooter(gridView);
                                if (StringUtil.isNotEmpty(tip)) {
                                    noDataTipText.setText(tip);
                                    noDataTipText.setVisibility(View.VISIBLE);
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A null or wrongly typed response is handled exactly like a failure.
                            onFailure(response);
                        }
                    }

                    @Override
                    public void onFailure(Object failureResponse) {
                        if (StringUtil.isNotEmpty(tip)) {
                            noDataTipText.setText(tip);
                            noDataTipText.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public void onClickBack(View view) {
        // Handler for the title back button; it acts like the system back key.
        super.onBackPressed();
    }

    @Override
    public void onResume()

    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any started screen that returns result code 1006 triggers a reload, whatever the request
        // code. loadData keeps the cached token and adapter and starts again from page 0.
        if (1006 == resultCode) {
            this.loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
