/*
 * Shows one community topic: its opening post in a list header, the replies below it with paged
 * loading, report buttons for the post and each reply, and a reply bar that can attach selected
 * images. The topic id comes from the intent or saved state, and onRefresh builds and wires the
 * views using the inflater and context that onCreate sets. Both onReset and load-more go through
 * choosePhoto, which requests a page of 20 entries for topicId at beginPage. On page 0 the first
 * entry fills the header and the rest go to the adapter; later pages are appended whole. A sent
 * reply clears the draft and attachments, then reloads from page 0.
 */
package com.ralvilor.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralvilor.R;
import com.ralvilor.net.ActionApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.activitys.base.BaseImageChooserActivity;
import com.ralvilor.activitys.base.ChooserCallback;
import com.ralvilor.adapters.PostDetailAdapter;
import com.ralvilor.adapters.PublishedGridAdapter;
import com.ralvilor.mobileapp.db.entities.ShareInfo;
import com.ralvilor.mobileapp.web.controller.api.message.FaTieRequest;
import com.ralvilor.mobileapp.web.controller.api.message.FaTieResponse;
import com.ralvilor.mobileapp.web.controller.api.message.HuaTiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.HuaTiXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.HuaTiXiangQingResponse;
import com.ralvilor.mobileapp.web.controller.api.message.TieZiXiangQing;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuJuBaoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuJuBaoResponse;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ImageSelection;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.widget.LoadingDialog;
import com.ralvilor.widget.RoundImageView;
import com.ralvilor.widget.XListView;

import java.io.File;
import java.util.List;

/**
 * 帖子详情页面。
 */
public class SheQuTieZiXiangQingActivity extends BaseImageChooserActivity {
	/**
	 * Stays -1 when neither the intent nor saved state carries an "id"; that -1 is then sent as
	 * the topic in every request.
	 */
	private int topicId = -1; // 话题ID
	private View headerView;
	private XListView commentListView;
	private ImageLoader imageLoader;
	private LinearLayout imagesLayout;
	LayoutInflater inflater;

	PostDetailAdapter commentAdapter; // 帖子评论列表Adapter

	private ImageView userPhotoView; // 话题发起人头像View
	private TextView nickNameView; // 话题发起人昵称View
	private TextView postTimeView; // 话题发起人发话时间View
	private TextView reportView;

	private TextView contentView; // 话题内容View
	private WebView contentWebView; // 话题内容HTMLWebView
	private View bottomBar;
	LinearLayout moreLayout;
	Button moreButton;
	Button replyButton;
	Context context;
	View loadingView;

	/**
	 * Zero-based page index sent to the server; load-more raises it before requesting, and a
	 * failed request lowers it again.
	 */
	private int beginPage = 0; // 分页起始页
	private String errorHtml = "<html><body width='100%' height='100%' align='center'><h1>发生错误,请重试</h1></body></html>"; // WebView加载HTML内容发生异常时，加载此HTML代码

	/**
	 * Width of each header image, set in onRefresh to the screen width minus 20dp.
	 */
	private int imageWidth;
	private int screenWidth = 1080;
	/**
	 * Set from the topic on each successful load; once it becomes 0, the reply bar stays hidden
	 * for the life of the activity.
	 */
	private int allowComment = 1; // 是否允许评论。1：允许 0：否

