/*
 * Shows a doctor's detail page. onCreate reads the requested id from the intent and prepares the
 * image loader. onRefresh binds the views and wires the favorite toggle. onReset fetches one
 * homepage response that fills the header, recommendation text, consult buttons, bio web view,
 * likes, reviews, cases and the first page of related items. Its callbacks write into fields that
 * onRefresh assigns, so onRefresh must run before a response arrives. onRefresh2 reruns onReset
 * after a delay, and onLoadMore appends further related-item pages while loadingEnabled allows it.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ralvilor.R;
import com.ralvilor.activitys.base.UmengSharedActivity;
import com.ralvilor.adapters.PromoGridAdapter;
import com.ralvilor.mobileapp.db.entities.ShareInfo;
import com.ralvilor.mobileapp.db.entities.YiShengBeanV2;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiSouSuoResponse;
import com.ralvilor.mobileapp.web.controller.api.message.ShouCangRequest;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Request;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Response;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengHomepageRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengHomepageResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengXiangQingV2Response;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuPingJiaBean;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuZanRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuZanResponse;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.MessageApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.net.SearchApi;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ListUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.TimeUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.AnLiView;
import com.ralvilor.widget.CircleImageView;
import com.ralvilor.widget.PingJiaItemView;
import com.ralvilor.widget.PullRefreshOutView;
import com.ralvilor.widget.PullRefreshOutView.OnLoadMoreListener;
import com.ralvilor.widget.PullRefreshOutView.OnRefreshListener;

/**
 * Registered in onRefresh as both the refresh and the load-more listener of its own
 * PullRefreshOutView.
 */
public class YiShengXiangQingActivity extends UmengSharedActivity implements OnRefreshListener,OnLoadMoreListener
{
	PullRefreshOutView pullRefreshView;
    StaggeredGridView gridView;
    /**
     * Related-items adapter. Each non-empty refresh replaces it with a new one, and load-more
     * appends to it. It is null until related items first arrive, which stops onLoadMore from
     * sending any request.
     */
    PromoGridAdapter adapter;
	
	private WebView webView;
	private ScrollView scrollView;
	private Button onlineConsultButton;
	private Button phoneConsultButton;
	private RelativeLayout contentLayout;
	private RelativeLayout recommendTitleLayout;
	private RelativeLayout hospitalLayout;
	private RelativeLayout zanJiedaLayout;
	private RelativeLayout popupLayout;
	
	private View bottomLine;
    private View recommendLine;
    
    /**
     * Id from the "id" intent extra. It is sent in the homepage, favorite and like requests,
     * passed to the answer list, and saved in the instance state.
     */
    Integer requestId;
    private ImageLoader imageLoader;
    private CircleImageView avatarImage;
    private ImageView bgImage;
    private ImageView certifiedIcon;
    private ImageView jianIcon;
    ImageView zanIcon;
    private TextView nameText;
	private TextView qualificationText;
	private TextView yearsText;
	TextView zanCountText;
    private TextView answerCountText;
    private TextView recommendText;
    private TextView answerArrowText;
    private LinearLayout answerLayout;
    private LinearLayout consultToolsLayout;
    private LinearLayout reviewContainer;
    private LinearLayout caseContainer;
    private LinearLayout reviewLayout;
    private LinearLayout caseSectionLayout;
    private LinearLayout relatedLayout;
    private TextView hospitalTitleText;
    private TextView shareButtonText;
    private TextView favoriteText;
    private TextView titleText;
    
