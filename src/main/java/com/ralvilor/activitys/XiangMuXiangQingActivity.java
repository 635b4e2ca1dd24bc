/*
 * Shows one project's detail page: a one-tab project selector, an intro text that opens an
 * article, a before/after case preview, up to three doctors and a promo grid. onCreate binds the
 * views and builds the selector. It then resolves the project id from the launching intent or
 * saved state and calls loadHomepage. loadHomepage sends one request, fills the sections from the
 * response and hides them on failure or an unexpected reply. Choosing a name in the selector goes
 * through selectXiangMu, which maps the name to an id, stores it in xiangMuId and reloads. Most
 * views are fetched by small getters that cache the lookup in a field.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.DoctorListAdapter2;
import com.ralvilor.adapters.PromoGridAdapter;
import com.ralvilor.mobileapp.db.entities.XiangMu;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Response;
import com.ralvilor.mobileapp.web.controller.api.message.XiangMuHomepageRequest;
import com.ralvilor.mobileapp.web.controller.api.message.XiangMuHomepageResponse;
import com.ralvilor.mobileapp.web.controller.api.message.XiangMuXiangQingResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.net.RequestManager;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ListUtil;
import com.ralvilor.util.LogUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.widget.ExpandTabView;
import com.ralvilor.widget.ViewMiddle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 项目界面
 */
