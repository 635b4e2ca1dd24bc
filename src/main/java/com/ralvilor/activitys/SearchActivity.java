/*
 * Screen that works either as a three-tab search or, when the intent extra "isMingxin" is true, as
 * the star-doctor ranking. In search mode, typing, tab clicks, pull-to-refresh and footer paging
 * all lead to search(type, page), where type 1 means hospitals, 2 means promos and any other value
 * means doctors. search checks the matching radio button, records that tab's keyword and hands a
 * 20-item request, the tab's adapter and the no-data tip to SearchApi. In ranking mode a single
 * request fetches the first 20 star doctors for mingXingAdapter.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.DoctorListAdapter;
import com.ralvilor.adapters.DoctorListAdapter2;
import com.ralvilor.adapters.HospitalGridAdapter;
import com.ralvilor.adapters.PromoGridAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.MingXingYiShengLiShiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.MingXingYiShengLiShiResponse;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Request;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiYuanSouSuoRequest;
import com.ralvilor.net.RefreshHelper;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.net.SearchApi;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ListUtil;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 搜索或者明星专家榜
 */
public class SearchActivity extends Activity {
    /**
     * Shared grid that shows whichever tab's adapter is active; in search mode it also owns the
     * paging footer set up at the end of onCreate.
     */
    FooterRefreshStaggeredGridView gridView;
    /**
     * Pull-to-refresh container; its handler reruns the checked tab's search after a fixed 1800 ms
     * delay.
     */
    PtrClassicFrameLayout refreshLayout;

    /**
     * Each search tab has one adapter, created once in onCreate in search mode and passed to
     * SearchApi on every search for that tab, which lets a tab click redisplay it without a new
     * request.
     */
    HospitalGridAdapter yiYuanAdapter;
    PromoGridAdapter teMaiAdapter;
    DoctorListAdapter2 yiShengAdapter;
    DoctorListAdapter mingXingAdapter;// 明星专家榜

    TextView noDataTip;
    RadioButton yiYuanRadio;
    RadioButton teMaiRadio;
    private RadioButton zhuanJiaRadio;
    EditText searchEdit;
    /**
     * These hold the text last searched on each tab and are set inside search. Each stays null
     * until that tab's first search, so isKeywordChanged reports a change for it even when the box
     * is empty.
     */
    String yiShengKeyword = null;
    String yiYuanKeyword = null;
    String teMaiKeyword = null;
    boolean isMingXin = false;// 是否是 命星专家榜

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        AppUtil.initImageLoader(getApplicationContext());

