/*
 * Runs a two-step consultation form: step one collects the body areas to change and those already
 * treated, and step two collects age, city, expected cost, expected surgery time, a note and a
 * fixed number of photos, then sends them as a multipart request. onRefresh builds the views and
 * listeners. qiumeiNextClick checks step one, sets the photo count and switches to step two,
 * installing the submit listener that checks step two and posts. The isStepTwo flag is shared by
 * onClickBack and onKeyDown to decide whether back returns to step one or leaves. Photos come from
 * the shared static ImageSelection.selectedImages, which is cleared on entering step two and after
 * the server prompt is dismissed.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.activitys.base.BaseImageChooserActivity;
import com.ralvilor.adapters.AgeRangeAdapter;
import com.ralvilor.adapters.PublishedGridAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.QiuMeiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.QiuMeiResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ImageItem;
import com.ralvilor.util.ImageSelection;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.widget.AreaSelector;
import com.ralvilor.widget.ExpandTabView;
import com.ralvilor.widget.LoadingDialog;
import com.ralvilor.widget.ViewLeft;

import java.io.File;
import java.util.ArrayList;

/**
 * popupLayout, gridAdapter, selectedPosition and refreshData are inherited from
 * BaseImageChooserActivity and are used here without being declared.
 */
public class QiuMeiFangAnActivity extends BaseImageChooserActivity {

	Context context;

	private LinearLayout pastTreatmentLayout;
	private LinearLayout changeLayout;
	private AreaSelector changeBodyPart;
	private AreaSelector pastBodyPart;

	private ExpandTabView expandTabView;
	private ViewLeft locationView;
	private ArrayList<View> tabViews;
	private String selectedCity;
	/**
	 * Label shown on the single location tab before any choice; choosing it later maps
	 * selectedCity to an empty string.
	 */
	private String defaultLocation = "全国";

	/**
	 * True while step two is shown; set by qiumeiNextClick and cleared by onClickBack or the back
	 * key.
	 */
	private boolean isStepTwo = false;
	private LinearLayout step1Layout;
	private LinearLayout step2Layout;
	private ScrollView scrollView;
	private RelativeLayout bottomLayout;

	private EditText ageText;
	private RelativeLayout agePopup;
	private ListView ageListView;
	private RelativeLayout timePopup;
	private ListView timeListView;
	private EditText consultContent;
	private EditText expectedCostText;
	private EditText expectedSurgeryTimeText;
	private GridView noScrollGridView;
	/**
	 * Rewritten to 4 or 3 by qiumeiNextClick; it sets both the grid's slot count and how many
	 * leading photo slots the submit check requires.
	 */
	private int maxImageCount = 4;

	/**
	 * 请求对象
	 */
	private QiuMeiRequest request = new QiuMeiRequest();

	private TextView titleView;
	private TextView rightTitleView;

	private Handler handler = null;
	View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Kept so the anonymous listeners below can reach the activity; onSuccess casts it to
		// Activity to get a layout inflater.
		this.context = this;
		setContentView(R.layout.qiumeifangan_layout);
		loadingView = LoadingDialog.create(this);

