/*
 * System settings screen. onCreate sets the title and reads the user token once. Click handlers
 * check for updates, open the feedback screen, or open the app-store page and report that rating
 * action together with the app version.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.AppApplication;
import com.ralvilor.R;
import com.ralvilor.mobileapp.web.controller.api.message.AppPingFenRequest;
import com.ralvilor.mobileapp.web.controller.api.message.AppPingFenResponse;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppInfo;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.UpdateChecker;

/**
 * 系统设置
 */
public class AppSysSettingActivity extends Activity {

	private Context context;
	
	/**
	 * Null until onCreate reads it; then sent with the rating request.
	 */
	private String token = null;
	
	private TextView titleView;
	
	/**
	 * Kept so the update checker can inflate its views.
	 */
	private LayoutInflater layoutInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;	
		
		layoutInflater = this.getLayoutInflater();
				
		setContentView(R.layout.app_sys_setting);

	    AppUtil.initImageLoader(this.getApplicationContext());
		
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		
		titleView = (TextView) findViewById(R.id.zhumei_title_textview);
		titleView.setText("系统设置");
		
		token = UserPrefs.getUserToken(context);
	}
	
	public void softUpdateClick(View v){
		UpdateChecker.checkUpdate(context, layoutInflater);
	}
	
	
	/**
	 * 给我们好评
	 */
	public void giveOurHaoping(View v){
		try {
			// 跳转到应用市场，显示应用程序详细信息
			Uri uri = Uri.parse("market://details?id="
					+ AppApplication.instance.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
			// The version is the prefix followed by versionName; if the package lookup fails, the
			// prefix followed by "-1.0" is used instead.
			String version = AppInfo.getVersionPrefix();
			try {
				PackageManager manager = this.getApplicationContext().getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
				version += info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
			    version = version+"-1.0";
			}
			
			AppPingFenRequest appPingFenRequest = new AppPingFenRequest();
			appPingFenRequest.setToken(token);
			appPingFenRequest.setAppVersion(version);
			//发送请求
			AppUtil.sendRequest(context, appPingFenRequest, "https://service.example/api/appPingFen", AppPingFenResponse.class, new ResponseCallback() {
				@Override
				public void onSuccess(Object obj) {
					if(obj != null && obj instanceof AppPingFenResponse){
						AppPingFenResponse appPingFenResponse = (AppPingFenResponse) obj;
						if(appPingFenResponse.getJiangLiJiFen() > 0){
							appPingFenResponse.getJiangLiJiFen();
						}
					}
				}
				@Override
				public void onFailure(Object obj) {}
			});
			
			
		} catch (Exception e) {
			ToastUtil.show(context, "您还未安装应用市场");
		}
	}
	
	public void yiJianJianYiClick(View v){
        // Opens the feedback screen with no extras.
        Intent intent = new Intent(context,MyYijianjianyiActivity.class);
        
       	startActivity(intent);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// The application context is passed here, unlike the case-detail screen, which passes the
		// activity.
		MobclickAgent.onResume(getApplicationContext());       //统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	public void onClickBack(View v) {
		onBackPressed();
	}
}
