/*
 * Collects a question for a doctor and posts it with the chosen photos as one multipart request.
 * The base class runs onRefresh and then onReset from its onCreate; onRefresh builds the views and
 * onReset fills them from saved prefs. Photos come from the shared static ImageSelection list,
 * which is cleared only after a successful submit. The yishengID extra is 0 when no doctor was
 * chosen.
 */
package com.ralvilor.activitys;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvilor.R;
import com.ralvilor.activitys.base.BaseImageChooserActivity;
import com.ralvilor.adapters.PublishedGridAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ImageSelection;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.AreaSelector;
import com.ralvilor.widget.LoadingDialog;

import java.io.File;

/**
 * 向医生咨询: 正文, 照片, 期望城市和部位(取自用户资料), 以multipart提交
 */
public class ZiXunActivity extends BaseImageChooserActivity {

	private EditText contentEdit;
	private EditText cityEdit;
	private AreaSelector changeBodyPart;
	private AreaSelector pastBodyPart;

	/**
	 * 0 表示未指定医生
	 */
	private int yiShengId;
	private String yiShengName;

	/**
	 * A loading overlay, shown while the submit request is running.
	 */
	View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 布局和参数要在 super.onCreate 之前准备好, 基类会回调 onRefresh 和 onReset
		setContentView(R.layout.zixun_wenti_layout);
		loadingView = LoadingDialog.create(this);
		// 0 when the extra is missing.
		yiShengId = getIntent().getIntExtra("yishengID", 0);
		yiShengName = getIntent().getStringExtra("yishengName");
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onRefresh() {
		// The title keeps its layout text when no doctor name was passed.
		if (StringUtil.isNotEmpty(yiShengName)) {
			((TextView) findViewById(R.id.zhumei_title_textview)).setText("咨询" + yiShengName);
		}
		contentEdit = (EditText) findViewById(R.id.zixunneirong);
		cityEdit = (EditText) findViewById(R.id.my_diqu);

		// Both selectors are created here and get their items in onReset, which the base class
		// calls after this method.
		changeBodyPart = new AreaSelector(getApplicationContext(), 1);
		pastBodyPart = new AreaSelector(getApplicationContext(), 0);
		((LinearLayout) findViewById(R.id.xiangyaogaibian_ll)).addView(changeBodyPart.getView());
		((LinearLayout) findViewById(R.id.cengjingzuoguo_ll)).addView(pastBodyPart.getView());

		GridView imageGrid = (GridView) findViewById(R.id.noScrollgridview);
		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// gridAdapter and maxCount come from BaseImageChooserActivity.
		gridAdapter = new PublishedGridAdapter(this, maxCount, (byte) 0);
		gridAdapter.startRefresh();
		imageGrid.setAdapter(gridAdapter);
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格是添加按钮
				if (position == ImageSelection.selectedImages.size()) {
					popupLayout.setVisibility(View.VISIBLE);
					AppUtil.hideKeyboard(contentEdit);
				}
			}
		});
	}

	/**
	 * 城市和部位预填用户资料里保存的值(MyXiangQingActivity 写入)
	 */
	@Override
	public final void onReset() {
		// Runs after onRefresh, so cityEdit and both selectors exist by now.
		cityEdit.setText(UserPrefs.getUserCity(getApplicationContext()));
		Gson gson = new Gson();
		// Both prefs hold JSON arrays of strings.
		changeBodyPart.setItems(gson.fromJson(
				UserPrefs.getPref(getApplicationContext(), "zhumeizixunxianzai"), String[].class));
		pastBodyPart.setItems(gson.fromJson(
				UserPrefs.getPref(getApplicationContext(), "zhumeizixunguoqu"), String[].class));
	}

	public void tiJiaoClick(View v) {
		String text = contentEdit.getText().toString();
		// Only an empty body blocks the submit; the city and the body parts may be left blank.
		if (StringUtil.isEmpty(text)) {
			ToastUtil.showToast(getApplicationContext(), "咨询内容不能为空");
			return;
		}
		ZiXunRequest request = new ZiXunRequest();
		request.setZhengWen(text);
		request.setYiShengId(yiShengId);
		request.setQiWangChengShi(cityEdit.getText().toString());
		request.setGaiBianBuWei(AppDataUtil.joinWithComma(changeBodyPart.getSelectedItems()));
		request.setZuoGuoBuWei(AppDataUtil.joinWithComma(pastBodyPart.getSelectedItems()));
		// One File per selected image, in the same order as the selection.
		File[] files = new File[ImageSelection.selectedImages.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(ImageSelection.selectedImages.get(i).getImagePath());
		}
		request.setFiles(files);

		loadingView.setVisibility(View.VISIBLE);
		AppUtil.sendMultipartPost(this, request, "https://service.app-backend.example/api/ziXun",
				ZiXunResponse.class, new ResponseCallback() {
					@Override
					public void onSuccess(Object response) {
						loadingView.setVisibility(View.GONE);
						// Any reply that is not a ZiXunResponse goes through the failure path.
						if (response instanceof ZiXunResponse) {
							AppUtil.trackEvent(R.string.ZiXun_TiJiaoChengGong);
							ToastUtil.showToast(getApplicationContext(), "咨询已提交");
							// The shared selection is cleared only on success, so a failed submit
							// keeps the photos for a retry.
							ImageSelection.selectedImages.clear();
							finish();
						} else {
							onFailure(response);
						}
					}

					@Override
					public void onFailure(Object response) {
						loadingView.setVisibility(View.GONE);
						ToastUtil.showToast(getApplicationContext(), "提交失败");
					}
				});
	}

	public void onClickBack(View v) {
		onBackPressed();
	}
}