		this.handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					break;
				}
			}
		};

		// The content view and loading view already exist when the base-class onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRefresh() {
		// 设置头部标题
		titleView = (TextView) findViewById(R.id.zhumei_title_textview);
		titleView.setText("求美方案");

		// 设置右边标题
		rightTitleView = (TextView) findViewById(R.id.zhumei_right_title_textview);
		rightTitleView.setText("提交");

		//设置返回按钮可用
		View backButton = findViewById(R.id.zhumei_title_back_button);
		backButton.setVisibility(View.VISIBLE);

		pastTreatmentLayout = (LinearLayout) findViewById(R.id.cengjingzuoguo_ll);
		changeLayout = (LinearLayout) findViewById(R.id.xiangyaogaibian_ll);

		// changeBodyPart feeds both the step-one emptiness check and the request's change field,
		// while pastBodyPart only goes into the request.
		changeBodyPart = new AreaSelector(getApplicationContext(), 1);
		pastBodyPart = new AreaSelector(getApplicationContext(), 0);
		changeLayout.addView(changeBodyPart.getView());
		pastTreatmentLayout.addView(pastBodyPart.getView());

		step1Layout = (LinearLayout) findViewById(R.id.step1_layout_ll);
		step2Layout = (LinearLayout) findViewById(R.id.step2_layout_ll);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_rl);
		consultContent = (EditText) findViewById(R.id.zixunneirong);
		ageText = (EditText) findViewById(R.id.nianlin_text);
		expectedCostText = (EditText) findViewById(R.id.yuqifeiyong_text);
		expectedSurgeryTimeText = (EditText) findViewById(R.id.yuqishoushushijian_text);

		ArrayList<String> locationList = new ArrayList<String>();
		locationList.add(defaultLocation);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		locationView = new ViewLeft(context.getApplicationContext(),
				defaultLocation);
		tabViews = new ArrayList<View>();
		tabViews.add(locationView);
		// One tab only, titled with the default label, so the region view is the sole entry in
		// tabViews.
		expandTabView.setTabsWithLines(locationList, tabViews, false);
		expandTabView.setTitle(locationView.getTitle(), 0);

		locationView.setListener(new ViewLeft.OnRegionSelectListener() {
			@Override
			public void onRegionSelected(String location) {
				expandTabView.closePopup();
				// Looks up the region view's index in tabViews so the matching tab title can be
				// read and replaced; with the single tab built above it resolves to 0.
				int position = -1;
				for (int i = 0; i < tabViews.size(); i++) {
					if (tabViews.get(i) == locationView) {
						position = i;
						break;
					}
				}
				if (position >= 0) {
					// A choice equal to the current tab title changes nothing, so selectedCity
					// keeps its previous value.
					if (!expandTabView.getTitle(position).equals(location)) {
						if (locationView instanceof ViewLeft) {
							// A label holding the all-areas string is cut just before that string,
							// so a city name followed by it becomes the bare city name; a label
							// that also holds the location-failure text falls back to the default.
							if (location.contains(getString(R.string.location_all_str))) {
								if (location.contains("定位失败")) {
									location = defaultLocation;
								} else {
							 		location = location.substring(0, location.indexOf(getString(R.string.location_all_str)));
								}
							}
						}
						expandTabView.setTitle(location, position);
						if (locationView instanceof ViewLeft) {
							// Comparison ignores case; picking the default leaves selectedCity as
							// an empty string rather than the default label.
							selectedCity = defaultLocation.equalsIgnoreCase(location) ? "" : location;
						}
					}
				}
			}
		});

		// 选择图片初始化
		choosePhoto();

		agePopup = (RelativeLayout) findViewById(R.id.niangling_popup);
		// Both popups contain a list with the same id, so each is looked up inside its own popup
		// to get the right one.
		ageListView = (ListView) agePopup.findViewById(R.id.myNianingListView);
		AgeRangeAdapter adapter = new AgeRangeAdapter(getApplicationContext(),
				AgeRangeAdapter.typeCodes[0]);
		ageListView.setAdapter(adapter);
		ageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView titleView = null;
				// Rows may be a LinearLayout holding an itemTitle view or a bare TextView; any
				// other row type is ignored and the popup stays open.
				if (view instanceof LinearLayout) {
					titleView = (TextView) view.findViewById(R.id.itemTitle);
				}
				if (view instanceof TextView) {
					titleView = (TextView) view;
				}
				if (titleView != null) {
					ageText.setText(titleView.getText().toString());
					agePopup.setVisibility(View.GONE);
				}
			}
		});

		ageText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agePopup.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(ageText);
			}
		});
		// Returning false lets the click listener still run, and TYPE_NULL stops the soft keyboard
		// from opening, so the field is only filled from the list.
		ageText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				agePopup.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(ageText);
				ageText.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});

		timePopup = (RelativeLayout) findViewById(R.id.shijian_popup);
		// Uses the second type code so this list offers surgery-time ranges instead of age ranges.
		timeListView = (ListView) timePopup.findViewById(R.id.myNianingListView);
		AgeRangeAdapter adapter2 = new AgeRangeAdapter(getApplicationContext(),
				AgeRangeAdapter.typeCodes[1]);
		timeListView.setAdapter(adapter2);
		timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView titleView = null;
				if (view instanceof LinearLayout) {
					titleView = (TextView) view.findViewById(R.id.itemTitle);
				}
				if (view instanceof TextView) {
					titleView = (TextView) view;
				}
				if (titleView != null) {
					expectedSurgeryTimeText.setText(titleView.getText().toString());
					timePopup.setVisibility(View.GONE);
				}
			}
		});
		expectedSurgeryTimeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePopup.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(expectedSurgeryTimeText);
			}
		});
		expectedSurgeryTimeText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				timePopup.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(expectedSurgeryTimeText);
				expectedSurgeryTimeText.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});
		View dangExaminationDialShadow = findViewById(R.id.niang_popup_dail_shadow);
		// This shadow only hides the time popup; the age popup is closed by picking a row or by
		// the back key.
		dangExaminationDialShadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timePopup.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Creates a fresh grid adapter sized by the current maxImageCount, so calling it again after
	 * that value changes resizes the photo grid.
	 */
	private void choosePhoto() {
		popupLayout = (RelativeLayout) findViewById(R.id.ll_popup);
		noScrollGridView = (GridView) findViewById(R.id.noScrollgridview);
		noScrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridAdapter = new PublishedGridAdapter(context, maxImageCount);
		gridAdapter.startRefresh();
		noScrollGridView.setAdapter(gridAdapter);
		noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Records which slot was tapped and opens the inherited chooser popup, hiding the
				// keyboard that the note field may have opened.
				selectedPosition = position;
				popupLayout.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(consultContent);
			}
		});
	}

	/**
	 * Refuses to advance with a toast when no change area is chosen; otherwise it fixes the photo
	 * count, resets photos and shows step two.
	 */
	public void qiumeiNextClick(View v){

		String[] changeBodies = this.changeBodyPart.getSelectedItems();
		if (changeBodies == null || changeBodies.length == 0) {
			ToastUtil.showToast(getApplicationContext(), "想要改变不能为空");
		} else {
			boolean isCejian = false;
			for (String value : changeBodies) {
				if ("鼻部整形".equals(value)) {
					isCejian = true;
					break;
				}
			}
			// Selecting the '鼻部整形' entry asks for four photos; any other selection asks for three.
			if (isCejian) {
				maxImageCount = 4;
			} else {
				maxImageCount = 3;
			}
			// Empties the photo slots and rebuilds the grid adapter so its slot count matches the
			// new maxImageCount.
			ImageSelection.selectedImages.clear();
			choosePhoto();
			isStepTwo = true;
			rightTitleView.setVisibility(View.VISIBLE);
			step1Layout.setVisibility(View.GONE);
			step2Layout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			// Bottom margin drops to 0 because the bottom bar is hidden in step two; going back
			// restores it.
			layoutParams.bottomMargin = 0;
			scrollView.setLayoutParams(layoutParams);

			// Installed each time step two is entered; setOnClickListener replaces any earlier
			// submit listener.
			rightTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String beiZhuValue = consultContent.getText().toString();
					String nianling = ageText.getText().toString();
					String yuQiFeiYong = expectedCostText.getText().toString();
					String yuQiShouShuShiJianValue = expectedSurgeryTimeText.getText().toString();

					// Checks run in order age, city, photos, cost, time, and the first failure
					// shows its toast and stops the submit.
					if (StringUtil.isEmpty(nianling)) {
						ToastUtil.showToast(getApplicationContext(), "亲,请选填写年龄");
						return;
					}

					if (StringUtil.isEmpty(selectedCity)) {
						ToastUtil.showToast(getApplicationContext(), "亲,请选择城市");
						return;
					}

					boolean isFilePathEmpty = false;
					// Every slot from 0 to maxImageCount - 1 must hold an item with a non-empty
					// path; with a count of 3, slots 0, 1 and 2 must all be filled.
					for (int i = 0; i< maxImageCount; i++) {
						ImageItem imageItem = ImageSelection.selectedImages.get(i);
						if (imageItem == null || StringUtil.isEmpty(imageItem.getImagePath())) {
							isFilePathEmpty = true;
							break;
						}
					}
					if (isFilePathEmpty) {
						ToastUtil.showToast(getApplicationContext(), "亲,请选择上传图片");
						return;
					}

					if (StringUtil.isEmpty(yuQiFeiYong)) {
						ToastUtil.showToast(getApplicationContext(), "亲,预期费用需要填写哦");
						return;
					}

					if (StringUtil.isEmpty(yuQiShouShuShiJianValue)) {
						ToastUtil.showToast(getApplicationContext(), "亲,请选择预期手术时间");
						return;
					}

					// Built fresh on each submit from the current field values and both area
					// selections.
					QiuMeiRequest request = new QiuMeiRequest();
					// 设置具体选项
					request.setQiWangChengShi(selectedCity == null ? ""
							: selectedCity); // 期望城市
					request.setNianLingDuan(nianling); // 年龄
					request.setYuQiFeiYong(yuQiFeiYong); // 预期费用
					request.setYuQiShouShuShiJian(yuQiShouShuShiJianValue); // 预期手术时间
					request.setBeiZhu(beiZhuValue); // 备注
					request.setGaiBianBuWei(changeBodyPart.getSelectedItems()); // 改变部位
					request.setZuoGuoBuWei(pastBodyPart.getSelectedItems()); // 做过部位

					// 设置照片file[]
					File[] fileArray = new File[ImageSelection.selectedImages
							.size()];
					// Copies each required slot's path into a File in the same position as its
					// slot.
					for (int i = 0; i < maxImageCount; i++) {
						ImageItem item1 = ImageSelection.selectedImages.get(i);
						String path1 = item1.getImagePath();
						fileArray[i] = new File(path1);
					}
					request.setFiles(fileArray);

					// 开始提交
					loadingView.setVisibility(View.VISIBLE);
					String url = "/api/qiuMei";
					// The loading view shown above is hidden again in both onSuccess and
					// onFailure.
					AppUtil.sendMultipartPost(context, request, url, QiuMeiResponse.class, new ResponseCallback() {
						@Override
						public void onSuccess(Object response) {
							loadingView.setVisibility(View.GONE);
							if (response != null && response instanceof QiuMeiResponse) {
								QiuMeiResponse qiuMeiResponse = (QiuMeiResponse) response;
								// Only a prompt type equal to flagPairValues[1] shows the reason
								// dialog; any other type just hides the loading view.
								if (AppDataUtil.flagPairValues[1] == qiuMeiResponse.getPromptType()){
									TextView textViewTmp = (TextView)((Activity)context).getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
									textViewTmp.setText(qiuMeiResponse.getReason());
									textViewTmp.setTextSize(TypedValue.COMPLEX_UNIT_SP , 14);
									textViewTmp.setTextColor(context.getResources().getColor(R.color.textColorforItemTitle));
									// Converts 75 dp to pixels with rounding: at density 2.0 this
									// gives 150.5, truncated to 150.
									textViewTmp.setHeight((int)(75 * ScreenUtil.getInstance(context).density + 0.5f));
									textViewTmp.setGravity(Gravity.CENTER_VERTICAL);

									// Not cancelable, so the only way out is the button, which
									// clears the shared photo list and leaves through
									// onBackPressed.
									AlertDialog alertDialog = new AlertDialog.Builder(context)
											.setView(textViewTmp)
											.setNegativeButton("知道了", new AlertDialog.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													ImageSelection.selectedImages.clear();
													onBackPressed();
												}
											}).setCancelable(false).create();
									alertDialog.show();


								}
							} else {
								// A null or unexpected response type is handled like a failure,
								// which only hides the loading view.
								onFailure(response);
							}
						}

						@Override
						public void onFailure(Object errorResponse) {
							loadingView.setVisibility(View.GONE);
						}
					});
				}
			});

		}
	}

	/**
	* 点击上方返回按钮：第二步时回到第一步，否则关闭当前页面
	*/
	public void onClickBack(View v){
		if (isStepTwo) {
			isStepTwo = false;
			rightTitleView.setVisibility(View.GONE);
			step1Layout.setVisibility(View.VISIBLE);
			step2Layout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			// Restores the 49 dp margin so the scroll view clears the bottom bar that becomes
			// visible again.
			layoutParams.bottomMargin = AppUtil.dpToPx(context, 49);
			scrollView.setLayoutParams(layoutParams);
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
        // The result code is set before finish so the calling activity receives 1009.
        setResult(1009);
        finish();
        super.onBackPressed();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the inherited photo popup is open, any key press only closes it.
		if (popupLayout.getVisibility() == View.VISIBLE) {
			popupLayout.setVisibility(View.GONE);
		} else if (keyCode == 4){
			if (isStepTwo) {
				if (timePopup != null && timePopup.getVisibility() == View.VISIBLE) {
					timePopup.setVisibility(View.GONE);
				} else if (agePopup != null && agePopup.getVisibility() == View.VISIBLE){
					agePopup.setVisibility(View.GONE);
				} else {
					isStepTwo = false;
					rightTitleView.setVisibility(View.GONE);
					step1Layout.setVisibility(View.VISIBLE);
					step2Layout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
					layoutParams.bottomMargin = AppUtil.dpToPx(context, 49);
					scrollView.setLayoutParams(layoutParams);
				}
			} else {
				onBackPressed();
			}
		}

		// Every key press is reported as handled, so the system's default key handling never runs
		// for this activity.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calls the inherited refreshData after the base resume on every return to this activity.
		refreshData();
	}

}