        // 是否是跳转到 明星专家榜
        Intent intent = getIntent();
        // The extra defaults to false, so a launch without it opens the search mode.
        isMingXin = intent.getBooleanExtra("isMingxin", false);
        View searchTitleBar = findViewById(R.id.search_titlebar_view);
        View mingXinTitleBar = findViewById(R.id.mingxin_titlebar_view);
        LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout1);
        if (isMingXin) {// 隐藏这些
            mingXinTitleBar.setVisibility(View.VISIBLE);
            searchTitleBar.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            TextView titleText = (TextView) mingXinTitleBar.findViewById(R.id.zhumei_title_textview);
            LinearLayout backBtn = (LinearLayout) mingXinTitleBar.findViewById(R.id.zhumei_title_back_button);
            backBtn.setVisibility(View.VISIBLE);
            titleText.setText("明星专家榜");
        } else {
            searchTitleBar.setVisibility(View.VISIBLE);
            mingXinTitleBar.setVisibility(View.GONE);
        }

        gridView = (FooterRefreshStaggeredGridView) findViewById(R.id.search_grid_view);
        zhuanJiaRadio = (RadioButton) findViewById(R.id.search_zhuanjia);
        yiYuanRadio = (RadioButton) findViewById(R.id.search_yiyuan);
        teMaiRadio = (RadioButton) findViewById(R.id.search_temai);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.yisheng_rotate_header_with_view_group_frame);
        noDataTip = (TextView) findViewById(R.id.none_data_tip_tv);
        // Of the two callbacks below, the first
        // runs on pull-to-refresh, the second decides whether the content view may start a pull.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete is called only from this delayed task, and in both modes, so the
                // header closes 1800 ms after a pull even when isMingXin skips the search.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isMingXin) {
                            gridView.reset();
                            searchSelectedTab();
                            gridView.setFooterState(0);
                        }
                        refreshLayout.refreshComplete();
                    }
                }, 1800);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, final View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        RefreshHelper.getInstance().setupRefresh(refreshLayout);

        searchEdit = (EditText) findViewById(R.id.search_edit_text);
        searchEdit.setVisibility(View.VISIBLE);
        // 输入文字变就触发查询
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including each single keystroke, sends a page-0 search for
                // the checked tab.
                searchSelectedTab();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Doctor tab click: it searches again only if the text differs from yiShengKeyword or the
        // adapter is empty, then shows the adapter or the no-data tip.
        zhuanJiaRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(-1);
                // Example: after a doctor search for "abc", clicking the tab again with "abc"
                // still typed and results loaded skips search and reuses yiShengAdapter.
                if (isKeywordChanged(yiShengKeyword) || yiShengAdapter == null || yiShengAdapter.getCount() == 0) {
                    search(-1, 0);
                }
                if (yiShengAdapter != null && yiShengAdapter.getCount() > 0) {
                    noDataTip.setVisibility(View.GONE);
                    gridView.setAdapter(yiShengAdapter);
                } else {
                    noDataTip.setVisibility(View.VISIBLE);
                    String msg = String.format(getResources().getString(R.string.no_data_sousuo), yiYuanKeyword);
                    noDataTip.setText(msg);
                }
            }
        });

        // The hospital tab click follows the same pattern with type 1, yiYuanKeyword and
        // yiYuanAdapter.
        yiYuanRadio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(1);
                if (isKeywordChanged(yiYuanKeyword) || yiYuanAdapter == null || yiYuanAdapter.getCount() == 0) {
                    search(1, 0);
                }
                // Only a non-null, non-empty adapter is set; otherwise the no-data tip is shown.
                if (yiYuanAdapter != null && yiYuanAdapter.getCount() > 0) {
                    noDataTip.setVisibility(View.GONE);
                    gridView.setAdapter(yiYuanAdapter);
                } else {
                    noDataTip.setVisibility(View.VISIBLE);
                    String msg = String.format(getResources().getString(R.string.no_data_sousuo), yiYuanKeyword);
                    noDataTip.setText(msg);
                }

            }
        });

        // The promo tab click follows the same pattern with type 2, teMaiKeyword and teMaiAdapter.
        teMaiRadio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab(2);
                // 输入的关键词如果变化，则再次搜索
                if (isKeywordChanged(teMaiKeyword) || teMaiAdapter == null || teMaiAdapter.getCount() == 0) {
                    search(2, 0);
                }
                if (teMaiAdapter != null && teMaiAdapter.getCount() > 0) {
                    noDataTip.setVisibility(View.GONE);
                    gridView.setAdapter(teMaiAdapter);
                } else {
                    noDataTip.setVisibility(View.VISIBLE);
                    String msg = String.format(getResources().getString(R.string.no_data_sousuo), yiYuanKeyword);
                    noDataTip.setText(msg);
                }
            }
        });

        // The grid is reset in both modes before the first request is sent.
        gridView.reset();
        if (isMingXin) {// 只显示 医生列表
            // mingXingAdapter starts as a one-argument DoctorListAdapter that is never put in the
            // grid; onSuccess replaces it when the reply has doctors.
            mingXingAdapter = new DoctorListAdapter(SearchActivity.this);
            MingXingYiShengLiShiRequest request = new MingXingYiShengLiShiRequest();
            // Only page 0 with 20 entries is requested, and ranking mode sets up no paging footer
            // below, so no later pages are loaded.
            request.setBeginPage(0);
            request.setPageSize(20);
            AppUtil.sendRequest(SearchActivity.this, request, "https://service.beauty-app.example/api/mingXingYiShengLiShi", MingXingYiShengLiShiResponse.class,
                    new ResponseCallback() {

                        @Override
                        public void onSuccess(Object data) {
                            // A null or wrongly typed reply is sent to onFailure, so it shows the
                            // same tip as a failed request.
                            if (data != null && data instanceof MingXingYiShengLiShiResponse) {
                                MingXingYiShengLiShiResponse response = (MingXingYiShengLiShiResponse) data;
                                if (!ListUtil.isEmpty(response.getYiShengs())) {
                                    // 重新设置
                                    gridView.setGridPadding(0, 0, 0, 0);
                                    mingXingAdapter = new DoctorListAdapter(SearchActivity.this, response.getYiShengs());
                                    gridView.setAdapter(mingXingAdapter);
                                    noDataTip.setVisibility(View.GONE);
                                } else {
                                    // 没有数据暂时不显示没有数据提醒
                                    noDataTip.setVisibility(View.GONE);
                                }
                            } else {
                                this.onFailure(data);
                            }
                        }

                        @Override
                        public void onFailure(Object error) {
                            noDataTip.setVisibility(View.VISIBLE);
                            noDataTip.setText(R.string.no_data_yiyuan);
                        }
                    });
        } else {
            // The adapters are created before search(-1, 0) so that the first search hands
            // SearchApi a doctor adapter instead of null.
            teMaiAdapter = new PromoGridAdapter(SearchActivity.this);
            yiShengAdapter = new DoctorListAdapter2(SearchActivity.this);
            yiYuanAdapter = new HospitalGridAdapter(SearchActivity.this);
            // The first search opens the doctor tab from page 0 with whatever text the box holds.
            search(-1, 0);
        }
        gridView.setFooterState(0);
        if (!isMingXin) {
            // The footer passes the page to load as data. This callback works out the tab again
            // from the radio buttons, so a page request follows the tab that is checked at that
            // moment.
            final ResponseCallback responseCallback = new ResponseCallback() {
                @Override
                public void onSuccess(final Object data) {
                    int type = 0;
                    if (yiYuanRadio.isChecked()) {
                        type = 1;
                    } else if (teMaiRadio.isChecked()) {
                        type = 2;
                    }
                    // data must be an Integer: any other type makes the cast throw
                    // ClassCastException, and null makes the unboxing throw NullPointerException.
                    search(type, (Integer) data);
                }

                @Override
                public void onFailure(final Object error) {
                }
            };
            gridView.setupFooter(getLayoutInflater(), responseCallback);
        }
    }

    /**
     * 检查输入框中的文字是否变化，变化则触发查询
     * 
     * @param lastKeyword
     * @return
     */
    boolean isKeywordChanged(final String lastKeyword) {
        // With no edit box or null text the result is false, so a tab click then searches only
        // when its adapter is null or empty.
        if (searchEdit != null && searchEdit.getText() != null) {
            String searchWord = searchEdit.getText().toString();
            // Example: a null lastKeyword and an empty box give "".equals(null) == false, so the
            // result is true; text "abc" against a lastKeyword of "abc" gives false.
            if (searchWord != null && !searchWord.equals(lastKeyword)) {
                return true;
            }
        }
        return false;
    }

    void searchSelectedTab() {
        // The default 0 reaches the doctor branch of search, the same as -1.
        int type = 0;// tag index
        if (yiYuanRadio.isChecked()) {
            type = 1;
        } else if (teMaiRadio.isChecked()) {
            type = 2;
        }
        search(type, 0);
    }

    /**
     * Any type other than 1 or 2 selects the doctor tab, so -1 and 0 behave alike; each call also
     * records an analytics event for the chosen tab.
     */
    final void selectTab(final int type) {
        if (type == 1) {
            AppUtil.trackEvent(R.string.SouSuoYe_YiYuan);
            zhuanJiaRadio.setChecked(false);
            yiYuanRadio.setChecked(true);
            teMaiRadio.setChecked(false);
        } else if (type == 2) {
            AppUtil.trackEvent(R.string.SouSuoYe_TeMai);
            zhuanJiaRadio.setChecked(false);
            yiYuanRadio.setChecked(false);
            teMaiRadio.setChecked(true);
        } else {
            AppUtil.trackEvent(R.string.SouSuoYe_ZhuanJia);
            zhuanJiaRadio.setChecked(true);
            yiYuanRadio.setChecked(false);
            teMaiRadio.setChecked(false);

        }
    }

    /**
     * 医院、特卖、医生搜索
     * 
     * @param type
     * @param page
     */
    final void search(final int type, final int page) {
        // The matching radio button is checked first, so a paging or text-driven search also moves
        // the tab selection and records the tab event again.
        selectTab(type);
        String searchWord = null;
        if (searchEdit != null && searchEdit.getText() != null) {
            searchWord = searchEdit.getText().toString();
        }
        // 没有数据时的提示
        String tips = String.format(getResources().getString(R.string.no_data_sousuo), searchWord);
        if (type == 1) {// 医院
            YiYuanSouSuoRequest api = new YiYuanSouSuoRequest();
            // The hospital branch stores the text and sends it as is, even when it is null or
            // blank.
            this.yiYuanKeyword = searchWord;
            api.setGuanJianZi(searchWord);
            api.setBeginPage(page);
            api.setPageSize(20);
            SearchApi.loadYiYuanSearch(getApplicationContext(), api, gridView, yiYuanAdapter, tips, noDataTip);
        } else if (type == 2) {// 特卖
            this.teMaiKeyword = searchWord;
            TeMaiSouSuoV2Request api = new TeMaiSouSuoV2Request();
            // Blank text, such as only spaces, leaves the keyword unset on the request, while
            // teMaiKeyword still keeps the raw text for isKeywordChanged.
            if (searchWord != null && !"".equals(searchWord.trim())) {
                api.setGuanJianZi(searchWord);
            }
            api.setLeiXing(-1);
            api.setBeginPage(page);
            api.setPageSize(20);
            SearchApi.loadTeMaiSearch(getApplicationContext(), api, gridView, teMaiAdapter, tips, noDataTip);
        } else {
            // Any type other than 1 and 2 lands here; as with promos, a blank keyword is left off
            // the request.
            this.yiShengKeyword = searchWord;
            YiShengSouSuoRequest api = new YiShengSouSuoRequest();
            if (searchWord != null && !"".equals(searchWord.trim())) {
                api.setGuanJianZi(searchWord);
            }
            api.setBeginPage(page);
            api.setPageSize(20);
            SearchApi.loadYiShengSearchWithKeyword(getApplicationContext(), api, gridView, yiShengAdapter, tips, noDataTip);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent is told of each resume here and of each pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // This only calls the default back handling, which finishes the activity.
        super.onBackPressed();
    }

    /**
     * The back button handler routes through onBackPressed.
     */
    public void onClickBack(final View view) {
        onBackPressed();
    }
}
