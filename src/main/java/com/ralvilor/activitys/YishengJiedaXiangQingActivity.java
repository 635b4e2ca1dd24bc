/*
 * Shows a doctor's answers to one consultation as a chat-style list. onCreate reads the
 * consultation id, sets up the title and the pull-to-refresh frame, and requests up to 60 messages
 * using the user's token. On success, the messages go to a ChatMessageAdapter on the grid view
 * together with the doctor's name and avatar. A message keeps its timestamp only when its
 * formatted date differs from the message before it, so each run of same-date messages carries a
 * single date.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.ChatMessageAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunNeiRongItem;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunXiangQingResponse;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunXiangQingRequest;
import com.ralvilor.net.MessageApi;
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
import java.util.Date;
import java.util.List;

/**
 * 医生解答详情
 * 
 */
public class YishengJiedaXiangQingActivity extends Activity {
	PtrClassicFrameLayout refreshLayout;
	FooterRefreshStaggeredGridView gridView;

	/**
	 * Consultation id taken from the "ziXunId" intent extra; it is -1 when the extra is absent.
	 */
	private int ziXunId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yisheng_jieda_xiangqing_layout);
		// 初始化ImageLoader
		AppUtil.initImageLoader(getApplicationContext());
		Intent intent = getIntent();
		ziXunId = intent.getIntExtra("ziXunId", -1);

		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(R.id.zhumei_title_textview);
		title.setText("解答详情");
		gridView = (FooterRefreshStaggeredGridView) findViewById(R.id.yisheng_jieda_grid_view);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.jieda_list_view_group_frame);

		// 刷新布局.
		refreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh only ends the animation after 1800 ms; it sends no new request.
				frame.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.refreshComplete();
					}
				}, 1800);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
			}
		});
		RefreshHelper.getInstance().setupRefresh(refreshLayout);
		// The frame is configured and then disabled, so pulling down does not start the handler
		// above.
		refreshLayout.setEnabled(false);

		ZiXunXiangQingRequest request = new ZiXunXiangQingRequest();

		String token = UserPrefs.getUserToken(getApplicationContext());

		request.setToken(token);
		request.setZiXunId(ziXunId);
		// The page size of 60 limits how many messages a single response can hold.
		request.setPageSize(60);
		MessageApi.getConsultDetail(this.getApplicationContext(), request,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object data) {
						if (data != null & data instanceof ZiXunXiangQingResponse) {
							ZiXunXiangQingResponse ziXunXiangQingResponse = (ZiXunXiangQingResponse) data;

							// 医生姓名
							String yiShengXingMing = ziXunXiangQingResponse
									.getYiShengXingMing();
							// 医生头像
							String yiShengTouXiang = ziXunXiangQingResponse
									.getYiShengTouXiang();
							ZiXunNeiRongItem[] ziXunNeiRongItems = ziXunXiangQingResponse
									.getZiXunNeiRongs();

							List<ZiXunNeiRongItem> ziXunNeiRongItemsList = new ArrayList<ZiXunNeiRongItem>();// listView数据
							Date mDate;
							String mStrDateFormat = "";
							String strDateFormat;
							boolean isHasData = ziXunNeiRongItems != null
									&& ziXunNeiRongItems.length > 0;// 数据判断
							// Example: if the dates format as A, A, B, the first A and B keep
							// their timestamps and the second A's is set to null, so only the
							// first item of each run carries a date. The response items themselves
							// are changed.
							if (isHasData) {
								for (int i = 0; i < ziXunNeiRongItems.length; i++) {
									mDate = ziXunNeiRongItems[i]
											.getChuangJianShiJian();
									strDateFormat = AppDataUtil
											.formatDate(mDate);
									// mStrDateFormat starts empty, so the first item always keeps
									// its timestamp unless formatDate returns an empty string for
									// it.
									if (!mStrDateFormat.equals(strDateFormat))// 是否与时间相同
																				// true：不等于
									{
										mStrDateFormat = strDateFormat;
									} else {
										ziXunNeiRongItems[i]
												.setChuangJianShiJian(null);
									}
									ziXunNeiRongItemsList.add(ziXunNeiRongItems[i]);
								}
							}
							ChatMessageAdapter consultDetailAdapter;

							// The adapter is given the application context, not the activity.
							consultDetailAdapter = new ChatMessageAdapter(
									YishengJiedaXiangQingActivity.this
											.getApplicationContext(),
									ziXunNeiRongItemsList,
									// ziXunNeiRongsList 列表中的内容 , 医生姓名, 医生头像
									yiShengXingMing, yiShengTouXiang);
							gridView.setAdapter(consultDetailAdapter);

						}
					}

					// A failed request leaves the grid without an adapter, and nothing is shown to
					// the user.
					@Override
					public void onFailure(Object data) {

					}
				});
	}

	/**
	 * 状态前存储的资源
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			outState.putInt("ziXunId", this.ziXunId);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 活跃状态的资源
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores only while the field is still -1, so an id already read from the intent is not
		// overwritten.
		if (savedInstanceState != null && this.ziXunId == -1) {
			if (savedInstanceState.containsKey("ziXunId")) {
				this.ziXunId = savedInstanceState.getInt("ziXunId");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 回退按钮
	 * 
	 * @param view
	 */
	public void onClickBack(View view) {
		// Calls the framework's onBackPressed directly, with no result set.
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here is paired with MobclickAgent.onPause below, so the analytics
		// agent sees each period when this screen is in the foreground.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}
}