    /**
     * Last related-items page requested by load-more. It is reset to 0 when a refresh shows the
     * first page, so the next load-more asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * Gate against overlapping load-more requests. It is cleared before a request and set again
     * only on a non-empty success; a failure or an empty page leaves it false, so loading stops
     * until a refresh brings related items again.
     */
    boolean loadingEnabled = true;
    /**
     * Doctor id taken from the homepage response. It stays -1 until onReset succeeds. The
     * load-more search and the ZiXunActivity intent send this id, not requestId.
     */
    int yiShengId = -1;
    String yiShengName = "";
    private String pendingText = null;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and requestId are set before super.onCreate, so both are in place before any
		// setup the base class performs.
		setContentView(R.layout.yishengxiangqing_layout);
		final Intent intent = getIntent();
		// getIntExtra returns 0 when the extra is missing; onRestoreInstanceState treats 0 as no
		// id and replaces it from the saved state.
		requestId  = intent.getIntExtra("id", 0);
		AppUtil.initImageLoader(context);
		 imageLoader = ImageLoader.getInstance();
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onRefresh() {
	    
	    View backView = findViewById(R.id.zhumei_title_back_button);
	    titleText = (TextView) findViewById(R.id.zhumei_title_textview);
	    backView.setVisibility(View.VISIBLE);
	    shareButtonText = (TextView) findViewById(R.id.zhumei_right_title_textview);
	    shareButtonText.setVisibility(View.VISIBLE);
	    shareButtonText.setText("");
	    // setCompoundDrawables uses the drawable's bounds as given, so each drawable is first
	    // sized to its minimum width and height.
	    Drawable drawable= getResources().getDrawable(R.drawable.title_top_shared_img);
	    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	    shareButtonText.setCompoundDrawables(drawable,null,null,null);
	    favoriteText = (TextView) findViewById(R.id.zhumei_right2_title_textview);
	    favoriteText.setVisibility(View.VISIBLE);
	    favoriteText.setText("");
	    Drawable drawable1= getResources().getDrawable(R.drawable.title_top_favorties_img);
	    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
	    favoriteText.setCompoundDrawables(drawable1,null,null,null);
	    
		
		contentLayout = (RelativeLayout) findViewById(R.id.yisheng_content_layout);
		bgImage = (ImageView) findViewById(R.id.yisheng_bg);
		avatarImage=(CircleImageView) findViewById(R.id.profile_image);
		certifiedIcon = (ImageView) findViewById(R.id.renzheng_iv);
		nameText = (TextView) findViewById(R.id.yisheng_xingMing);
		qualificationText = (TextView) findViewById(R.id.yisheng_ziZhi);
		yearsText = (TextView) findViewById(R.id.yisheng_congYeNianXian);
		zanCountText = (TextView) findViewById(R.id.zan_geshu);
		answerCountText = (TextView) findViewById(R.id.jieda_geshu);
		recommendText = (TextView) findViewById(R.id.tuijianliyou_textiew);
		jianIcon = (ImageView) findViewById(R.id.jian_icon);
		zanIcon = (ImageView) findViewById(R.id.zan_icon);
		recommendTitleLayout = (RelativeLayout) findViewById(R.id.tuijianliyou_title);
		recommendLine = findViewById(R.id.tuijianliyou_line);
		zanJiedaLayout = (RelativeLayout) findViewById(R.id.zan_jieda_layout);
		answerLayout = (LinearLayout) findViewById(R.id.jieda_layout);
		answerArrowText = (TextView) findViewById(R.id.jieda_jiatou);
		consultToolsLayout = (LinearLayout) findViewById(R.id.zixuntools);
		hospitalLayout = (RelativeLayout) findViewById(R.id.yisheng_yiyuan);
		scrollView = (ScrollView) findViewById(R.id.yishengxiangqing_scrollview);
		// The scroll view stays hidden until a successful homepage response makes it visible.
		scrollView.setVisibility(View.GONE);
		bottomLine = findViewById(R.id.bottom_view_line);
		webView = (WebView) findViewById(R.id.yishengxiangqing_webview);
		hospitalTitleText = (TextView) findViewById(R.id.yiyuan_title);
		
        caseContainer = (LinearLayout) findViewById(R.id.yisheng_anli_ll);
        reviewContainer = (LinearLayout) findViewById(R.id.yisheng_pingjia_ll);
        reviewLayout = (LinearLayout) findViewById(R.id.yishengpingjia);
        caseSectionLayout= (LinearLayout) findViewById(R.id.zhenshianli);
        relatedLayout = (LinearLayout) findViewById(R.id.xiangguanxiangmu);
        gridView = (StaggeredGridView) findViewById(R.id.xiangmu_grid_view);
        
		pullRefreshView = (PullRefreshOutView) findViewById(R.id.yishengxiangqing_pull_refresh);
		pullRefreshView.setOnRefreshListener(this);
		pullRefreshView.setOnLoadMoreListener(this);
		// Load-more starts disabled. onReset enables it only for certified doctors and disables it
		// again when they have no related items.
		pullRefreshView.setLoadMoreDisabled(true);
		
		phoneConsultButton = (Button) findViewById(R.id.dianhuazixun);
		onlineConsultButton = (Button) findViewById(R.id.tuwenzixun);
		// This popup is handed to each review item view, and a back press closes it first while it
		// is visible.
		popupLayout = (RelativeLayout) findViewById(R.id.pingjia_img_popup_rl);
		
		 // Favorite toggle. The tag holds the current state and is set only in onReset, so a tap
		 // before the homepage response arrives finds no tag and is ignored.
		 favoriteText.setOnClickListener(
	                new View.OnClickListener()
	                {
	                    
	                    @Override
	                    public final void onClick(final View v)
	                    {
	                        if (UserPrefs.isLoggedOut(context))
	                        {
	                        	Intent intent = new Intent(context, DengLuActivity.class);
	        					startActivityForResult(intent, 1004);
	                        } else
	                        {
	                            final Object favoriteTag = favoriteText.getTag();
	                            if (favoriteTag == null)
	                            {
	                                return;
	                            }
	                            // The tag is the favorite flag from the last homepage response or
	                            // the last successful toggle. It is sent unchanged and flipped
	                            // only after the server reports success.
	                            final int isFavorite = (Integer) favoriteTag;
	                            ShouCangRequest request = new ShouCangRequest();
	                            request.setShiQuXiao(isFavorite);
	                            request.setLeiXing((byte) AppDataUtil.threeSettleStates[0]);
	                            request.setId(requestId);
	                            final ResponseCallback callback = new ResponseCallback()
	                            {
	                                
	                                @Override
	                                public final void onSuccess(final Object responseObject)
	                                {
	                                    int newFavorite;
                                        Drawable drawable0;
	                                    // pairFlagValuesQ[1] is the value onReset shows with the
	                                    // pressed icon. On success a tag of [1] becomes [0] with
	                                    // the normal icon, and any other tag becomes [1] with the
	                                    // pressed icon.
	                                    if (isFavorite == AppDataUtil.pairFlagValuesQ[1])
	                                    {
	                                        newFavorite = AppDataUtil.pairFlagValuesQ[0];
	                                        drawable0= getResources().getDrawable(R.drawable.title_top_favorties_img);
	                                        
	                                    } else
	                                    {
	                                        newFavorite = AppDataUtil.pairFlagValuesQ[1];
	                                        drawable0= getResources().getDrawable(R.drawable.title_top_favorties_img_press);
	                                        
	                                    }
	                                    drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
	                                    favoriteText.setCompoundDrawables(drawable0,null,null,null);
	                                    favoriteText.setTag(newFavorite);
	                                }
	                                
	                                // A failed toggle leaves the tag and icon unchanged, so the
	                                // next tap sends the same request again.
	                                @Override
	                                public final void onFailure(final Object responseObject)
	                                {
	                                    
	                                }
	                            };
	                            HomeApi.getInstance().requestShouCang(context, request, callback);
	                        }
	                    }
	                });
	}

