/*
 * Shows one case: the "id" and "zhutu" intent extras give the case id and a preview image, which
 * is shown at once. A single request then fills the text fields, up to four project tags, the HTML
 * body and a promo grid. Click listeners built from that same response open the hospital, doctor
 * or project detail screens. The case id is kept in saved state under the same "id" key. A Handler
 * is also built that, given message 0 with an int array of project ids, runs a separate promo
 * search.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.PromoGridAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiBeanV2;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiHomepageRequest;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiHomepageResponse;
import com.ralvilor.mobileapp.web.controller.api.message.AnLiXiangQingV2Response;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Request;
import com.ralvilor.mobileapp.web.controller.api.message.TeMaiSouSuoV2Response;
import com.ralvilor.net.HomeApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.net.SearchApi;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ListUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;

public class AnLiXiangQingActivity extends Activity {

	
	
	/**
	 * Set to this in onCreate and used for the screen-width lookup.
	 */
	private Context context;
	
	private TextView titleText;
	
	
	TextView caseNameView;
	
	TextView hospitalName;

	TextView doctorNameView;
	
	TextView priceView;
	
	TextView dateView;
	
	WebView webView;	
	
	ImageView mainImageView;
	
	View temaiLayout;
	StaggeredGridView temaiGridView;
	
    ImageLoader imageLoader;
	
	/**
	 * Stays 0 when the intent has no "id" extra; onRestoreInstanceState only replaces it while it
	 * is still 0.
	 */
	private Integer caseId = 0;
	
	RelativeLayout doctorLayout;
	
	TextView readCountView;
	
	/**
	 * Starts as the intent's "zhutu" extra and is replaced by the response's image URL when the
	 * response carries one.
	 */
	String mainImageUrl = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anlixiangqing_layout);
		this.context = this;
		
		caseId = getIntent().getIntExtra("id", 0);
		
		mainImageUrl = getIntent().getStringExtra("zhutu");
				
		AppUtil.initImageLoader(this.getApplicationContext());
		
		imageLoader = ImageLoader.getInstance();
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.zhumei_title_textview);
		titleText.setText("案例详情");
				
		caseNameView = (TextView) findViewById(R.id.anli_mingcheng);
		hospitalName = (TextView) findViewById(R.id.anli_yiyuanmingcheng);
		mainImageView = (ImageView) findViewById(R.id.anli_zhutu);

		doctorNameView = (TextView) findViewById(R.id.anli_yishengxingming);
		doctorLayout = (RelativeLayout)findViewById(R.id.anli_yisheng_layout);

		temaiLayout = findViewById(R.id.temai_framelayout);
		readCountView = (TextView)findViewById(R.id.yuedushu);

		priceView = (TextView)findViewById(R.id.anli_jiage);
		dateView = (TextView) findViewById(R.id.anli_date);
		webView = (WebView)findViewById(R.id.yishengxiangqing_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Starts the WebView on an empty page so nothing shows until the response body arrives.
        webView.loadData("", "text/html", "UTF-8");
        
		temaiGridView = (StaggeredGridView)findViewById(R.id.anli_temai_gridview);

		int width = ScreenUtil.getInstance(context).screenWidth;
		// Height is the screen width divided by 2.6667, floored; e.g. a width of 1080 gives
		// 404.99, so 404 px.
		int height = (int) Math.floor((float)width/(float)2.6667);//单位为像素
		
		// Setting both the layout params and the max bounds makes the image fill the full width at
		// that fixed ratio.
		ViewGroup.LayoutParams layoutParams = this.mainImageView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		mainImageView.setLayoutParams(layoutParams);
		mainImageView.setMaxHeight(height);
		mainImageView.setMaxWidth(width);
		
		// The intent image is shown before the request returns, so a picture is visible while the
		// details load.
		imageLoader.displayImage(mainImageUrl, mainImageView);
		
		
		//加载基本信息
		AnLiHomepageRequest userHomepageRequest = new AnLiHomepageRequest();
		// The request carries only the case id; everything else on the screen comes from its
		// response.
		userHomepageRequest.setId(caseId);
		HomeApi.getInstance();
		String url = "https://service.example/api/anLiHomepage";
		AppUtil.sendRequest(getApplicationContext(), userHomepageRequest,
				url, AnLiHomepageResponse.class, new ResponseCallback() {
					@Override
					public void onSuccess(Object obj) {
						
						// Any result that is not an AnLiHomepageResponse goes to onFailure, which
						// hides the promo grid.
						if(obj != null && obj instanceof AnLiHomepageResponse){

							AnLiHomepageResponse anLiHomepageResponse = (AnLiHomepageResponse) obj;
							AnLiXiangQingV2Response alxqResponse = anLiHomepageResponse.getAlxqResponse();
							final AnLiBeanV2 anLi = alxqResponse.getAnLi();

							mainImageUrl = anLi.getZhuTu();
							
							
							// The preview is replaced only when the response has a non-empty
							// image; otherwise the intent image stays.
							if(StringUtil.isNotEmpty(mainImageUrl)){
								imageLoader.displayImage(mainImageUrl, mainImageView);
							}
							
							String biaoti = anLi.getBiaoTi();
							// An empty title is shown as "".
							if(StringUtil.isEmpty(biaoti)){
								biaoti = "";
							}
							
							caseNameView.setText(biaoti);
							hospitalName.setText(alxqResponse.getYiYuanMingCheng());
							

							final String[] xiangMuMingChengs = alxqResponse.getXiangMuMingChengs();
							final int[] xiangMuids = anLi.getXiangMus();
							
							// The four tag views start out hidden in the layout, and only indexes
							// 0 to 3 are made visible. Names past the fourth are looped over but
							// never shown.
							if(xiangMuMingChengs != null && xiangMuids != null){
							
								TextView fenlei_tv_01 = (TextView) findViewById(R.id.fenlei_tv_01);
								TextView fenlei_tv_02 = (TextView) findViewById(R.id.fenlei_tv_02);
								TextView fenlei_tv_03 = (TextView) findViewById(R.id.fenlei_tv_03);
								TextView fenlei_tv_04 = (TextView) findViewById(R.id.fenlei_tv_04);
								
								
								for (int i = 0; i < xiangMuMingChengs.length; i++) {
									
									// Names and ids are paired by index. Each listener keeps its
									// own final copy of the id, so each tag opens its own project.
									final int xiangMuId = xiangMuids[i];
									
									String xiangMuMingcheng = xiangMuMingChengs[i];
									
									View.OnClickListener xiangmuListener = new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(getApplicationContext(),XiangMuXiangQingActivity.class);
											intent.putExtra("xiangmuid", xiangMuId);
											startActivity(intent);
										}
									};
									
									
									if(i == 0){
										fenlei_tv_01.setVisibility(View.VISIBLE);
										fenlei_tv_01.setText(xiangMuMingcheng);
										fenlei_tv_01.setOnClickListener(xiangmuListener);
									}
									if(i == 1){
										fenlei_tv_02.setVisibility(View.VISIBLE);
										fenlei_tv_02.setText(xiangMuMingcheng);
										fenlei_tv_02.setOnClickListener(xiangmuListener);
									}
									if(i == 2){
										fenlei_tv_03.setVisibility(View.VISIBLE);
										fenlei_tv_03.setText(xiangMuMingcheng);
										fenlei_tv_03.setOnClickListener(xiangmuListener);
									}
									if(i == 3){
										fenlei_tv_04.setVisibility(View.VISIBLE);
										fenlei_tv_04.setText(xiangMuMingcheng);
										fenlei_tv_04.setOnClickListener(xiangmuListener);
									}
								}
							}
							
							doctorNameView.setText(alxqResponse.getYiShengXingMing());
							priceView.setText("￥" + anLi.getJiaGe());
							dateView.setText("日期 " + AppDataUtil.formatDate(anLi.getShouShuShiJian()));
							// Concatenating with "" passes a String to setText, so the count is
							// shown as text.
							readCountView.setText(anLi.getYueDuShu()+"");
							
							// The body is loaded as HTML with no base URL; a null or empty body
							// hides the WebView instead.
							if(anLi.getZhengWen() != null && anLi.getZhengWen().length()>0){
								String content = anLi.getZhengWen();
								webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
							}else{
								webView.setVisibility(View.GONE);
							}
							
							View.OnClickListener hospitalListener = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(),YiYuanXiangQingActivity.class);
									// The hospital and doctor ids are read from the captured anLi
									// when the view is clicked.
									intent.putExtra("yiyuanid",anLi.getYiYuan());
									startActivity(intent);
								}
							};
							
							hospitalName.setOnClickListener(hospitalListener);
							
							doctorLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getApplicationContext(),YiShengXiangQingActivity.class);
									intent.putExtra("id",anLi.getYiSheng());
									startActivity(intent);
								}
							});
							
							TeMaiSouSuoV2Response tmssResponse = anLiHomepageResponse.getTmssResponse();
							
							// Promos come from the same response. A non-empty list gets a new
							// adapter, a footer refresh with 20, and a visible container. An empty
							// list hides both the footer and the container.
							if(!ListUtil.isEmpty(tmssResponse.getTeMais())){
								PromoGridAdapter adapter = new PromoGridAdapter(AnLiXiangQingActivity.this);
								adapter.setData(tmssResponse.getTeMais());
								temaiGridView.setAdapter(adapter);
								
								AppDataUtil.refreshGridFooter(temaiGridView, 20, true);
								if(temaiLayout != null){
									temaiLayout.setVisibility(View.VISIBLE);
								}
							}else{
								AppDataUtil.hideFooter(temaiGridView);
								if(temaiLayout != null){
									temaiLayout.setVisibility(View.GONE);
								}
							}
						}else{
							onFailure(obj);
						}
				}
					@Override
					public void onFailure(Object obj) {
						// Hides the footer and the grid itself; the grid's container keeps
						// whatever visibility it had.
						AppDataUtil.hideFooter(temaiGridView);
						if(temaiGridView != null){
							temaiGridView.setVisibility(View.GONE);
						}
				}
				});
	
		
		//加载特卖
		handler = new Handler() {
            // Handles only what == 0. msg.obj must be an int[] of project ids, and the search asks
            // for 3 results per page. The grid, a fresh adapter and the container are handed to
            // the loader to fill.
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                //根据项目加载特卖
                if(msg.what == 0){
                	
                	final int[] xiangmuids = (int[])msg.obj;

	                TeMaiSouSuoV2Request teMaiSouSuoV2Request = new TeMaiSouSuoV2Request();
	                teMaiSouSuoV2Request.setPageSize(3);
	                teMaiSouSuoV2Request.setXiangMus(xiangmuids);
	
	                PromoGridAdapter ad = new PromoGridAdapter(AnLiXiangQingActivity.this);
	                
	                SearchApi.loadTeMaiSearchSimple(getApplicationContext(),teMaiSouSuoV2Request, temaiGridView,ad, temaiLayout);
                }
            }
        };
        
	}
	
		
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Saved under "id", the same key the intent extra uses.
			outState.putInt("id", caseId);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores only when the intent gave no id, so an id from the intent is never overwritten.
		if(savedInstanceState != null && caseId == 0){
			if(savedInstanceState.containsKey("id")){
				caseId = savedInstanceState.getInt("id");
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	//做处理用
	private Handler handler = null;

	/**
	 * Receives the tapped view and behaves like the system back action.
	 */
	public void onClickBack(View v) {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session; onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
