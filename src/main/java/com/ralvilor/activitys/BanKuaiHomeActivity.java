/*
 * Shows one forum section in a pull-to-refresh list: a header carries the section's image, name,
 * description and its pinned topics, and the topics below load in pages of 20. The section comes
 * in as the serializable "bankuai" extra. Refresh resets the shared page counter to 0 and
 * load-more advances it, then loadPage sends the request. Its callback rebuilds the pinned rows on
 * page 0 and hands each page of topics to the adapter. Tapping a topic or a pinned row opens its
 * detail screen by id, and a publish button opens the post screen when the section allows posting.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvilor.R;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.activitys.base.BaseActivity;
import com.ralvilor.adapters.PostSummaryAdapter;
import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.BanKuaiHomepageRequest;
import com.ralvilor.mobileapp.web.controller.api.message.BanKuaiHomepageResponse;
import com.ralvilor.mobileapp.web.controller.api.message.BanKuaiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.HuaTiJianJie;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.widget.XListView;

import java.util.ArrayList;

public class BanKuaiHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	Context context;

	private XListView listView;
	private PostSummaryAdapter adapter;
	private View listLayout;
	private View bankuaiLayout;

	private TextView titleText;
	private TextView rightTitleText;

	private LinearLayout headLayout;
	private TextView bankuaiNameText;
	private TextView bankuaiDescText;
	private ImageView bankuaiImage;
	private View headerView;

	/**
	 * Pinned topics from the latest page-0 response; onItemClick looks clicks up here when they do
	 * not come from the XListView.
	 */
	private HuaTiJianJie[] pinnedTopics;
	/**
	 * The adapter's full item list after each append, indexed by row id in onItemClick.
	 */
	private NeiRongJianJie[] topics;
	private BanKuaiJianJie bankuaiInfo;

	private ImageLoader imageLoader;

	/**
	 * Zero-based page index shared by request and callback; the callback reads it when the
	 * response arrives, not when the request was sent.
	 */
	private int page = 0;

	boolean needsRefresh = false;

	private int designWidth = 1080;

	@Override
	public void onCreate(Bundle extras) {
		context = this;

		setContentView(R.layout.main_tab_mark2_5);

		AppUtil.initImageLoader(context);
		imageLoader = ImageLoader.getInstance();

		// Read before super.onCreate so the section is already set when initViews and loadPage
		// read it; the extra must be present, since both call methods on it directly.
		bankuaiInfo = (BanKuaiJianJie) getIntent().getSerializableExtra("bankuai");

		super.onCreate(extras);
	}

	/**
	 * 初始化View
	 */
	@Override
	public final void initViews() {
		((LinearLayout) findViewById(R.id.zhumei_title_back_button)).setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.zhumei_title_textview);
		titleText.setText("社区");

		rightTitleText = (TextView) findViewById(R.id.zhumei_right_title_textview);
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText("");

		// The publish icon and click handler are attached only when the section's flag equals 1;
		// otherwise the right title stays visible but empty and does nothing on click.
		if (bankuaiInfo.getKeFaHuaTi() == 1) {
			Drawable img = getResources().getDrawable(R.drawable.titlebar_right_publish_btn);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			rightTitleText.setCompoundDrawables(null, null, img, null);

			rightTitleText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 跳转到发帖页
					if (checkLogin()) {
						needsRefresh = true;
						ArrayList<BanKuaiJianJie> bankuais = new ArrayList<BanKuaiJianJie>();
						bankuais.add(bankuaiInfo);

						// Opens the post screen with this section as its only choice;
						// onActivityResult refreshes when that screen returns result code 1011.
						Intent intent = new Intent(context, FaTieActivity.class);
						intent.putExtra("bankuais", bankuais);
						intent.putExtra("isSingle", true);

						startActivityForResult(intent, 1011);
					}
				}

			});
		}

		listView = (XListView) findViewById(R.id.shequ_xlistview);
		listView.setFastScrollEnabled(false);
		listView.setPullLoadEnable(true);
		listView.setOnLoadListener(new XListView.OnLoadListener() {

			@Override
			public void onRefresh() {
				page = 0;
				refreshData();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request, so loadPage always asks for the page
				// after the last one loaded.
				page++;
				loadPage();
			}

		});
		// The header holds the section block and the pinned-topic container; its list block is
		// hidden just below.
		headerView = this.getLayoutInflater().inflate(R.layout.shequ_header_layout, null);
		bankuaiImage = (ImageView) headerView.findViewById(R.id.bankuai_img);
		bankuaiNameText = (TextView) headerView.findViewById(R.id.bankuai_name);
		bankuaiDescText = (TextView) headerView.findViewById(R.id.bankuai_miaoshu);
		headLayout = (LinearLayout) headerView.findViewById(R.id.shequ_shouye_head_layout);
		listLayout = (View) headerView.findViewById(R.id.bankuai_list_layout);
		bankuaiLayout = (View) headerView.findViewById(R.id.bankuai_layout);

		listLayout.setVisibility(View.GONE);
		bankuaiLayout.setVisibility(View.VISIBLE);

		// The header is added before setAdapter, which older Android list views require.
		listView.addHeaderView(headerView);
		listView.setDividerHeight(0);

		adapter = new PostSummaryAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Clears the list's bottom margin; the cast requires the list to sit in a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		params.bottomMargin = 0;
	}

	@Override
	public final void refreshData() {
		page = 0;
		loadPage();
	}

	private void loadPage() {
		final int sectionId = bankuaiInfo.getId();
		final String bankuaiImgUrl = bankuaiInfo.getZhuTu();
		final String bankuaiName = bankuaiInfo.getMingCheng();
		final String bankuaiDesc = bankuaiInfo.getMiaoShu();

		// Header text and image are refilled from bankuaiInfo on every page load, not only on page
		// 0.
		imageLoader.displayImage(bankuaiImgUrl, bankuaiImage);
		bankuaiNameText.setText(bankuaiName);
		bankuaiDescText.setText(bankuaiDesc);

		BanKuaiHomepageRequest request = new BanKuaiHomepageRequest();
		request.setId(sectionId);
		request.setBeginPage(page);
		// The page size of 20 is also the threshold below which the callback turns load-more off.
		request.setPageSize(20);
		HomeApi.getInstance();
		AppUtil.sendRequest(context, request, "https://service.app.example/api/banKuaiHomepageV2",
				BanKuaiHomepageResponse.class,
				new ResponseCallback() {

					@Override
					public void onSuccess(Object msg) {
						if (msg != null && msg instanceof BanKuaiHomepageResponse) {
							BanKuaiHomepageResponse resp = (BanKuaiHomepageResponse) msg;

							NeiRongJianJie[] datas = resp.getHuaTis();
							// Pinned topics are taken only from page 0, so loading later pages
							// leaves them unchanged.
							if (page == 0) {
								pinnedTopics = resp.getZhiDingHuaTis();
							}

							if (adapter == null) {
								adapter = new PostSummaryAdapter(context);
								listView.setAdapter(adapter);
							}

							// A missing or short page means no more data: for example, 12 topics
							// on page 3 turn load-more off. A full later page leaves the flag as
							// it was.
							if (datas == null || datas.length < 20) {
								listView.setPullLoadEnable(false);
							}

							// Page 0 sets the flag both ways, so a refresh after reaching the end
							// turns load-more back on when 20 or more topics come back.
							if (page == 0) {
								if (datas != null && datas.length >= 20) {
									listView.setPullLoadEnable(true);
								} else {
									listView.setPullLoadEnable(false);
								}

								// 新增置顶帖
								headLayout.removeAllViews();
								// Pinned rows are rebuilt from scratch on each page-0 response,
								// and the container height is set to the row count times the row
								// height.
								ViewGroup.LayoutParams headerParams = headLayout.getLayoutParams();

								if (pinnedTopics != null && pinnedTopics.length > 0) {
									// Converts 35dp to pixels and rounds: at density 3.0, 35*3+0.5
									// = 105.5 truncates to 105, so three pinned topics give a
									// 315-pixel block.
									int itemHeight = (int) (35.0f * ScreenUtil.getInstance(context).density
											+ 0.5f);

									headerParams.height = pinnedTopics.length * itemHeight;
									// Walking backwards and inserting each row at index 0 keeps
									// the array order: for A, B, C, C goes in first, then B before
									// it, then A, giving A, B, C.
									for (int i = pinnedTopics.length - 1; i >= 0; i--) {
										final HuaTiJianJie ht = pinnedTopics[i];
										String biaoti = ht.getZhaiYao();
										try {
											// Only the text before the first CRLF is shown,
											// trimmed; a summary without CRLF is used whole, and a
											// null summary throws inside the try, which is
											// ignored.
											if (biaoti.contains("\r\n")) {
												biaoti = biaoti.substring(0, biaoti.indexOf("\r\n")).trim();
											}
										} catch (Exception e) {
										}

										LinearLayout bankuaiItem = (LinearLayout) BanKuaiHomeActivity.this
												.getLayoutInflater()
												.inflate(R.layout.shequ_head_listview_item, null);
										LinearLayout.LayoutParams bankuaiItemParams = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

										TextView bankuaiItemTextView = (TextView) bankuaiItem
												.findViewById(R.id.zhiding_biaoti);
										bankuaiItemTextView.setText(biaoti);

										float size = 13f;
										bankuaiItemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

										headLayout.addView(bankuaiItem, 0, bankuaiItemParams);

										bankuaiItem.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												// Each listener captures its own final ht, so every
												// row opens the id of its own topic.
												int topicId = ht.getId();
												needsRefresh = true;

												Intent intent = new Intent(context, SheQuTieZiXiangQingActivity.class);
												intent.putExtra("id", topicId);
												startActivity(intent);
											}
										});
									}
								} else {// 如果没有置顶贴，就设置为0
									headerParams.height = (int) (ScreenUtil.getInstance(context).density
											* (0) + 0.5f);
								}
							}

							// The page number goes along with the data so the adapter can tell a
							// first page from an appended one; topics then mirrors the adapter's
							// list for onItemClick.
							adapter.appendItems(datas, page);
							topics = adapter.getItems();

							listView.stopRefresh();
							listView.stopLoadMore();

						} else {
							// Only load-more advances page, so stepping back makes the next
							// load-more ask for the same page again; page 0 is not lowered.
							if (page > 0) {
								page--;
							}
							listView.stopRefresh();
							listView.stopLoadMore();
						}
					}

					@Override
					public void onFailure(Object msg) {
						if (page > 0) {
							page--;
						}
						// Both indicators are stopped because this callback serves refresh and
						// load-more alike.
						listView.stopRefresh();
						listView.stopLoadMore();
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int topicId = -1;
		// The row id, not the position, is used as the index, because the position also counts the
		// header view added in initViews.
		int index = (int) id;
		if (parent instanceof XListView) {
			if ((topics != null) && (topics.length > index) && (index >= 0)) {
				topicId = topics[index].getId();
			}
		} else {
			if ((pinnedTopics != null) && (pinnedTopics.length > index)) {
				topicId = pinnedTopics[index].getId();
			}
		}

		// -1 means no match, so a click outside the arrays opens nothing.
		if (topicId != -1) {
			needsRefresh = true;
			Intent intent = new Intent(context, SheQuTieZiXiangQingActivity.class);
			intent.putExtra("id", topicId);
			startActivity(intent);
		}
	}

	public void onClickBack(View view) {
		onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on the result code, not the request code, so any child screen that returns 1011
		// triggers a refresh from page 0.
		if (resultCode == 1011) {
			refreshData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