	@Override
	public final void onReset() {

        
        YiShengHomepageRequest request = new YiShengHomepageRequest();
        request.setId(requestId);
        request.setPageSize(20);
        HomeApi.getInstance();
        AppUtil.sendRequest( getApplicationContext(), request, "https://service.app.example/api/yiShengHomepage", YiShengHomepageResponse.class, new ResponseCallback()
        {
            @Override
            public final void onSuccess(final Object responseObj)
            {
            // A null or unexpected response returns early. On first load the scroll view stays
            // hidden; after a refresh the previous content stays.
            if (responseObj == null || !(responseObj instanceof YiShengHomepageResponse))
            {
                return;
            }
            YiShengHomepageResponse homepageResponse = (YiShengHomepageResponse) responseObj;
            final int isFavorite = homepageResponse.getYiShouCang();
            Drawable drawable0;
            
            // Only the favorited state sets an icon here; the normal icon was already set in
            // onRefresh.
            if (isFavorite == AppDataUtil.pairFlagValuesQ[1]){
                drawable0= getResources().getDrawable(R.drawable.title_top_favorties_img_press);
                drawable0.setBounds(0, 0, drawable0.getMinimumWidth(), drawable0.getMinimumHeight());
                favoriteText.setCompoundDrawables(drawable0,null,null,null);

            }
                
            // Setting the tag is what lets the favorite toggle send requests.
            favoriteText.setTag(isFavorite);
            final ShareInfo shareInfo = homepageResponse.getShareInfo();
            // The listener is replaced on each refresh and captures that response's share info; a
            // null share info makes taps do nothing.
            shareButtonText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(final View v)
                {
                    if (shareInfo != null)
                    {
                        shareInfo(shareInfo);
                    }
                }
            });
            
            YiShengXiangQingV2Response ysxqResponse=homepageResponse.getYsxqResponse();
            final YiShengBeanV2 yiSheng = ysxqResponse.getYiSheng();
            
            

            // 显示内容
            scrollView.setVisibility(View.VISIBLE);

            yiShengId = yiSheng.getId();
            yiShengName = yiSheng.getXingMing();

            String beiJingTu = yiSheng.getBeiJingTu();
            
            // An empty background URL makes the image INVISIBLE rather than GONE, so it keeps its
            // space and the header sizing below still applies.
            if(StringUtil.isNotEmpty(beiJingTu)){
                imageLoader.displayImage(beiJingTu, bgImage);
                bgImage.setVisibility(View.VISIBLE);
            }else{
                bgImage.setVisibility(View.INVISIBLE);
            }
            // The header is the screen width wide at a 1.6:1 ratio, rounded down. For a 1080-pixel
            // screen, 1080 / 1.6 = 675, so the image and the content layout both get a height of
            // 675.
            int width = ScreenUtil.getInstance(context).screenWidth;
            float h = width / 1.6F;
            int height = (int) Math.floor(h);
            ViewGroup.LayoutParams lp=null;
            lp = bgImage.getLayoutParams();  
            lp.width=width;
            lp.height=height;
            bgImage.setLayoutParams(lp);
            
            lp = contentLayout.getLayoutParams();
            lp.height=height;
            contentLayout.setLayoutParams(lp);//resize 内容区域占据规定高度
            
            
            // The avatar is cached in memory and on disk and not scaled. The default doctor
            // drawable shows for an empty URL or a failed load.
            DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(false)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(null)
            .showImageOnFail(R.drawable.zhuanjia)
            .showImageForEmptyUri(R.drawable.zhuanjia)
            .displayer(new SimpleBitmapDisplayer()).build();
            
            imageLoader.displayImage(yiSheng.getTouXiang(), avatarImage, avatarOptions);
            
            // yiRenZheng == 1 marks a certified doctor. The same test below decides the
            // recommendation text, load-more, title, bio source and like section.
            if (yiSheng.getYiRenZheng() == 1)
            {
                certifiedIcon.setVisibility(View.VISIBLE);
            } else
            {
                certifiedIcon.setVisibility(View.INVISIBLE);
            }
            
            nameText.setText(yiShengName);
            qualificationText.setText(yiSheng.getZiZhi());
            String years = AppDataUtil.formatWorkYears(yiSheng.getCongYeNianXian());
            // Removes a separator fragment that formatWorkYears may add to its output.
            years = years.replace("  | ", "");
            yearsText.setText(years);
            hospitalTitleText.setText(ysxqResponse.getYiYuanMingCheng());

            // 加载部分人推荐理由
            if (yiSheng.getYiRenZheng() == 1)
            {
                final String[] tuijianliyou = yiSheng.getTuiJianLiYous();
                // Joins at most the first three recommendation entries with no separator; for
                // {"A", "B", "C", "D"} the text is "ABC".
                String text="";
                if (tuijianliyou != null && tuijianliyou.length > 0)
                {
                	webView.setVisibility(View.GONE);
                	if(tuijianliyou.length>0)
                		text=tuijianliyou[0];
                	if(tuijianliyou.length>1)
                		text= text+tuijianliyou[1];
                	if(tuijianliyou.length>2)
                		text=text+tuijianliyou[2];
                	recommendText.setText(text);
                    // Tapping the recommendation opens WebViewActivity with the doctor's jianJie
                    // text, the same intent the phone button and the web view use.
                    recommendText.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public final void onClick(final View v)
                        {
                        	AppUtil.trackEvent(R.string.ZhuanJiaJieShaoXiangQing);
                        	
                        	Intent intent = new Intent(YiShengXiangQingActivity.this, WebViewActivity.class);
    						intent.putExtra("title", "专家详情");
    						intent.putExtra("leixing", "zhuanjia");
    						intent.putExtra("content", yiSheng.getJianJie());
        					startActivity(intent);
                        }
                    });

                } else{

                    // A certified doctor with no recommendation entries shows the web view in
                    // place of the recommendation text.
                    webView.setVisibility(View.VISIBLE);
                    recommendText.setVisibility(View.GONE);
                }
            } else
            {
                // Uncertified doctors lose the likes/answers row, the recommendation header and
                // line, zanIcon and jianIcon.
                zanJiedaLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                recommendText.setVisibility(View.GONE);
                recommendTitleLayout.setVisibility(View.GONE);
                recommendLine.setVisibility(View.GONE);
                zanIcon.setVisibility(View.GONE);
                jianIcon.setVisibility(View.GONE);
              
            }
            
