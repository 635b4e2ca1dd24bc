/*
 * Shows, for one tag, a header of doctors above a paged list of posts, with a horizontal tag strip
 * and a popup grid for switching tags. refresh and each tag choice call loadTags, which resets
 * paging and sends one request. Its response fills the tag views (only while currentTag equals
 * parentTag), sizes the doctor header and passes the first post page to showContents. Pulling up
 * runs onLoadMore for the next page of 10, which also ends in showContents, and every path stops
 * the list's indicators through finishLoading. contentAdapter is shared state: when it is null the
 * next page replaces the list, otherwise the page is appended.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.activitys.base.BaseActivity;
import com.ralvilor.activitys.base.ChooserCallback;
import com.ralvilor.adapters.DoctorGridAdapter;
import com.ralvilor.adapters.PostSummaryAdapter;
import com.ralvilor.adapters.StringChoiceAdapter;
import com.ralvilor.mobileapp.db.entities.NeiRongJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.AnBiaoQianSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.AnBiaoQianSouSuoResponse;
import com.ralvilor.mobileapp.web.controller.api.message.NeiRongSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.NeiRongSouSuoResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.HorizontalListView;
import com.ralvilor.widget.XListView;

import java.util.ArrayList;
import java.util.Arrays;

public class OnlineChooseZiXunActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private Context context;

	private XListView contentListView;
	PostSummaryAdapter contentAdapter;
	private ListView doctorListView;
	private DoctorGridAdapter doctorAdapter;
	HorizontalListView tagListView;
	StringChoiceAdapter tagAdapter;
	private GridView subGridView;
	private TextView titleView;

	private LayoutInflater inflater;
	private View headerView;
	private View moreDoctorLayout;

	RelativeLayout popupLayout;
	ImageView arrowButton;

	/**
	 * Filled from the stored user token on the first refresh and kept from then on while it stays
	 * non-null.
	 */
	private String sessionId = null;

	/**
	 * Zero-based page of posts last asked for; onLoadMore raises it and sends it as the begin
	 * page.
	 */
	private int pageIndex = 0;

	ArrayList<String> tags;
	String currentTag = "";
	private String parentTag = "";
	/**
	 * Height of one doctor row in dp; the header list is sized to this times the number of
	 * doctors, so it needs no scrolling of its own.
	 */
	private float itemHeightDp = 126.5f;
	/**
	 * When fewer doctors than this come back, the "more doctors" link is hidden.
	 */
	private int doctorLimit = 2;

	/**
	 * Reused for each rotation; setRotate replaces its previous contents, so the turn never adds
	 * up across clicks.
	 */
	private Matrix rotateMatrix = new Matrix();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.online_choose_yisheng_list_layout);
		this.context = this;

		inflater = this.getLayoutInflater();

		Intent intent = getIntent();
		// The tag list is filled only when currentTag equals parentTag, so both start from the
		// same extra, and that first load fills it; callers that pass no tag open the root list.
		parentTag = currentTag = intent.hasExtra("DATA_TAG") ? intent.getStringExtra("DATA_TAG") : "";

		AppUtil.initImageLoader(getApplicationContext());
		
		// Shared by the horizontal strip and the popup grid, and created before super.onCreate so
		// it exists before the base class runs.
		popupCallback = new ChooserCallback() {
			@Override
			public void onResult(int position, Object selected) {
				// 点击下面的item时，重新联网加载帖子
				popupLayout.setVisibility(View.GONE);
				arrowButton.setImageResource(R.drawable.home_arrow_down);

				currentTag = selected + "";

				// 替换tag列表中所选的tag
				ArrayList<String> tagList = new ArrayList<String>(tags);
				// The popup grid keeps its first order while tags is reordered, so the chosen tag
				// is found by value rather than by its popup position.
				tagList.remove(currentTag);
				tagList.add(1, currentTag);
				tags = new ArrayList<String>(tagList);

				tagAdapter.updateItems(tagList);
				tagListView.setChoiceAdapter(tagAdapter);

				// Clearing the adapter makes showContents build a new list from the new tag's
				// first page instead of appending it to the old tag's posts.
				contentAdapter = null;
				loadTags();
			}

			@Override
			public void onSelect(Object selected) {
				popupLayout.setVisibility(View.GONE);
				currentTag = selected + "";
				contentAdapter = null;
				loadTags();
			}
		};

		super.onCreate(savedInstanceState);
	}

	private ChooserCallback popupCallback;

	@Override
	@SuppressWarnings("deprecation")
	public final void initViews() {
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.zhumei_title_textview);
		titleView.setText("专家在线");

		// 横向标签列表
		tagListView = (HorizontalListView) findViewById(R.id.choose_erji_prj_listview);
		StringChoiceAdapter emptyTagAdapter = new StringChoiceAdapter(context);
		// An empty adapter stands in until loadTags has tags to show.
		tagListView.setChoiceAdapter(emptyTagAdapter);

		// 帖子列表相关
		contentListView = (XListView) findViewById(R.id.tiezi_xlistview);
		contentListView.setFastScrollEnabled(false);
		// Stays off until showContents sees a full page.
		contentListView.setPullLoadEnable(false);
		// 填写加载更多过程和刷新过程中使用的回调函数
		contentListView.setOnLoadListener(new XListView.OnLoadListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore() {
				// Pages are requested one at a time from the running index; loadTags (a refresh or
				// a tag change) resets it to 0. On failure the index steps back and the list is
				// told loading stopped.
				pageIndex++;

				String[] tags = new String[] { currentTag };

				NeiRongSouSuoRequest request = new NeiRongSouSuoRequest();
				request.setBeginPage(pageIndex);
				request.setPageSize(10);
				request.setTags(tags);

				AppUtil.sendRequest(context, request,
						"https://service.example/api/neiRongSouSuo",
						NeiRongSouSuoResponse.class, new ResponseCallback() {
							@Override
							public void onSuccess(Object result) {
								if (result != null
										&& result instanceof NeiRongSouSuoResponse) {
									NeiRongSouSuoResponse response = (NeiRongSouSuoResponse) result;
									showContents(response);
								}
							}

							@Override
							public void onFailure(Object result) {
								// Undoes the increment, so a failed request for page 2 leaves the
								// index at 1 and the next pull asks for page 2 again.
								if (pageIndex > 0) {
									pageIndex--;
								}
								finishLoading();
							}
						});
			}
		});

		// 头部医生列表
		headerView = inflater.inflate(
				R.layout.online_choose_yisheng_header_layout, null);
		moreDoctorLayout = headerView.findViewById(R.id.more_yisheng_layout);
		doctorListView = (ListView) headerView
				.findViewById(R.id.yisheng_listview);
		// Passing false makes the doctor header unselectable. Its list starts one row tall until
		// the doctor count is known.
		contentListView.addHeaderView(headerView, null, false);
		contentListView.setDividerHeight(0);
		// 点击帖子列表中的帖子项时，进入帖子的详情页面
		contentListView.setOnItemClickListener(this);
		((LinearLayout.LayoutParams) doctorListView.getLayoutParams()).height = AppUtil
				.dpToPx(context, itemHeightDp);
		// 点击查看更多医生，进入更多医生页面
		moreDoctorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startIntent = new Intent(context,
						ChooseZiXunMoreYiShengActivity.class);
				startIntent.putExtra("DATA_TAG", currentTag);
				startActivity(startIntent);
			}
		});

		// 标签弹出列表
		popupLayout = (RelativeLayout) findViewById(R.id.ll_popup);
		TextView titleView = (TextView) popupLayout
				.findViewById(R.id.prj_erji_pop_title);
		titleView.setText(currentTag + "全部分类");
		arrowButton = (ImageView) findViewById(R.id.more_prj_arrow_btn);
		arrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only VISIBLE and GONE are toggled; any other visibility leaves the popup and
				// arrow unchanged.
				if (popupLayout.getVisibility() == View.VISIBLE) {
					popupLayout.setVisibility(View.GONE);
					arrowButton.setImageResource(R.drawable.home_arrow_down);
				} else if (popupLayout.getVisibility() == View.GONE) {
					// 下拉列表弹出
					popupLayout.setVisibility(View.VISIBLE);
					// 箭头旋转180度
					Bitmap b = ((BitmapDrawable) getResources().getDrawable(
							R.drawable.home_arrow_down)).getBitmap();
					// The arrow is rebuilt from the down-arrow resource each time, so a 180-degree
					// turn always gives the up arrow; closing sets the resource back.
					rotateMatrix.setRotate(180);
					Bitmap newB = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
							b.getHeight(), rotateMatrix, true);
					arrowButton.setImageBitmap(newB);
				}
			}
		});
		// Tapping the shaded area outside the grid closes the popup the same way the arrow does.
		popupLayout.findViewById(R.id.popup_dail_shadow).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupLayout.setVisibility(View.GONE);
						arrowButton
								.setImageResource(R.drawable.home_arrow_down);
					}
				});
		subGridView = (GridView) popupLayout
				.findViewById(R.id.choose_prj_erji_gridview);
	}

	@Override
	public final void refresh() {
		// Read only once; later refreshes reuse the stored value.
		if (sessionId == null) {
			sessionId = UserPrefs.getUserToken(context);
		}

		loadTags();
	}

	public void onClickBack(View view) {
		this.onBackPressed();
	}

	final void loadTags() {
		// This loads the tag's first page, so paging starts over.
		pageIndex = 0;
		AnBiaoQianSouSuoRequest request = new AnBiaoQianSouSuoRequest();
		request.setTag(currentTag);
		request.setParentTag(parentTag);
		request.setPageSize(10);

		AppUtil.sendRequest(context, request,
				"https://service.example/api/anBiaoQianSouSuo", AnBiaoQianSouSuoResponse.class,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object result) {
						if (result != null
								&& result instanceof AnBiaoQianSouSuoResponse) {
							AnBiaoQianSouSuoResponse response = (AnBiaoQianSouSuoResponse) result;
							// 仅在根标签下填充标签列表
							if (parentTag.equals(currentTag)) {
								// An empty or null tag array leaves the previous tag views in
								// place.
								String[] tagArray = response.getTags();
								if (tagArray != null && tagArray.length > 0) {
									tags = new ArrayList<String>(Arrays
											.asList(tagArray));
									// 填充标签横向列表
									tagAdapter = new StringChoiceAdapter(context,
											tags, popupCallback);
									tagListView.setChoiceAdapter(tagAdapter);

									// 填充标签下拉列表
									ArrayList<String> subTags = new ArrayList<String>(
											tags);
									// The popup grid leaves out the first tag, while the
									// horizontal strip keeps it.
									subTags.remove(0);
									StringChoiceAdapter subTagAdapter = new StringChoiceAdapter(
											context, subTags, popupCallback, (byte) 0);
									subGridView.setAdapter(subTagAdapter);
								}
							}

							// 当请求到的帖子列表返回时，设置头部医生列表
							moreDoctorLayout.setVisibility(View.VISIBLE);
							// Each load first shows the "more" link, and the branches below hide
							// it when the doctor list is short or missing.
							YiShengSouSuoResponse yisResponse = response
									.getYsssResponse();
							if (yisResponse != null) {
								YiShengJianJie[] yiList = yisResponse
										.getYiShengJianJies();
								// 设置给医生列表
								doctorAdapter = new DoctorGridAdapter(context,
										yiList);
								doctorListView.setAdapter(doctorAdapter);
								if (yiList != null && yiList.length > 0) {
									// For three doctors the list is 3 × 126.5 = 379.5 dp tall;
									// with one doctor it is 126.5 dp and, being below doctorLimit,
									// the "more" link is hidden.
									int itemCount = yiList.length;
									((LinearLayout.LayoutParams) doctorListView
											.getLayoutParams()).height = AppUtil
											.dpToPx(context, itemCount
													* itemHeightDp);
									if (yiList.length < doctorLimit) {
										moreDoctorLayout
												.setVisibility(View.GONE);
									}
								} else {
									((LinearLayout.LayoutParams) doctorListView
											.getLayoutParams()).height = 0;
									moreDoctorLayout.setVisibility(View.GONE);
								}
							} else {
								((LinearLayout.LayoutParams) doctorListView
										.getLayoutParams()).height = 0;
								moreDoctorLayout.setVisibility(View.GONE);
							}

							// 设置给帖子列表
							showContents(response.getNrssResponse());
						} else {
							// A null or wrongly typed result still stops the refresh indicator,
							// but the list is left as it was.
							finishLoading();
						}
					}

					@Override
					public void onFailure(Object result) {
						finishLoading();
					}
				});
	}

	final void showContents(NeiRongSouSuoResponse response) {
		if (response != null) {
			NeiRongJianJie[] postList = response.getNeiRongs();
			// Pull-to-load is turned on only when a page brings a full 10 posts; a short page or an
			// empty one turns it off.
			if (postList != null && postList.length >= 10) {
				contentListView.setPullLoadEnable(true);
			} else {
				contentListView.setPullLoadEnable(false);
			}
			// A null adapter means a fresh list, which takes the page even if it is empty.
			// Otherwise only non-empty pages are appended, tagged with the current pageIndex.
			if (contentAdapter == null) {
				contentAdapter = new PostSummaryAdapter(context, postList);
				contentListView.setAdapter(contentAdapter);
			} else {
				if (postList != null && postList.length > 0) {
					contentAdapter.appendItems(postList, pageIndex);
				}
			}
		} else {
			// A response with no post data clears the list to an empty adapter.
			contentAdapter = new PostSummaryAdapter(context);
			contentListView.setAdapter(contentAdapter);
		}
		finishLoading();
	}

	private void finishLoading() {
		// Both indicators are stopped whichever one was running, so one call fits a refresh and a
		// load-more alike.
		contentListView.stopRefresh();
		contentListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (contentAdapter == null) {
			return;
		}
		NeiRongJianJie[] postSums = contentAdapter.getItems();
		int postID = -1;
		// Uses the row id, not position, to index the items; an id outside the array leaves postID
		// at -1, and nothing opens.
		if (postSums != null && postSums.length > (int) id && (int) id >= 0) {
			postID = postSums[(int) id].getId();
		}

		if (postID != -1) {
			Intent intent = new Intent(context, SheQuTieZiXiangQingActivity.class);
			intent.putExtra("id", postID);
			startActivity(intent);
		}
	}
}
