/*
 * Lists the user's history in a pull-to-refresh staggered grid, in two modes picked by the title
 * buttons: consult history and QiuMei history. loadList always installs a new adapter and requests
 * page 0 for the current mode, the grid footer asks for later pages, and a pull refresh resets the
 * grid and calls loadList again. Every request remembers the adapter that was current when it was
 * sent and drops its response if loadList has installed a newer one since. onActivityResult marks
 * a returned item's last reply as read without reloading the list.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.ZiXunAdapter;
import com.ralvilor.mobileapp.db.entities.QiuMeiJianJie;
import com.ralvilor.mobileapp.db.entities.ZiXunJianJieV2;
import com.ralvilor.mobileapp.web.controller.api.message.QiuMeiLiShiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.QiuMeiLiShiResponse;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunLiShiV2Request;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunLiShiV2Response;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class MyZiXunActivity extends Activity implements View.OnClickListener {

    private Context context;
    private Button leftButton;
    private Button rightButton;
    
    /**
     * True shows consult history and false shows QiuMei history; loadList and the footer callback
     * read it to choose which request to send.
     */
    private boolean isConsultMode = true;

    FooterRefreshStaggeredGridView gridView;
    PtrClassicFrameLayout refreshLayout;
    
    /**
     * Replaced on each loadList; the request callbacks compare their snapshot against it to tell
     * their own responses from stale ones.
     */
    private ZiXunAdapter adapter;
    private View noneDataView;
    private TextView noneDataTipView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myzixun_layout);
        context = this;
        AppUtil.initImageLoader(getApplicationContext());
        noneDataView = findViewById(R.id.none_data_view);
        findViewById(R.id.zhumei_title_back_button).setVisibility(
                View.VISIBLE);
        TextView titleView = (TextView) findViewById(R.id.zhumei_title_textview);
        noneDataTipView = (TextView) findViewById(R.id.none_data_tip_tv);
        titleView.setText("我的咨询");
        leftButton = (Button) findViewById(R.id.zhumei_title_left_btn);
        rightButton = (Button) findViewById(R.id.zhumei_title_right_btn);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        gridView = (FooterRefreshStaggeredGridView) findViewById(R.id.my_zixun_grid_view);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.myzixun_list_view_group_frame);
        // A pull is allowed only when the grid's content is scrolled to its top, using the
        // library's default check.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout layout) {
                // After an 1800 ms delay it clears the grid's paging state, reloads page 0 into a
                // new adapter, resets the grid's page to 0 and ends the refresh animation.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridView.reset();
                        loadList();
                        gridView.setCurrentPage(0);
                        refreshLayout.refreshComplete();
                    }
                }, 1800L);
            }
        });
        RefreshHelper.getInstance().setupRefresh(refreshLayout);
        // The first load is sent before the footer is set up.
        loadList();
        // The footer hands over the page it wants as an Integer; page 0 is skipped because
        // loadList already requests it, and nothing is sent while adapter is null.
        gridView.setupFooter(LayoutInflater.from(getApplicationContext()), new ResponseCallback() {

            @Override
            public void onSuccess(Object object) {
                if (adapter != null) {
                    if (isConsultMode) {
                        if ((Integer)object != 0) {
                            loadConsultHistory((Integer)object);
                        }
                    } else {
                        if ((Integer)object != 0)
                            loadQiuMeiHistory((Integer)object);
                    }
                }
            }

            @Override
            public void onFailure(Object object) {

            }
        });
    }

    /**
     * Builds a fresh adapter with the first list type for both modes and attaches it before
     * requesting, so old rows disappear at once and pending responses meant for the old adapter
     * are ignored.
     */
    void loadList() {
        adapter = new ZiXunAdapter(this, AppDataUtil.ziXunListTypes[0]);
        gridView.setAdapter(adapter);
        if (isConsultMode) {
            loadConsultHistory(0);
        } else {
            loadQiuMeiHistory(0);
        }
    }
    
    private void loadConsultHistory(final int beginPage) {
        ZiXunLiShiV2Request request = new ZiXunLiShiV2Request();
        request.setToken(UserPrefs.getUserToken(getApplicationContext()));
        request.setBeginPage(beginPage);
        request.setPageSize(20);
        final String noDataText = getResources().getString(
                R.string.no_data_zixunwenti);
        // Snapshot of the adapter at send time; both callbacks return early when it no longer
        // matches, for example after a tab switch or refresh while the request was in flight.
        final ZiXunAdapter requestAdapter = adapter;
        AppUtil.sendRequest(getApplicationContext(), request,
                "https://service.portal.example/api/ziXunLiShiV2",
                ZiXunLiShiV2Response.class, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        if (requestAdapter != adapter) {
                            return;
                        }
                        if (object != null
                                && object instanceof ZiXunLiShiV2Response) {
                            ZiXunLiShiV2Response response = (ZiXunLiShiV2Response) object;
                            ZiXunJianJieV2[] consultHistories = response
                                    .getZiXunJianJies();
                            // A null array, or an empty array on page 0, shows the no-data view
                            // only while the adapter is still empty and then stops; an empty array
                            // on a later page falls through and adds nothing.
                            if (consultHistories == null) {
                                if (beginPage == 0 && adapter.getCount() == 0) {
                                    noneDataView.setVisibility(View.VISIBLE);
                                    noneDataTipView.setVisibility(View.VISIBLE);
                                    noneDataTipView.setText(noDataText);
                                }
                                return;
                            }
                            if (consultHistories.length == 0 && beginPage == 0) {
                                if (adapter.getCount() == 0) {
                                    noneDataView.setVisibility(View.VISIBLE);
                                    noneDataTipView.setVisibility(View.VISIBLE);
                                    noneDataTipView.setText(noDataText);
                                }
                                return;
                            }
                            // Reached with items or with a later page, so the no-data views are
                            // hidden before adding.
                            noneDataView.setVisibility(View.GONE);
                            noneDataTipView.setVisibility(View.GONE);
                            // Page 0 replaces the adapter's contents; later pages append to them.
                            if (beginPage == 0) {
                                adapter.clear();
                            }
                            adapter.addAll(consultHistories);
                        } else {
                            onFailure(object);
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        // A failure changes the view only on page 0 with an empty adapter;
                        // failures on later pages leave the list as it is.
                        if (requestAdapter != adapter) {
                            return;
                        }
                        if (beginPage == 0 && adapter.getCount() == 0) {
                            noneDataTipView.setText(noDataText);
                            noneDataTipView.setVisibility(View.VISIBLE);
                            noneDataView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void loadQiuMeiHistory(final int beginPage) {
        final String noDataText = getResources().getString(
                R.string.no_data_qiumeiwenti);
        final ZiXunAdapter requestAdapter = adapter;
        QiuMeiLiShiRequest request = new QiuMeiLiShiRequest();
        request.setToken(UserPrefs.getUserToken(getApplicationContext()));
        request.setBeginPage(beginPage);
        request.setPageSize(20);
        AppUtil.sendRequest(context, request,
                "https://service.portal.example/api/qiuMeiLiShi",
                QiuMeiLiShiResponse.class, new ResponseCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        if (requestAdapter != adapter) {
                            return;
                        }
                        if (object != null
                                && object instanceof QiuMeiLiShiResponse) {
                            QiuMeiLiShiResponse mResponse = (QiuMeiLiShiResponse) object;
                            QiuMeiJianJie[] mSummaries = mResponse
                                    .getQiuMeiJianJies();
                            // An empty first page shows the no-data view without checking the
                            // adapter, unlike the consult path.
                            if (mSummaries == null || mSummaries.length <= 0) {
                                if (beginPage == 0) {
                                    noneDataTipView.setText(noDataText);
                                    noneDataTipView.setVisibility(View.VISIBLE);
                                    noneDataView.setVisibility(View.VISIBLE);
                                }
                                return;
                            }

                            // flatten into one row per consult; only the first row of a parent shows it
                            ArrayList<QiuMeiJianJie> targetList = new ArrayList<QiuMeiJianJie>();
                            // lastParentId starts at -1 for each response, so the first row of the
                            // first summary always shows its parent. Example: summary 5 with
                            // consults a and b, then summary 7 with none, gives three rows: 5 with
                            // a shown, 5 with b hidden, 7 with no consult shown.
                            int lastParentId = -1;
                            for (int index = 0, length = mSummaries.length; index < length; index++) {
                                QiuMeiJianJie mQiuMeiJianJie = mSummaries[index];
                                ZiXunJianJieV2[] mZiXunJianJies = mQiuMeiJianJie
                                        .getZiXunJianJies();
                                // A summary without consults still yields one row with no consult
                                // attached, so it stays in the list.
                                if (mZiXunJianJies == null
                                        || mZiXunJianJies.length <= 0) {
                                    // Each row is a new QiuMeiJianJie built from the summary, with
                                    // its nested consult array cleared and at most one consult
                                    // set.
                                    QiuMeiJianJie mParentQiuMeiJianJie = new QiuMeiJianJie(
                                            mQiuMeiJianJie);
                                    mParentQiuMeiJianJie.setZiXunJianJies(null);
                                    lastParentId = mQiuMeiJianJie.getId();
                                    mParentQiuMeiJianJie.setZiXunJianJie(null);
                                    mParentQiuMeiJianJie
                                            .setShowParent(true);
                                    targetList.add(mParentQiuMeiJianJie);
                                } else {
                                    for (int i = 0, l = mZiXunJianJies.length; i < l; i++) {
                                        ZiXunJianJieV2 mZiXunJianJie = mZiXunJianJies[i];
                                        QiuMeiJianJie mQiuMeiJianJie1 = new QiuMeiJianJie(
                                                mQiuMeiJianJie);
                                        mQiuMeiJianJie1.setZiXunJianJies(null);
                                        // Compared with the previous row's parent id, so if two
                                        // adjacent summaries share an id, the second one's rows
                                        // also hide the parent.
                                        if (lastParentId != mQiuMeiJianJie
                                                .getId()) {
                                            lastParentId = mQiuMeiJianJie
                                                    .getId();
                                            mQiuMeiJianJie1
                                                    .setZiXunJianJie(mZiXunJianJie);
                                            mQiuMeiJianJie1
                                                    .setShowParent(true);
                                        } else {
                                            mQiuMeiJianJie1
                                                    .setShowParent(false);
                                            mQiuMeiJianJie1
                                                    .setZiXunJianJie(mZiXunJianJie);
                                        }
                                        targetList.add(mQiuMeiJianJie1);
                                    }
                                }
                            }
                            noneDataView.setVisibility(View.GONE);
                            noneDataTipView.setVisibility(View.GONE);
                            if (beginPage == 0) {
                                adapter.clear();
                            }
                            adapter.addAll(targetList
                                    .toArray(new QiuMeiJianJie[targetList
                                            .size()]));
                            if (beginPage == 0 && targetList.size() == 0) {
                                noneDataTipView.setText(noDataText);
                                noneDataTipView.setVisibility(View.VISIBLE);
                                noneDataView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            onFailure(object);
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        if (requestAdapter != adapter) {
                            return;
                        }
                        // Failures on later pages leave the list and the no-data view untouched.
                        if (beginPage == 0) {
                            noneDataTipView.setText(noDataText);
                            noneDataTipView.setVisibility(View.VISIBLE);
                            noneDataView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public void onClickBack(View view) {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking for the analytics agent, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.zhumei_title_left_btn:
            isConsultMode = true;
            leftButton.setTextColor(getResources().getColor(R.color.white));
            leftButton
                    .setBackgroundResource(R.drawable.rounded_bg_left_ff4683);
            rightButton.setTextColor(getResources().getColor(
                    R.color.default_image_bg));
            rightButton
                    .setBackgroundResource(R.drawable.rounded_bg_right_00ffffff);
            loadList();
            break;
        case R.id.zhumei_title_right_btn:
            isConsultMode = false;
            rightButton.setTextColor(getResources().getColor(R.color.white));
            rightButton
                    .setBackgroundResource(R.drawable.rounded_bg_right_ff4683);
            leftButton.setTextColor(getResources().getColor(
                    R.color.default_image_bg));
            leftButton
                    .setBackgroundResource(R.drawable.rounded_bg_left_00ffffff);
            loadList();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for request code 1004 with any result, or for 1001 only when the result code
        // is also 1001, and only when an intent came back with a "position" extra other than -1.
        boolean needRefresh = false;
        if (requestCode == 1004) {
            needRefresh = true;
        } else if (requestCode == 1001 
                && resultCode == 1001) {
            needRefresh = true;
        }
        if (needRefresh && data != null) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                // mark the returned item's last reply as read
                Object object = adapter.getItem(position);
                if (object != null && object instanceof ZiXunJianJieV2) {
                    adapter.removeItem(object);
                    ZiXunJianJieV2 mZiXunJianJieV2 = ((ZiXunJianJieV2) object);
                    mZiXunJianJieV2
                            .setZuiHouHuiFuYiDu((byte) 1);
                    adapter.addItem(mZiXunJianJieV2, position);
                    adapter.notifyDataSetChanged();
                } else if (object != null && object instanceof QiuMeiJianJie) {
                    // For a QiuMeiJianJie row the read flag is set on its attached consult rather
                    // than on the row itself.
                    adapter.removeItem(object);
                    ((QiuMeiJianJie) object).getZiXunJianJie()
                            .setZuiHouHuiFuYiDu((byte) 1);
                    adapter.addItem(((QiuMeiJianJie) object), position);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
