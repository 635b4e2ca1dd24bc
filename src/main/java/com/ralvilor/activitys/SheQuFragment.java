/*
 * Community home tab with a pull-to-refresh post list whose header holds a paged strip of boards
 * and a stack of pinned topics, all filled from one paged homepage request. onCreateView builds
 * the views once and caches rootView, so later calls only detach it from its old parent and return
 * it. loadPage(0) replaces the adapter and rebuilds the board strip and pinned rows, while higher
 * pages only append posts. pageIndex is the page cursor that the load listener advances and
 * onFailure rolls back. Opening a post or the publish screen sets needRefresh, which makes
 * onResume redraw the list.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.ralvilor.R;
import com.ralvilor.activitys.base.ChooserCallback;
import com.ralvilor.adapters.PostSummaryAdapter;
import com.ralvilor.adapters.SheQuBanKuaiPagerAdapter;
import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.BanKuaiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.HuaTiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.SheQuHomepageRequest;
import com.ralvilor.mobileapp.web.controller.api.message.SheQuHomepageResponse;
import com.ralvilor.net.AppSignature;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.XListView;

import java.util.ArrayList;

public class SheQuFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Page name reported to analytics when the page starts in onResume and ends in onPause.
	 */
	private final String tag = "SheQuFragment";
	private View rootView;
	private XListView listView;

	private PostSummaryAdapter listAdapter;

	private View headerView;
	private CirclePageIndicator pageIndicator;
	private AutoScrollViewPager viewPager;
	private View bankuaiListLayout;
	private LinearLayout headLayout;
	private LayoutInflater inflater;

	/**
	 * 点击了版块
	 */
	private ChooserCallback bankuaiClickListener;

	/**
	 * Boards from the latest response, used for the board strip and to filter the boards offered
	 * on the publish screen.
	 */
	private BanKuaiJianJie[] bankuais;
	/**
	 * Pinned topics, replaced only when page 0 arrives, so later pages keep the first page's
	 * pinned rows.
	 */
	private HuaTiJianJie[] pinnedTopics;
	/**
	 * Snapshot of the adapter's items after each load, which onItemClick indexes by row id.
	 */
	private NeiRongJianJie[] topics;

	/**
	 * Fallback width used until onCreateView reads the real screen width; the board strip is sized
	 * from it.
	 */
	private int screenWidth = 1080;
	private TextView titleText;
	private TextView rightTitleText;

	/**
	 * Package-private so the listener classes in this package can start activities with it.
	 */
	Context context;
	/**
	 * Shared page cursor: refresh resets it to 0, load-more increments it, and a failed load-more
	 * steps it back.
	 */
	int pageIndex = 0;
	/**
	 * Set before leaving for a screen that may change posts; onResume redraws the list while it is
	 * true.
	 */
	boolean needRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Screen width and the image loader are set up on every view creation, before any adapter
		// can load images.
		AppSignature.initScreenWidth(getActivity());
		AppUtil.initImageLoader(getActivity().getApplicationContext());
		this.inflater = inflater;
		this.context = getActivity();
		// Views are built, and the first page requested, only on the first call; later calls reuse
		// the cached tree and its loaded data.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.main_tab_mark2_5, null);

			screenWidth = ScreenUtil.getInstance(getActivity()).screenWidth;

			titleText = (TextView) rootView
					.findViewById(R.id.zhumei_title_textview);
			titleText.setText("社区");

			rightTitleText = (TextView) rootView
					.findViewById(R.id.zhumei_right_title_textview);
			rightTitleText.setVisibility(View.VISIBLE);
			rightTitleText.setText("");

			Drawable drawable = getResources().getDrawable(
					R.drawable.titlebar_right_publish_btn);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its minimum size first or the publish icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			rightTitleText.setCompoundDrawables(null, null, drawable, null);
			rightTitleText.setOnClickListener(this);

			listView = (XListView) rootView.findViewById(R.id.shequ_xlistview);
			listView.setFastScrollEnabled(false);
			listView.setPullLoadEnable(true);
			// Refresh restarts at page 0 and load-more fetches the next page after pageIndex.
			listView.setOnLoadListener(new XListView.OnLoadListener() {
				@Override
				public void onRefresh() {
					pageIndex = 0;
					loadPage(pageIndex);
				}

				@Override
				public void onLoadMore() {
					pageIndex++;
					loadPage(pageIndex);
				}
			});
			headerView = this.inflater.inflate(R.layout.shequ_header_layout,
					null);
			pageIndicator = (CirclePageIndicator) headerView
					.findViewById(R.id.shequ_titles);
			viewPager = (AutoScrollViewPager) headerView
					.findViewById(R.id.shequ_view_pager);
			bankuaiListLayout = headerView.findViewById(R.id.bankuai_list_layout);
			headLayout = (LinearLayout) headerView
					.findViewById(R.id.shequ_shouye_head_layout);
			// The header is added before setAdapter, the order that older ListView versions
			// require.
			listView.addHeaderView(headerView);
			listView.setDividerHeight(0);
			listAdapter = new PostSummaryAdapter(context);
			listView.setAdapter(listAdapter);

			listView.setOnItemClickListener(this);

			bankuaiClickListener = new ChooserCallback() {

				@Override
				public void onSelect(Object item) {
					BanKuaiJianJie bankuai = (BanKuaiJianJie) item;
					Intent intent = new Intent(context,
							BanKuaiHomeActivity.class);
					intent.putExtra("bankuai", bankuai);
					context.startActivity(intent);
				}

				@Override
				public void onResult(int what, Object param) {

				}
			};
			loadPage(0);
		}
		// A view can have only one parent, so the cached root is detached from the previous
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 加载社区首页的一页数据，第0页时重建列表
	 */
	final synchronized void loadPage(final int beginPage) {
		// On page 0 a fresh adapter is set at once, so old posts disappear before the new page
		// arrives.
		if (beginPage == 0) {
			listAdapter = new PostSummaryAdapter(context);
			listView.setAdapter(listAdapter);
		}
		SheQuHomepageRequest request = new SheQuHomepageRequest();
		request.setBeginPage(beginPage);
		// Twenty posts per page; a shorter page is taken below as the last page.
		request.setPageSize(20);

		HomeApi.getInstance().requestSheQuHomepage(context, request,
				new ResponseCallback() {

					@Override
					public void onSuccess(Object response) {
						// A null or unexpected response only stops the refresh and load-more
						// indicators.
						if (response != null
								&& response instanceof SheQuHomepageResponse) {
							SheQuHomepageResponse sheQuHomepageResponse = (SheQuHomepageResponse) response;

							// 板块数据

							bankuais = sheQuHomepageResponse.getBanKuais();
							ViewGroup.LayoutParams viewPagerLayout = viewPager
									.getLayoutParams();
							viewPagerLayout.width = screenWidth;
							// Board row height is a quarter of the screen width less 40dp; for
							// example 1080 px at density 3 gives 1080 - 120 = 960 and a height of
							// 240. The integer division already truncates before floor.
							int itemWidth = screenWidth - AppUtil.dpToPx(context, 40);
							int itemheight = (int) Math.floor(itemWidth / 4);
							viewPagerLayout.height = itemheight;
							viewPager.setLayoutParams(viewPagerLayout);
							viewPager
									.setAdapter(new SheQuBanKuaiPagerAdapter(
											context, bankuais, bankuaiClickListener));
							// 不循环滚动
							viewPager.setCycle(false);
							pageIndicator.setViewPager(viewPager);
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bankuaiListLayout.getLayoutParams();
							// Fewer than five boards fit on one page, so the dots are hidden and
							// only 20dp is added. Otherwise 37dp leaves room for the dots; for
							// example 240 + 111 = 351 px at density 3.
							if (bankuais.length < 5) {// 一页，不聚焦点
								pageIndicator.setVisibility(View.GONE);
								layoutParams.height = itemheight + AppUtil.dpToPx(context, 20);//高度 圆点高度以及间距的高度 
							} else {
								pageIndicator.setVisibility(View.VISIBLE);
								layoutParams.height = itemheight + AppUtil.dpToPx(context, 37);//高度 圆点高度以及间距的高度 
							}
							bankuaiListLayout.setLayoutParams(layoutParams);

							// 内容列表

							NeiRongJianJie[] cententList = sheQuHomepageResponse
									.getHuaTis();

							// Pinned topics are read only from the first page.
							if (beginPage == 0) {
								pinnedTopics = sheQuHomepageResponse
										.getZhiDingHuaTis();
							}
							if (listAdapter == null) {
								listAdapter = new PostSummaryAdapter(context);
								listView.setAdapter(listAdapter);
							}

							// A missing or short page turns load-more off; only a full first page
							// turns it back on below.
							if (cententList == null || cententList.length < 20) {
								listView.setPullLoadEnable(false);
							}

							if (beginPage == 0) {
								if (cententList == null || cententList.length < 20) {
									listView.setPullLoadEnable(false);
								} else {
									listView.setPullLoadEnable(true);
								}

								// Old pinned rows are removed first so a refresh does not stack
								// duplicates.
								headLayout.removeAllViews();

								ViewGroup.LayoutParams headLayoutParams = headLayout
										.getLayoutParams();
								if (pinnedTopics != null && pinnedTopics.length > 0) {
									final float scale = ScreenUtil.getInstance(context).density;
									// Each pinned row is 35dp rounded to pixels; at density 3 that
									// is 105 px, so three topics make the header 315 px.
									int itemHeight = (int) (35 * scale + 0.5f);

									headLayoutParams.height = itemHeight
										* pinnedTopics.length;

								// Walking the array backwards and inserting each row at index 0
								// leaves the rows in array order.
								for (int ai = pinnedTopics.length - 1; ai >= 0; ai--) {
										final HuaTiJianJie t = pinnedTopics[ai];
									String zhaiYao = t.getZhaiYao();
										// Only the first line of the summary is shown. A null
										// summary throws inside the try and is swallowed, so the
										// row gets null text.
										try {
										if (zhaiYao.contains("\r\n")) {
												zhaiYao = zhaiYao.substring(0,
												zhaiYao.indexOf("\r\n"))
														.trim();
										}
									} catch (Exception e) {
									}

									final LinearLayout headItem = (LinearLayout) inflater
												.inflate(
												R.layout.shequ_head_listview_item,
												null);
									LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
													itemHeight);
									TextView biaoTiTextView = (TextView) headItem
											.findViewById(R.id.zhiding_biaoti);

									biaoTiTextView
											.setText(zhaiYao);
									biaoTiTextView.setTextSize(
											TypedValue.COMPLEX_UNIT_SP, 13);
									headLayout
											.addView(headItem, 0, itemLayout);
									// Tapping a pinned row sets needRefresh and opens that topic's
									// detail screen.
									headItem.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											int id = t.getId();
											needRefresh = true;
											Intent intent = new Intent(
													context,
													SheQuTieZiXiangQingActivity.class);
											intent.putExtra("id", id);
											startActivity(intent);
										}
									});
								}
								} else {
									// With no pinned topics the header collapses to 0 px, since 0
									// * scale + 0.5 truncates to 0.
									final float scale = ScreenUtil
										.getInstance(context).density;
									int margin0 = (int) (0 * scale + 0.5f);
									headLayoutParams.height = margin0;
								}
							}
							// Appends this page's posts to the current adapter, passing the page
							// number along with them.
							listAdapter.appendItems(cententList, beginPage);

							// Keeps topics in step with the adapter so onItemClick maps row ids to
							// the same posts.
							topics = listAdapter.getItems();
							// Both indicators are stopped because either gesture may have started
							// this load.
							listView.stopRefresh();
							listView.stopLoadMore();
						} else {
							listView.stopRefresh();
							listView.stopLoadMore();
						}
					}

				@Override
				public void onFailure(Object error) {
					// A failed page is rolled back only if the cursor still points at it. For
					// example, a failed load of page 3 sets pageIndex to 2, so the next load-more
					// asks for page 3 again; a refresh in the meantime has set it to 0 and is left
					// alone.
					if (beginPage > 0 && pageIndex == beginPage) {
						pageIndex = beginPage - 1;
					}
					listView.stopRefresh();
					listView.stopLoadMore();
				}
			});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		// The list is redrawn after a return from a detail or publish screen.
		if (needRefresh) {
		listAdapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.zhumei_right_title_textview:
			String loginUser = UserPrefs.getUserId(context);
			boolean loggedIn;
			// A null, empty or whitespace-only user id counts as logged out and opens the login
			// screen instead.
			if (loginUser != null && loginUser.trim().length() != 0) {
				loggedIn = true;
			} else {
				startActivity(new Intent(context, DengLuActivity.class));
				loggedIn = false;
			}
			if (loggedIn) {
				needRefresh = true;
				ArrayList<BanKuaiJianJie> banKuaiJianJies = new ArrayList<BanKuaiJianJie>();
				// Only boards whose getKeFaHuaTi() is 1 are passed on; before the first response
				// bankuais is null and an empty list is sent.
				if (bankuais != null) {
					for (int i = 0; i < bankuais.length; i++) {
						if (bankuais[i].getKeFaHuaTi() == 1) {
							banKuaiJianJies.add(bankuais[i]);
						}
					}
				}
		   		Intent intent = new Intent(context, FaTieActivity.class);
				// ArrayList is Serializable, so the whole list travels as one extra.
				intent.putExtra("bankuais", banKuaiJianJies);
				startActivity(intent);
			}

			break;
		default:
			break;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, not the position, is used as the index; negative or out-of-range ids in the
		// post list are ignored.
		int selectItemId = (int) id;
		int topicId = -1;
		if (parent instanceof XListView) {
			if (topics != null && topics.length > selectItemId
					&& selectItemId >= 0) {
				NeiRongJianJie topic = topics[selectItemId];
				topicId = topic.getId();
			}
		} else {
			if (pinnedTopics != null && pinnedTopics.length > selectItemId) {
				HuaTiJianJie huaTi = pinnedTopics[selectItemId];
				topicId = huaTi.getId();
			}
		}
		// -1 means no topic matched, so nothing is opened.
		if (topicId != -1) {
			needRefresh = true;
			Intent intent = new Intent(context, SheQuTieZiXiangQingActivity.class);
			intent.putExtra("id", topicId);
			startActivity(intent);
		}
	}

}