         // 咨询，方便后面Intent使用
            final int zhiBanXuHao = homepageResponse.getZhiBanXuHao();
            // A non-negative zhiBanXuHao sends online consult to OnlineChooseZiXunActivity with
            // that value. A negative one sends it to ZiXunActivity with the doctor's name and id.
            // Only the first branch sets the button label.
            if (zhiBanXuHao >= 0)
            {
                onlineConsultButton.setText("在线咨询");
                onlineConsultButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(final View v)
                    {
                        // Nothing starts here when checkLogin returns false.
                        if (checkLogin())
                        {
                            Intent intent = new Intent(YiShengXiangQingActivity.this, OnlineChooseZiXunActivity.class);
                            intent.putExtra("zhibanxuhao", zhiBanXuHao);
                            startActivity(intent);

                        }
                        
                    }
                       
                });
            } else
            {
                // 在线咨询
                onlineConsultButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(final View v)
                    {
                    	AppUtil.trackEvent(R.string.ZhuanJia_TuWenZiXun);
                        if (checkLogin())
                        {
                            Intent intent = new Intent(YiShengXiangQingActivity.this, ZiXunActivity.class);
                            intent.putExtra("yishengName", yiShengName);
                            // yiShengName and yiShengId are read at tap time, after this response
                            // has set them.
                            intent.putExtra("yishengID", yiShengId);
                            startActivity(intent);

                        }
                        
                        
                    }
                       
                });
            }
          // 电话咨询
            phoneConsultButton.setOnClickListener(new View.OnClickListener()
            {
                // This button starts WebViewActivity with the jianJie content and records the same
                // tracking event as the recommendation text.
                @Override
                public final void onClick(final View v)
                {

                	AppUtil.trackEvent(R.string.ZhuanJiaJieShaoXiangQing);
                	
                	Intent intent = new Intent(YiShengXiangQingActivity.this, WebViewActivity.class);
					intent.putExtra("title", "专家详情");
					intent.putExtra("leixing", "zhuanjia");
					intent.putExtra("content", yiSheng.getJianJie());
					startActivity(intent);
                	
                    
                        
                }
                   
            });
    
            
            
         // 加载个人简介
            String text = ysxqResponse.getZhaiYao();
            // Certified doctors keep the zhaiYao summary as the web view text and get load-more.
            // Uncertified doctors show the full jianJie text instead.
            if (yiSheng.getYiRenZheng() == 1)
            {
            	pullRefreshView.setLoadMoreDisabled(false);
            	titleText.setText("专家工作室");
            	consultToolsLayout.setVisibility(View.VISIBLE);
            	// The touch listener returns false, so the WebView still receives every event;
            	// each ACTION_UP also opens the detail page.
            	webView.setOnTouchListener(new View.OnTouchListener() {

		            @Override
		            public boolean onTouch(View v, MotionEvent ev) {
		                final int action = ev.getAction();
		                if (action == MotionEvent.ACTION_UP)
		                {
		                	AppUtil.trackEvent(R.string.ZhuanJiaJieShaoXiangQing);
		                	Intent intent = new Intent(YiShengXiangQingActivity.this, WebViewActivity.class);
							intent.putExtra("title", "专家详情");
							intent.putExtra("leixing", "zhuanjia");
							intent.putExtra("content", yiSheng.getJianJie());
							startActivity(intent);
							
		                	
		                }
		                return false;
		            }
		        });
            	
            	View.OnClickListener clickListener = new View.OnClickListener()
                {
                    @Override
                    public final void onClick(final View v)
                    {
                    	AppUtil.trackEvent(R.string.ZhuanJiaJieShaoXiangQing);
                    	Intent intent = new Intent(YiShengXiangQingActivity.this, WebViewActivity.class);
    					intent.putExtra("title", "专家详情");
    					intent.putExtra("leixing", "zhuanjia");
    					intent.putExtra("content", yiSheng.getJianJie());
    					startActivity(intent);
                        
                    }
                };
            	webView.setOnClickListener(clickListener);
            }else{
            	// For uncertified doctors the web view wraps its content, the bottom line and
            	// consult tools are hidden, and the pull view's bottom margin is set to 0.
            	pullRefreshView.setLoadMoreDisabled(true);
            	
            	 text = yiSheng.getJianJie();
            	 ViewGroup.LayoutParams lparam = webView.getLayoutParams();
            	 lparam.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            	 webView.setLayoutParams(lparam);//重新设置WebView高度
            	 bottomLine.setVisibility(View.GONE);
            	 titleText.setText("医生详情");
            	 consultToolsLayout.setVisibility(View.GONE);
            	 // This cast requires the pull view's parent to be a LinearLayout.
            	 LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) pullRefreshView.getLayoutParams();
            	 layoutParams.bottomMargin=0;
            	 pullRefreshView.setLayoutParams(layoutParams);
            }
           
            // Null or blank text hides the web view. Otherwise the trimmed text is wrapped in a
            // grey font tag and shown at a default font size of 14.
            if (text != null && text.trim().length() > 0)
            {
                text = text.trim();
                webView.getSettings().setDefaultFontSize(14);
                text = "<font color=\"#666666\">" + text + "</font>";
                // The text is loaded as UTF-8 HTML, so the Chinese text renders and the colour
                // value is kept intact.
                webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            } else {
                webView.setVisibility(View.GONE);
            }
            
            // 查看医院点击进入医院详情页面
            hospitalLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(final View v)
                {
                	AppUtil.trackEvent(R.string.YiYuanXiangQing);
                    // Opens the hospital page, passing the doctor's hospital id under "yiyuanid".
                    Intent intent = new Intent(getApplicationContext(), YiYuanXiangQingActivity.class);
                    intent.putExtra("yiyuanid", yiSheng.getYiYuan());
                    startActivity(intent);
                }
            });
            
            
            if (yiSheng.getYiRenZheng() == 1)
            {
	          //显示或隐藏赞 
            	final byte isZan=homepageResponse.getZanGuo();
            	// The like count and consult count come from the homepage response, not from the
            	// doctor bean.
            	final int zanCount= homepageResponse.getZanShu();
            	final int zixunCount = homepageResponse.getZiXunShu();
            	zanCountText.setText(""+zanCount);
                
                	answerCountText.setText(""+zixunCount);
                 	// Both the arrow and the whole answers row open the answer list for requestId.
                 	View.OnClickListener gotoAnswerList=new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						//需要跳转到另一个页面
    						Intent intent = new Intent(getApplicationContext(),ZhuanjiajiedaListActivity.class);
    						intent.putExtra("id", requestId);
    						startActivity(intent);
    						
    					}
    				};
    				answerArrowText.setOnClickListener(gotoAnswerList);
    				answerLayout.setOnClickListener(gotoAnswerList);
                
                //赞
                if(isZan==0)
                	zanIcon.setImageResource(R.drawable.zan_normal);
                else
                	zanIcon.setImageResource(R.drawable.zan_press);
                   
                // The like icon starts as normal when zanGuo is 0 and pressed for any other value.
                zanIcon.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public final void onClick(final View v)
                    {
                    	// A successful like replaces the count with the server's zanShu and shows
                    	// the pressed icon; a failure changes nothing.
                    	if(checkLogin()){
	                        YongHuZanRequest dianZanRequest = new YongHuZanRequest();
	                        dianZanRequest.setXiangMuId(requestId);
	                        dianZanRequest.setLeiXing(AppDataUtil.LIKE_TYPES[1]);
	                        ResponseCallback dianZanCallback = new ResponseCallback()
	                        {
	                    
	                            @Override
	                            public final void onSuccess(final Object responseObject)
	                            {
	                                
	                                if (responseObject!=null && responseObject instanceof YongHuZanResponse){
	                                	YongHuZanResponse zanResponse= (YongHuZanResponse) responseObject;
	                                	zanCountText.setText(""+zanResponse.getZanShu());
	                                	zanIcon.setImageResource(R.drawable.zan_press);
		                                ToastUtil.showToast(getApplicationContext(), "集赞最多的专家有机会登上首页明星专家榜"); 
	                                }
	                                
	                                
	                            }
	                            
	                            @Override
	                            public final void onFailure(final Object responseObject)
	                            {
	                                
	                            }
	                        };
	                        MessageApi.likeUser(getApplicationContext(), dianZanRequest, dianZanCallback);
                    	}                
                    }
                
                });
            }else{
            	zanJiedaLayout.setVisibility(View.GONE);
            }
            // 用户评价
			YongHuPingJiaBean[] yongHuPingJias = homepageResponse.getYhpjlbResponse().getPingJias();
			if (!ListUtil.isEmpty(yongHuPingJias))
			{
				
				// Clearing first stops a refresh from stacking new reviews under old ones. An
				// empty list hides the whole review section.
				reviewContainer.removeAllViews();
				for (int i = 0; i < yongHuPingJias.length; i++)
				{
					PingJiaItemView item = new PingJiaItemView(getApplicationContext(), yongHuPingJias[i],popupLayout);
					reviewContainer.addView(item.getView());
					
				}
			} else
			{
                reviewLayout.setVisibility(View.GONE);
			}
				
			// 案例
			AnLiSouSuoResponse anliResponse=homepageResponse.getAlssResponse();
			scrollView.setVisibility(View.VISIBLE);
			AnLiJianJie[] anLiJianJies =anliResponse.getAnLiJianJies();
			// Cases follow the same pattern: clear, then add one AnLiView per entry. No cases
			// hides the case section.
			if (!ListUtil.isEmpty(anLiJianJies))
			{
				
				caseContainer.removeAllViews();
				for (int i = 0; i < anLiJianJies.length; i++)
				{
				    AnLiView anLiView = new AnLiView(YiShengXiangQingActivity.this);
				    anLiView.setData(anLiJianJies[i]);
					caseContainer.addView(anLiView.getView());
					
				}
			} else
			{
			    caseSectionLayout.setVisibility(View.GONE);

			}
			
			//相关项目
			TeMaiJianJie []  teMais = homepageResponse.getTmssResponse().getTeMais();
			
			if (!ListUtil.isEmpty(teMais))
			{
                // A new adapter on each refresh drops earlier pages, and paging starts over from
                // the first extra page.
                pageIndex = 0;
                loadingEnabled = true;
                adapter = new PromoGridAdapter(YiShengXiangQingActivity.this);
                adapter.addAll(teMais);
                gridView.setAdapter(adapter);
                AppDataUtil.refreshGridFooter(gridView, 20, true);

			} else{

                // With no related items, the footer and section are hidden and load-more is turned
                // off.
                AppDataUtil.hideFooter(gridView);
                pullRefreshView.setLoadMoreDisabled(true);
                relatedLayout.setVisibility(View.GONE);
                
    		}
		}
            

		// A failed request leaves the page as it was: hidden on first load, unchanged after a
		// refresh.
		@Override
		public final void onFailure(final Object responseObj)
		{

		}
	});

	}
	
	/**
	 * Goes through onBackPressed, so a visible popup closes before the page does.
	 */
	public void onClickBack(View v)
	{
		this.onBackPressed();
	}
	
    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
    	try {
    		// Stored under the same "id" key as the intent extra, so onRestoreInstanceState can
    		// recover it.
    		outState.putInt("id", requestId);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
        	// The saved id replaces requestId only when requestId is 0, the getIntExtra default
        	// for a missing extra.
        	if((requestId==0|| requestId==null) && savedInstanceState.containsKey("id")){
        		requestId= savedInstanceState.getInt("id");
        	}
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    
    @Override
    public void onBackPressed()
    {
    	// While the review image popup is visible, a back press only closes it. Otherwise result
    	// code 1004 is set and the page finishes.
    	if(popupLayout!=null && (popupLayout.getVisibility()==View.VISIBLE)){
    		
    		popupLayout.setVisibility(View.GONE);
    	}
    	else
    	{
	    	setResult(1004);
	        super.onBackPressed();
    	}
    }
    
    @Override
    public void onResume()
    {
        
    	// scrollView is null until onRefresh binds it; after that each resume scrolls the page
    	// back to the top.
    	if (scrollView != null)
    		scrollView.smoothScrollTo(0, 0);
    		super.onResume();
    }

	@Override
	public final void onLoadMore() {
		pullRefreshView.postDelayed(new Runnable() {
            
            @Override
            public final void run() {
            	if(adapter!=null && loadingEnabled){
            	loadingEnabled =false;
            	// pageIndex rises before the request and is not lowered on failure. From 0 after a
            	// refresh, the first load-more asks for page 1 with 20 items and the next asks for
            	// page 2.
            	pageIndex = pageIndex+1;
            	TeMaiSouSuoV2Request request = new TeMaiSouSuoV2Request();
        		request.setBeginPage(pageIndex);
        		request.setPageSize(20);
        		request.setYiSheng(yiShengId);
        		request.setLeiXing(1);
            	ResponseCallback callback = new ResponseCallback() {

    				@Override
    				public void onSuccess(Object responseObject) {
    					// Loading is re-enabled first, then cleared again below if the page comes
    					// back empty.
    					loadingEnabled=true;
    					if(responseObject!=null && responseObject instanceof TeMaiSouSuoV2Response){
    						TeMaiJianJie[] teMais = ((TeMaiSouSuoV2Response) responseObject).getTeMais();
    						if (!ListUtil.isEmpty(teMais))
    						{
    							
    							if(adapter==null)
    								adapter = new PromoGridAdapter((Activity)context);
    			                // Appends to whatever adapter the field holds now, so if a refresh
    			                // replaced it in the meantime, this page lands in the new one.
    			                adapter.addAll(teMais);
    			                adapter.notifyDataSetChanged();
    			                AppDataUtil.refreshGridFooter(gridView, 20, true);
    						}
    						else{
    							
    							AppDataUtil.hideFooter(gridView);
    							pullRefreshView.setLoadMoreDisabled(true);
    			                loadingEnabled=false;
    						}
    					}else{
    						// A response of any other type is handled as a failure, which leaves
    						// loading disabled.
    						onFailure(responseObject);
    					}
    					
    				}

    				@Override
    				public void onFailure(Object responseObject) {
    					loadingEnabled=false;
    					
    				}

    
            	};
            	SearchApi.requestTeMaiSearch(context,request, callback);
            	}
            	pullRefreshView.onLoadMoreComplete();
            }
        }, 1000);
	}

	@Override
	public final void onRefresh2() {
		pullRefreshView.postDelayed(new Runnable() {
            
            @Override
            public final void run() {
                // Do work to refresh the list here.
            	String label = TimeUtil.formatNow();

                // Update the LastUpdatedLabel
                pullRefreshView.setLastUpdatedLabel(label);
            	onReset();
            }
        }, 500);
		
	}
	
}