	/**
	 * Receives report taps from the reply rows of PostDetailAdapter; position is the reply's index
	 * in the adapter's items and tag is the TextView that was tapped.
	 */
	private ChooserCallback itemListener=new ChooserCallback() {

		@Override
		public final void onSelect(Object obj) {

		}

		@Override
		public final void onResult(int position, Object tag) {
			// Nothing happens unless checkLogin passes, so no dialog or request is made for a user
			// who is not logged in.
			if (checkLogin()) {
				TextView tv = (TextView) tag;
				if (position >= 0) {
					if (commentAdapter != null) {

						// 找到该评论的帖子ID，用于举报
						int tieZiId = -1;
						List<TieZiXiangQing> items = commentAdapter.getItems();
						if (items != null && items.size() > 0) {
							for (int i = 0; i < items.size(); i++) {
								if (position == i) {
									TieZiXiangQing entry = (TieZiXiangQing) items
											.get(i);
									tieZiId = entry.getId();
									break;
								}
							}
						}
						// Copied into a final local so the dialog and response callbacks can
						// capture it.
						final int reportId = tieZiId;
						TextView v = (TextView) inflater.inflate(
								android.R.layout.simple_list_item_1, null);
						v.setText("确定举报吗？");
						v.setGravity(Gravity.CENTER);
						AlertDialog build = new AlertDialog.Builder(context)
								.setView(v)
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public final void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										})
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// 帖子评论举报
												YongHuJuBaoRequest request = new YongHuJuBaoRequest();
												request.setTieZiId(reportId);
												AppUtil.sendRequest(context,
														request,
														"https://service.app.example/api/yongHuJuBao",
														YongHuJuBaoResponse.class,
														new ResponseCallback() {
															@Override
															public void onSuccess(
																	Object response) {
																// 更新帖子评论列表中的《举报》标志
																List<TieZiXiangQing> items = commentAdapter
																		.getItems();
																// Marks the stored entry as reported and refreshes
																// the adapter so the row keeps its reported state
																// when it is rebound during scrolling.
																if (items != null
																		&& items.size() > 0) {
																	for (TieZiXiangQing tieZiEntry : items) {
																		if (reportId == tieZiEntry
																				.getId()) {
																			tieZiEntry
																					.setYiJuBao(1);
																			break;
																		}
																	}

																	commentAdapter
																			.notifyDataSetChanged();
																}

																// Also updates the tapped view directly and removes
																// its listener, so the same reply cannot be reported
																// twice from this row.
																tv.setText("已举报");
																tv.setOnClickListener(null);
															}

															// A failed report changes nothing; the row stays
															// clickable so the user can try again.
															@Override
															public void onFailure(
																	Object response) {
															}
														});
											}
										}).create();
						build.show();
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set and the inflater stored before super.onCreate, so the views and
		// inflater already exist if the base class's onCreate leads to onRefresh.
		context = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.shequ_tiezi_xiangqing_layout);

		// Sets up the shared ImageLoader before getInstance is called, because the avatar and
		// header images are loaded through it.
		AppUtil.initImageLoader(getApplicationContext());
		imageLoader = ImageLoader.getInstance();

		topicId = getIntent().getIntExtra("id", -1);

		inflater = getLayoutInflater();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Saved under the same "id" key that the intent extra uses, so restoring reads it back
			// the same way.
			outState.putInt("id", topicId);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The saved id is used only when the intent supplied none; an id from the intent
			// always takes precedence.
			if (topicId == -1) {
				if (savedInstanceState.containsKey("id")) {
					this.topicId = savedInstanceState.getInt("id");
				}
			}
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Builds the header, reply list, reply bar and attachment grid. It must run after onCreate has
	 * set the layout, the inflater and context.
	 */
	@Override
	public final void onRefresh() {
		ScreenUtil screenUtil = ScreenUtil.getInstance(context);
		screenWidth = screenUtil.screenWidth;

		loadingView = LoadingDialog.create(this);

		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		TextView v = ((TextView) findViewById(R.id.zhumei_title_textview));
		v.setText("帖子详情");

		commentListView = (XListView) findViewById(R.id.tiezi_pinglun_xlistview);
		commentListView.setFastScrollEnabled(false);
		commentListView.setPullLoadEnable(true);
		// Pull-to-refresh starts again from page 0, while load-more asks for the next page.
		// onFailure in choosePhoto reverses the increment, so the same page is retried next time.
		commentListView.setOnLoadListener(new XListView.OnLoadListener() {
			@Override
			public final void onRefresh() {
				onReset();
			}

			@Override
			public final void onLoadMore() {
				beginPage++;
				choosePhoto();
			}
		});

		headerView = inflater.inflate(R.layout.shequ_tiezi_xiangqing_head_layout, null);
		LinearLayout linearLayout = (LinearLayout) headerView.findViewById(R.id.shequ_tiezi_xiangqing_head_layout);
		FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
		// Converts 10dp to pixels with rounding, for example density 3 gives 30.5, which truncates
		// to 30.
		lp1.bottomMargin = (int) (10 * screenUtil.density + 0.5f);

		userPhotoView = (ImageView) headerView
				.findViewById(R.id.user_photo_big);
		nickNameView = (TextView) headerView.findViewById(R.id.yonghu_ningcheng);
		postTimeView = (TextView) headerView.findViewById(R.id.fatieshijian);
		contentView = (TextView) headerView.findViewById(R.id.tiezi_neirong);
		contentWebView = (WebView) headerView.findViewById(R.id.web_tiezi_neirong);
		imagesLayout = (LinearLayout) headerView.findViewById(R.id.shequ_content_tiezi_imgs_layout);

		// For example, a 1080px screen at density 3 gives 1080 - 60 = 1020px per image.
		imageWidth = (screenWidth - (int) (20 * screenUtil.density + 0.5f));

		int maxWidth = screenWidth - AppUtil.dpToPx(context, 95.0F);
		nickNameView.setMaxWidth(maxWidth);

		reportView = (TextView) headerView.findViewById(R.id.tiezi_jubao);
		bottomBar=findViewById(R.id.bottom_layout);

		// The adapter is set before the header is added; both are created here once per onRefresh.
		commentAdapter = new PostDetailAdapter(context, itemListener);
		commentListView.setAdapter(commentAdapter);
		commentListView.addHeaderView(headerView);
		commentListView.setDividerHeight(0);

		moreLayout = (LinearLayout) findViewById(R.id.show_more_layout);
		moreGridView = (GridView) findViewById(R.id.show_more_gridview);

		moreButton = (Button) findViewById(R.id.more_btn);
		moreButton.setVisibility(View.VISIBLE);
		messageEditText = (EditText) findViewById(R.id.my_wenzhangzhengwen);
		replyButton = (Button) findViewById(R.id.send_zixun);
		replyButton.setEnabled(false);

		// Leaves 130dp for the buttons beside the input, for example 1080 - 390 = 690px at density
		// 3.
		int editWidth = screenWidth - (int) (130 * screenUtil.density + 0.5f);
		ViewGroup.LayoutParams params = messageEditText.getLayoutParams();
		params.width = editWidth;
		messageEditText.setLayoutParams(params);

		popupLayout = (RelativeLayout) findViewById(R.id.ll_popup);
		// 开始的时候是隐藏软键盘
		AppUtil.hideKeyboard(messageEditText);
		// Moves focus to the title view so the input field does not take focus and open the
		// keyboard when the page opens.
		AppUtil.focusView(v);

		// Tracks the latest text so the reply button is enabled only while the input is not empty.
		// Clearing the input after a successful send therefore disables it again.
		TextWatcher textWatcher = new TextWatcher() {
			private CharSequence temp = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (temp.length() > 0) {
					replyButton.setEnabled(true);
					replyButton.setBackgroundResource(R.drawable.rounded_bg_ff4683_select);
				} else {
					replyButton.setEnabled(false);
					replyButton.setBackgroundResource(R.drawable.rounded_btn_ffa0bf);
				}
			}
		};
		messageEditText.addTextChangedListener(textWatcher);

		messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});

		// 发帖按钮监听
		replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks login first, then that the content is not empty and at most 1000
				// characters, before anything is sent.
				if (checkLogin()) {
					String content = messageEditText.getText().toString();
					if (StringUtil.isEmpty(content)) {
						ToastUtil.show(context, "内容不能为空");
						return;
					} else {
						if (content.length() > 1000) {
							ToastUtil.show(context, "内容过多");
							return;
						}
					}

					// Disabled while the request runs so a second tap cannot send the same reply
					// twice; onFailure enables it again.
					replyButton.setEnabled(false);
					AppUtil.hideKeyboard(messageEditText);

					// 发帖请求
					final FaTieRequest request = new FaTieRequest();
					request.setZhengWen(content);
					request.setHuaTi(topicId);

					// Attaches every image in the static ImageSelection.selectedImages list, in
					// list order; an empty list sends an empty array.
					File[] files = new File[ImageSelection.selectedImages.size()];
					for (int i = 0; i < ImageSelection.selectedImages.size(); i++) {
						String filePath = ImageSelection.selectedImages.get(i).getImagePath();
						File imgFile = new File(filePath);
						files[i] = imgFile;
					}

					request.setFiles(files);

					loadingView.setVisibility(View.VISIBLE);

					ActionApi.requestFaTie(context, request,
							new ResponseCallback() {
								@Override
								public void onSuccess(Object response) {
									loadingView.setVisibility(View.GONE);
									// A response of any other type is treated as a failure, which
									// hides the loading view and enables the button again.
									if (response != null
											&& response instanceof FaTieResponse) {
										// Clears the draft, the attachment marker, the shared
										// image list and the grid, then reloads from page 0 so the
										// new reply appears.
										messageEditText.setText("");
										moreButton.setText("");
										ImageSelection.selectedImages.clear();
										moreLayout.setVisibility(View.GONE);
										gridAdapter.startRefresh();

										onReset();
									} else {
										onFailure(response);
									}
								}

								@Override
								public void onFailure(Object response) {
									loadingView.setVisibility(View.GONE);
									replyButton.setEnabled(true);
								}
							});
				}
			}
		});

		messageEditText.setHint("回复楼主");
		messageEditText.setVisibility(View.VISIBLE);
		replyButton.setVisibility(View.VISIBLE);
		replyButton.setCompoundDrawables(null, null, null, null);
		replyButton.setPadding(0, 0, 0, 0);
		replyButton.setText("回复");
		replyButton.setBackgroundResource(R.drawable.rounded_btn_ffa0bf);

		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the attachment panel. When it closes, "●" on the button shows that
				// images are still selected; opening it hides the keyboard so the two do not
				// overlap.
				if (moreLayout.getVisibility() == View.VISIBLE) {
					moreLayout.setVisibility(View.GONE);
					if (ImageSelection.selectedImages.size() > 0) {
						moreButton.setText("●");
					} else {
						moreButton.setText("");
					}
				} else {
					moreButton.setText("");
					AppUtil.hideKeyboard(messageEditText);
					moreLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		gridAdapter = new PublishedGridAdapter(context, 4, (byte) 0);
		gridAdapter.startRefresh();
		moreGridView.setAdapter(gridAdapter);
		moreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The grid shows the selected images followed by one more cell; only that last
				// cell, at index selectedImages.size(), reacts by opening the image source popup.
				if (position == ImageSelection.selectedImages.size()) {
					popupLayout.setVisibility(View.VISIBLE);
					AppUtil.hideKeyboard(messageEditText);
					return;
				}
			}
		});
	}

	/**
	 * Resets paging to the first page and reloads it, which rebuilds the header from the opening
	 * post.
	 */
	@Override
	public final void onReset() {
		beginPage = 0;
		choosePhoto();
	}

	/**
	 * Loads the topic details and one page of up to 20 entries for topicId and beginPage, then
	 * updates the header, reply list and paging state. Both refresh and load-more go through here.
	 */
	private void choosePhoto() {
		HuaTiXiangQingRequest request = new HuaTiXiangQingRequest();
		request.setHuaTi(topicId);
		request.setBeginPage(beginPage);
		request.setPageSize(20);
		AppUtil.sendRequest(context, request,
				"https://service.app.example/api/huaTiXiangQing",
				HuaTiXiangQingResponse.class, new ResponseCallback() {
					@Override
					public void onSuccess(Object response) {
						if (response != null & response instanceof HuaTiXiangQingResponse) {
							HuaTiXiangQingResponse xiangQingResponse = (HuaTiXiangQingResponse) response;

							final HuaTiJianJie huaTi = xiangQingResponse.getHuaTi();
							TieZiXiangQing[] tieZis = xiangQingResponse.getTieZis();
							final ShareInfo shareInfo = xiangQingResponse.getShareInfo();
							// The share button in the title bar appears only when the server
							// returns share data; the tap hands that data to shareInfo.
							if (shareInfo != null) {
								TextView v = (TextView) findViewById(R.id.zhumei_right_title_textview);
								v.setVisibility(View.VISIBLE);
								v.setText("");

								Drawable d = getResources().getDrawable(R.drawable.title_top_shared_img);
								d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
								v.setCompoundDrawables(d, null, null, null);

								v.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (shareInfo != null) {
											shareInfo(shareInfo);
										}
									}
								});
							}

							if (huaTi != null) {
								// 是否允许评论。1：允许 0：否
								allowComment = huaTi.getKePingLun();
							}

							// When comments are not allowed, the reply bar is hidden and the
							// list's bottom margin is removed so the list fills the space.
							if (allowComment == 0) {
								bottomBar.setVisibility(View.GONE);

								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentListView.getLayoutParams();
								params.bottomMargin = 0;
								commentListView.setLayoutParams(params);
							}

							if (commentAdapter == null) {
								commentAdapter = new PostDetailAdapter(context, itemListener);
								commentListView.setAdapter(commentAdapter);
							}

							// Defaults to plain text when the response has no topic, so only
							// contentView is used in that case.
							int shiHTML = 0; // 是否带HTML格式。0：文字 1：HTML
							if (huaTi != null) {
								shiHTML = huaTi.getShiHTML();

								String imageUrl = huaTi.getLouZhuJianJie().getTouXiang();
								if (StringUtil.isNotEmpty(imageUrl)) {
									imageLoader.displayImage(imageUrl, userPhotoView);
								}
								nickNameView.setText(huaTi.getLouZhuJianJie().getNiCheng());

								// Only one of the two content views is shown: 1 uses the WebView
								// for HTML and 0 uses the plain TextView.
								if (shiHTML == 1) {
									contentView.setVisibility(View.GONE);
									contentWebView.setVisibility(View.VISIBLE);
								} else if (shiHTML == 0) {
									contentView.setVisibility(View.VISIBLE);
									contentWebView.setVisibility(View.GONE);
								}
							}

							// A page shorter than 20 means there is nothing more to load; for page
							// 0 the same check is made again below.
							if (tieZis == null || tieZis.length < 20) {
								commentListView.setPullLoadEnable(false);
							}
							if (tieZis != null && tieZis.length > 0) {
								int startIndex = 0;
								int itemNumber = 0;

								// On page 0 the first entry is the opening post shown in the
								// header, so it is left out of the reply list. For example, 20
								// entries give 19 replies, while a later page of 20 gives 20
								// replies.
								if (beginPage == 0) {
									itemNumber = tieZis.length - 1;
								} else {
									itemNumber = tieZis.length;
								}

								if (beginPage == 0) {
									// 更新话题首条发帖
									if (tieZis != null && tieZis.length >= 20) {
										commentListView.setPullLoadEnable(true);
									} else {
										commentListView.setPullLoadEnable(false);
									}

									postTimeView.setVisibility(View.VISIBLE);
									postTimeView.setText(tieZis[0].getChuangJianShiJian());

									String zhengWen = tieZis[0].getZhengWen();
									if (shiHTML == 0) {
										contentView.setText(zhengWen);
									} else if (shiHTML == 1) {
										// JavaScript is enabled and zoom controls are turned off
										// for the HTML body; any load error replaces the page with
										// errorHtml.
										contentWebView.getSettings().setJavaScriptEnabled(true);
										contentWebView.getSettings().setBuiltInZoomControls(false);
										contentWebView.getSettings().setUseWideViewPort(false);

										contentWebView.setWebViewClient(new WebViewClient() {
											@Override
											public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
												view.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", null);
											}

											@Override
											public void onPageFinished(WebView view, String url) {
												super.onPageFinished(view, url);
											}
										});

										contentWebView.loadDataWithBaseURL(null, zhengWen, "text/html", "UTF-8", null);
									}

									// 话题帖子图片
									String[] tuPians = tieZis[0].getTuPians();
									if (tuPians != null && tuPians.length > 0) {
										imagesLayout.removeAllViews();
										imagesLayout.setVisibility(View.VISIBLE);

										// Goes through the URLs from last to first and inserts
										// each view at index 0, so the final order on screen
										// matches tuPians.
										for (int i = tuPians.length - 1; i >= 0; i--) {
											try {
												final RoundImageView imageView = new RoundImageView(context);
												imageView.setImageResource(R.drawable.teizi_pinglun_img_default);
												imageView.enableRoundCorners();

												int pixels = (int) (2 * ScreenUtil.getInstance(context).density + 0.5f);
												imageView.setCornerRadius(pixels);

												imageView.setVisibility(View.VISIBLE);
												imageView.setBackgroundColor(getResources().getColor(R.color.white));
												imagesLayout.addView(imageView, 0);

												String imgUrl = tuPians[i];
												// Each view shows the default placeholder while
												// loading and if loading fails; onLoadingComplete
												// then resizes it to match the picture.
												imageLoader.displayImage(imgUrl, imageView, new ImageLoadingListener() {
													@Override
													public void onLoadingStarted(String arg0, View arg1) {
														try {
															RoundImageView m = (RoundImageView) arg1;
															m.setImageResource(R.drawable.teizi_pinglun_img_default);
														} catch (Exception ex) {
														}
													}

													@Override
													public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
														try {
															RoundImageView m = (RoundImageView) arg1;
															m.setImageResource(R.drawable.teizi_pinglun_img_default);
														} catch (Exception ex) {
														}
													}

													@Override
													public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
														// Keeps the bitmap's aspect ratio at full image
														// width; for example, a 800x600 bitmap at imageWidth
														// 1020 gets height 600*1020/800 = 765. With no
														// bitmap the view is square.
														int width = imageWidth;
														int height = imageWidth;

														if (arg2 != null) {
															int bmpWidth = arg2.getWidth();
															int bmpHeight = arg2.getHeight();

															height = (int) Math.ceil(((bmpHeight * imageWidth) / bmpWidth));
														}

														LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
														lp.bottomMargin = (int) (ScreenUtil.getInstance(context).density * 10 + 0.5f);
														arg1.setLayoutParams(lp);
													}

													@Override
													public void onLoadingCancelled(String arg0, View arg1) {
													}
												});
											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									}

									final int tieZiId = tieZis[0].getId();
									// The header report button gets a listener only if the post
									// has not been reported yet; otherwise it just shows the
									// reported text.
									if (tieZis[0].getYiJuBao() == 0) {
										reportView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												TextView tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, null);
												tv.setText("确定举报吗？");
												tv.setGravity(Gravity.CENTER);
												AlertDialog build = new AlertDialog.Builder(context).setView(tv)
														.setNegativeButton("取消", new DialogInterface.OnClickListener() {
															@Override
															public final void onClick(DialogInterface dialog, int which) {
																dialog.dismiss();
															}
														}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																dialog.dismiss();

																// 帖子举报
																YongHuJuBaoRequest request = new YongHuJuBaoRequest();
																request.setTieZiId(tieZiId);
																AppUtil.sendRequest(context, request,
																		"https://service.app.example/api/yongHuJuBao",
																		YongHuJuBaoResponse.class,
																		new ResponseCallback() {
																			@Override
																			public void onSuccess(Object response) {
																				// After a successful report the button shows "已举报"
																				// and its listener is removed, so the post cannot be
																				// reported again from here.
																				reportView.setText("已举报");
																				reportView.setOnClickListener(null);
																			}

																			@Override
																			public void onFailure(Object response) {
																			}
																		});
															}
														}).create();
												build.show();
											}
										});
									} else {
										reportView.setText(R.string.jubao_yijubao);
									}
								}

								// Copies the replies from tieZis, starting at index 1 on page 0.
								// startIndex is always 0, so the array is filled from the start.
								TieZiXiangQing[] items = new TieZiXiangQing[itemNumber];
								for (int i = startIndex; i < itemNumber; i++) {
									if (itemNumber == tieZis.length) {
										items[i] = tieZis[i];
									} else if (itemNumber == (tieZis.length - 1)) {
										items[i] = tieZis[i + 1];
									}
								}

								// beginPage is passed along so the adapter can tell whether to
								// start a new list or extend the current one.
								commentAdapter.appendItems(items, beginPage);
							}

							// The refresh and load-more indicators are stopped on every result,
							// including empty or unexpected responses, so the list never stays in
							// a loading state.
							commentListView.stopRefresh();
							commentListView.stopLoadMore();
						} else {
							commentListView.stopRefresh();
							commentListView.stopLoadMore();
						}
					}

					@Override
					public void onFailure(Object response) {
						// Undoes the increment from load-more so the failed page is requested
						// again next time; page 0 stays at 0.
						if (beginPage > 0) {
							beginPage--;
						}
						commentListView.stopRefresh();
						commentListView.stopLoadMore();
					}
				});
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		// Passes the chosen image straight to the base class, which handles it.
		super.onImageChosen(image);
	}

	public void onClickBack(View view) {
		onBackPressed();
	}

	/**
	 * Closes the activity; the title bar's back button also comes here through onClickBack.
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