public class XiangMuXiangQingActivity extends Activity {
	private FrameLayout anLiFrame;
	private ExpandTabView expandTabView;
	private TextView shouShuText;
	/**
	 * Read from the launching intent and written to saved state; kept across recreation alongside
	 * the project id.
	 */
	private Integer type = 0;
	private StaggeredGridView yiShengGridView;
	private DoctorListAdapter2 yiShengAdapter;
	private View yiShengFrame = null;
	private View temaiFrame = null;
	private TextView titleText;
	/**
	 * Id of the project being shown. onCreate sets it to -1 when the intent has no id, and
	 * loadHomepage treats both null and -1 as "no id".
	 */
	private Integer xiangMuId = null;
	private int spare = 0;
	private ScrollView scrollView;
	private TextView jianJieText;
	private TextView jianJieMoreText;
	private StaggeredGridView temaiGridView;
	private PromoGridAdapter temaiAdapter;
	private ImageLoader imageLoader;
	private ImageView shuQianImage;
	private ImageView shuHouImage;
	/**
	 * Cached once in onCreate and used to size the before/after photos.
	 */
	private int screenWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangmuxiangqing_layout);
		screenWidth = ScreenUtil.getInstance(this).screenWidth;
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		anLiFrame = (FrameLayout) findViewById(R.id.xiangmu_framelayout);
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		shouShuText = (TextView) findViewById(R.id.shoushu_view_text);
		yiShengFrame = findViewById(R.id.yisheng_frame);
		temaiFrame = findViewById(R.id.temai_frame);
		scrollView = (ScrollView) findViewById(R.id.xiangmuxiangqing_scrollview);
		// Must run after expandTabView is assigned, because it installs the tab into that view.
		initContentLinearLayout();
		if (titleText == null) {
			titleText = (TextView) findViewById(R.id.zhumei_title_textview);
		}
		titleText.setText("项目详情");
		getJianJieText();
		getJianJieMoreText();
		// Extras are read after the views are set up but before the first load, which needs
		// xiangMuId. A missing id becomes -1. Saved state, when present, overrides the extras.
		type = getIntent().getIntExtra("type", 0);
		xiangMuId = getIntent().getIntExtra("xiangmuid", -1);
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("type", type);
			xiangMuId = savedInstanceState.getInt("xiangmuid", xiangMuId);
		}
		// The shared image loader is set up before the first request, whose success callback uses
		// imageLoader to show the case photos.
		AppUtil.initImageLoader(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		// Passing true asks the success handler to sync the selector with the loaded project.
		loadHomepage(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved values are restored in onCreate, which reads them in preference to the intent
		// extras.
		try {
			outState.putInt("type", type);
			outState.putInt("xiangmuid", xiangMuId);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Each value is filled in only while still at its default, so ids already set in onCreate
		// are not overwritten.
		if (savedInstanceState != null) {
			if (type == 0 && savedInstanceState.containsKey("type")) {
				type = savedInstanceState.getInt("type");
			}
			if (xiangMuId == null && savedInstanceState.containsKey("xiangmuid")) {
				xiangMuId = savedInstanceState.getInt("xiangmuid");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Caches the lookup so repeated calls from the response callbacks reuse one view reference;
	 * the other lazy getters here work the same way.
	 */
	private StaggeredGridView getYiShengGridView() {
		if (yiShengGridView == null) {
			yiShengGridView = (StaggeredGridView) findViewById(R.id.xiangmu_yisheng_gridview);
		}
		return yiShengGridView;
	}

	private StaggeredGridView getTemaiGridView() {
		if (temaiGridView == null) {
			temaiGridView = (StaggeredGridView) findViewById(R.id.xiangmu_temai_gridview);
		}
		return temaiGridView;
	}

	ViewMiddle viewMiddle;
	private ArrayList<View> tabViews = new ArrayList<View>();

	private TextView getJianJieText() {
		if (jianJieText == null) {
			jianJieText = (TextView) findViewById(R.id.xiangmuxiangqing_jianjie);
		}
		return jianJieText;
	}

	private TextView getJianJieMoreText() {
		if (jianJieMoreText == null) {
			jianJieMoreText = (TextView) findViewById(R.id.xiangmuxiangqing_jianjie_more);
		}
		return jianJieMoreText;
	}

	/**
	 * Builds a selector with a single tab backed by viewMiddle, labelled with its current
	 * selection. A pick forwards the chosen name to selectXiangMu.
	 */
	private void initContentLinearLayout() {
		viewMiddle = new ViewMiddle(this.getApplicationContext());
		tabViews.add(viewMiddle);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("选择项目");
		expandTabView.setTabs(mTextArray, tabViews);
		expandTabView.setTitle(viewMiddle.getSelectedName(), 1);
		viewMiddle.setListener(new ViewMiddle.OnItemSelectListener() {
			@Override
			public void onItemSelected(String name) {
				selectXiangMu(viewMiddle, name);
			}
		});
	}

	public final ImageView getShuQianImage() {
		if (shuQianImage == null) {
			shuQianImage = (ImageView) findViewById(R.id.xiangmu_shuqian_image);
		}
		return shuQianImage;
	}

	public final ImageView getShuHouImage() {
		if (shuHouImage == null) {
			shuHouImage = (ImageView) findViewById(R.id.xiangmu_shuhou_image);
		}
		return shuHouImage;
	}

	/**
	 * Closes the popup and relabels the tab that owns target, found by reference; relabelling
	 * happens only when the title differs. It then looks the name up in local data. If no project
	 * has that name, xiangMuId and the page stay unchanged; otherwise the id is stored and the
	 * page reloads without touching the selector panes.
	 */
	final void selectXiangMu(View target, String name) {
		expandTabView.closePopup();
		int position =-1;
		for (int i = 0; i < tabViews.size(); ++i) {
			if (tabViews.get(i) == target) {
				position = i;
				break;
			}
		}
		if (position >= 0) {
			if (!expandTabView.getTitle(position).equals(name)) {
				expandTabView.setTitle(name, position);
			}
		}
		XiangMu xmXiangMu = AppDataUtil.findXiangMuByName(getApplicationContext(), name);
		if (xmXiangMu != null) {
			xiangMuId = xmXiangMu.getId();
			loadHomepage(false);
		}
	}

	/**
	 * Builds a request for xiangMuId, or -1 when there is none, asking for 20 items per page.
	 * requestId freezes the id used, so the case-list click opens the cases for this request even
	 * if a later selection changes xiangMuId.
	 */
	private void loadHomepage(final boolean refreshLeft) {
		int mappingNum = -1;
		if (xiangMuId != null && xiangMuId != -1) {
			mappingNum = xiangMuId;
		}
		final XiangMuHomepageRequest request = new XiangMuHomepageRequest();
		request.setId(mappingNum);
		request.setPageSize(20);
		RequestManager.getInstance();
		final int requestId = mappingNum;
		AppUtil.sendRequest(getApplicationContext(), request, "https://api.service.example/api/xiangMuHomepage", XiangMuHomepageResponse.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				LogUtil.debug("XiangQingControl.getXiangMuXiangQing onSuccess==", "" + response);
				// Anything that is not a XiangMuHomepageResponse, including null, is handled as a
				// failure.
				if (response != null && response instanceof XiangMuHomepageResponse) {
					XiangMuHomepageResponse res = (XiangMuHomepageResponse) response;
					final XiangMuXiangQingResponse xmxqMsg = res.getXmxqResponse();
					if (xmxqMsg != null) {
						final XiangMu xiangMu = xmxqMsg.getXiangMu();
						if (xiangMu != null) {
							if (refreshLeft) {
								// On the first load this selects the project by its returned name.
								// When the name resolves, selectXiangMu stores its id and issues a
								// second request with refreshLeft false.
								selectXiangMu(viewMiddle, xiangMu.getMingCheng());
								// Ids above 19 are treated as sub-items whose parent is the id
								// divided by 100 and truncated. For example, 1203 times 0.01 is
								// 12.03, so the left pane selects the name of project 12 and the
								// right pane selects this project. Smaller ids select the left
								// pane and reload the right.
								if (xiangMuId.intValue() > 19) {
									int temp = (int) (xiangMuId * 0.01);
									viewMiddle.selectLeft(AppDataUtil.getXiangMuNameById(temp));
									viewMiddle.selectRight(xiangMu.getMingCheng());
								} else {
									viewMiddle.selectLeft(xiangMu.getMingCheng());
									viewMiddle.reloadRight();
								}
							}
							getJianJieText().setText(xiangMu.getJianJie());
							// One listener is shared by the intro text and its "more" link, and
							// both open the project's article in WebViewActivity.
							View.OnClickListener clickListener = new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
									intent.putExtra("leixing", "wenzhang");
									intent.putExtra("id", xiangMu.getWenZhang());
									intent.putExtra("is_xiangmujianjie", true);
									startActivity(intent);
								}
							};
							getJianJieText().setOnClickListener(clickListener);
							getJianJieMoreText().setOnClickListener(clickListener);
						}
					}
					int anli_number = res.getAnLiShuLiang();
					// With no cases, the preview frame is hidden, both photos are cleared and the
					// count reads zero, so a previous project's photos do not linger.
					if (anli_number == 0) {
						anLiFrame.setVisibility(View.GONE);
						getShuQianImage().setImageDrawable(null);
						getShuHouImage().setImageDrawable(null);
						shouShuText.setText("0个真实案例");
					} else {
						AnLiJianJie anLiJianJie = res.getAnLi();
						String shuQianUrl = anLiJianJie.getShuQianZhao();
						String shuHouUrl = anLiJianJie.getShuHouZhao();
						ViewGroup.LayoutParams param = getShuQianImage().getLayoutParams();
						// Sizes both photos to half the screen minus a 13dp margin. For example, a
						// 1080px screen at density 3 gives a margin of 39, a width of 1041, and an
						// image width of 520 after integer division. The height is then 520
						// divided by 0.8611, about 603.9, which rounds to 604.
						int margin = (int) (13.0F * ScreenUtil.getInstance(XiangMuXiangQingActivity.this).density + 0.5F);
						int width = screenWidth - margin;
						int imageWidth = Math.round(width / 2);
						int imageHeigth = Math.round(imageWidth / 0.8611f); // width-to-height ratio of the photos
						param.width = imageWidth;
						param.height = imageHeigth;
						getShuQianImage().setLayoutParams(param);
						getShuHouImage().setLayoutParams(param);
						imageLoader.displayImage(shuQianUrl, getShuQianImage());
						imageLoader.displayImage(shuHouUrl, getShuHouImage());
						shouShuText.setText(anli_number + "个真实案例");
						anLiFrame.setVisibility(View.VISIBLE);
						anLiFrame.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								AppUtil.trackEvent(R.string.AnLiLieBiao);
								Intent intent = new Intent(getApplicationContext(), AnLiListActivity.class);
								intent.putExtra("xiangmuid", requestId);
								String name = AppDataUtil.getXiangMuNameById(requestId);
								intent.putExtra("title", name + "案例");
								startActivity(intent);
							}
						});
					}
					YiShengJianJie[] yisheng = res.getYsssResponse().getYiShengJianJies();
					if (!ListUtil.isEmpty(yisheng)) {
						yiShengAdapter = new DoctorListAdapter2(XiangMuXiangQingActivity.this);
						int length = yisheng.length;
						// At most the first three doctors are shown; they are copied into a new
						// array of that exact length for the adapter.
						if (length > 3) {
							length = 3;
						}
						List<YiShengJianJie> doctors = Arrays.asList(yisheng).subList(0, length);
						YiShengJianJie[] doctors2 = new YiShengJianJie[length];
						for (int i = 0; i < length; i++) {
							doctors2[i] = doctors.get(i);
						}
						yiShengAdapter.setData(doctors2);
						getYiShengGridView().setAdapter(yiShengAdapter);
						AppDataUtil.refreshGridFooter(getYiShengGridView(), 20, true);
						if (yiShengFrame != null) {
							yiShengFrame.setVisibility(View.VISIBLE);
						}
					} else {
						// With no doctors, the footer and the whole doctor frame are hidden.
						AppDataUtil.hideFooter(getYiShengGridView());
						if (yiShengFrame != null) {
							yiShengFrame.setVisibility(View.GONE);
						}
					}
					TeMaiSouSuoV2Response temai = res.getTmssResponse();
					if (!ListUtil.isEmpty(temai.getTeMais())) {
						temaiAdapter = new PromoGridAdapter(XiangMuXiangQingActivity.this);
						temaiAdapter.setData(temai.getTeMais());
						getTemaiGridView().setAdapter(temaiAdapter);
						AppDataUtil.refreshGridFooter(getTemaiGridView(), 20, true);
						if (temaiFrame != null) {
							temaiFrame.setVisibility(View.VISIBLE);
						}
						if (temai.getTeMais().length == 0) {
							if (temaiFrame != null) {
								temaiFrame.setVisibility(View.GONE);
							}
						}
					} else {
						// With no promos, the old adapter is emptied and replaced by a blank one,
						// and the grid height is set to 0. This collapses the space the previous
						// items took up.
						if (temaiAdapter != null) {
							temaiAdapter.clear();
						}
						getTemaiGridView().setAdapter(new PromoGridAdapter(XiangMuXiangQingActivity.this));
						ViewGroup.LayoutParams temaiParam = getTemaiGridView().getLayoutParams();
						temaiParam.height = 0;
						getTemaiGridView().setLayoutParams(temaiParam);
						AppDataUtil.hideFooter(getTemaiGridView());
						if (temaiFrame != null) {
							temaiFrame.setVisibility(View.GONE);
						}
					}
				} else {
					onFailure(response);
				}
			}

			@Override
			public void onFailure(Object response) {
				// Resets the case preview to the zero state and hides the doctor and promo frames.
				// The intro text and its click handler are left as they were.
				anLiFrame.setVisibility(View.GONE);
				getShuQianImage().setImageDrawable(null);
				getShuHouImage().setImageDrawable(null);
				shouShuText.setText("0个真实案例");
				AppDataUtil.hideFooter(getYiShengGridView());
				if (yiShengFrame != null) {
					yiShengFrame.setVisibility(View.GONE);
				}
				AppDataUtil.hideFooter(getTemaiGridView());
				if (temaiFrame != null) {
					temaiFrame.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppUtil.trackEvent(R.string.XiangMuXiangQing);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Closes any open popup and then always leaves through the base back handling, unlike the
	 * overridden back key.
	 */
	public void onClickBack(View v) {
		expandTabView.closePopup();
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (expandTabView != null) {
			// The back key first only closes an open popup; the screen finishes only when
			// closePopup returns false.
			if (!expandTabView.closePopup()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

}
