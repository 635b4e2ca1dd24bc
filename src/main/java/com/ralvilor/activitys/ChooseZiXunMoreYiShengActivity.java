/*
 * Lists doctors that match the tag passed as the "DATA_TAG" extra, ten per page, in a
 * pull-to-refresh list with load-more. refreshData resets page to 0 and loadPage sends the search.
 * The callback turns load-more on only after a full page, creates the grid adapter on the first
 * success and passes later pages to addDoctors with their page number. A failure steps page back,
 * and both loading indicators are then stopped.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.net.SearchApi;
import com.ralvilor.activitys.base.BaseActivity;
import com.ralvilor.adapters.DoctorGridAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoResponse;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.XListView;

public class ChooseZiXunMoreYiShengActivity extends BaseActivity {

	private Context context;
	private XListView listView;
	/**
	 * Read from preferences on the first refresh only and kept after that.
	 */
	private String cachedToken = null;
	private int page = 0;
	private DoctorGridAdapter adapter;

	/**
	 * Sent with every search; it is null if the extra was not supplied.
	 */
	private String tag = "";

	private TextView titleText;

	@Override
	public void onCreate(Bundle extras) {
		setContentView(R.layout.more_choose_yisheng_list_layout);
		context = this;

		Intent intent = getIntent();
		tag = intent.getStringExtra("DATA_TAG");

		AppUtil.initImageLoader(getApplicationContext());

		super.onCreate(extras);
	}

	/**
	 * 初始化View
	 */
	@Override
	public final void initViews() {
		View rightLayout = findViewById(R.id.zhumei_title_back_button);
		rightLayout.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.zhumei_title_textview);
		titleText.setText("选择更多医生");

		listView = (XListView) findViewById(R.id.yisheng_xlistview);
		listView.setFastScrollEnabled(false);
		// Load-more starts off and is turned on only by a response that holds at least ten
		// doctors.
		listView.setPullLoadEnable(false);
		listView.setOnLoadListener(new XListView.OnLoadListener() {

			@Override
			public void onRefresh() {
				refreshData();
			}

			@Override
			public void onLoadMore() {
				page++;
				loadPage();
			}

		});

		listView.setDividerHeight(0);
	}

	@Override
	public final void refreshData() {
		if (cachedToken == null) {
			cachedToken = UserPrefs.getUserToken(context);
		}
		page = 0;
		loadPage();
	}

	public void onClickBack(View view) {
		onBackPressed();
	}

	private void loadPage() {
		YiShengSouSuoRequest request = new YiShengSouSuoRequest();
		request.setBeginPage(page);
		request.setTag(tag);
		// 10 is also the full-page threshold checked in the callback; for example, 7 results turn
		// load-more off.
		request.setPageSize(10);

		SearchApi.requestYiShengSearch(context, request, new ResponseCallback() {

			@Override
			public void onSuccess(Object msg) {
				if (msg != null && msg instanceof YiShengSouSuoResponse) {
					YiShengSouSuoResponse resp = (YiShengSouSuoResponse) msg;
					if (resp != null) {
						final YiShengJianJie[] datas = resp.getYiShengJianJies();
						if (datas != null && datas.length >= 10) {
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}

						if (adapter == null) {
							// The first successful response creates the adapter, even when datas
							// is null or empty. After that, every page goes to addDoctors, which
							// clears the list on an empty first page.
							adapter = new DoctorGridAdapter(context, datas);
							listView.setAdapter(adapter);
						} else {
							adapter.addDoctors(datas, page);
						}
					} else {
						adapter = new DoctorGridAdapter(context);
						listView.setAdapter(adapter);
					}

					finishLoading();
				} else {
					finishLoading();
				}

			}

			@Override
			public void onFailure(Object msg) {
				// Steps back the page advanced by onLoadMore so the next load-more asks for it
				// again; page 0 is not lowered.
				if (page > 0) {
					page--;
				}
				finishLoading();
			}
		});
	}

	/**
	 * Stops both indicators because one callback serves refresh and load-more alike.
	 */
	private void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

}
