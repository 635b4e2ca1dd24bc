/*
 * Shows one consultation thread, lets the user reply with text or a photo, and lets them close the
 * consultation and then like the doctor. onReset loads the thread detail and rebuilds the list.
 * Both send paths go through the shared replyRequest and call onReset again after a successful
 * send. While the consultation is open and its type qualifies, handler message 0 starts a
 * one-minute timer, and each timer tick posts message 1, which calls onReset. cancelRefresh stops
 * that cycle when the consultation is closed or the activity is destroyed.
 */
package com.ralvilor.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.ralvilor.R;
import com.ralvilor.activitys.base.BaseImageChooserActivity;
import com.ralvilor.adapters.ConsultChatAdapter;
import com.ralvilor.mobileapp.db.entities.ZiXunBean;
import com.ralvilor.mobileapp.web.controller.api.message.GuanBiZiXunRequest;
import com.ralvilor.mobileapp.web.controller.api.message.GuanBiZiXunResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YongHuZanRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunHuiFuRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunNeiRongItem;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunXiangQingResponse;
import com.ralvilor.net.MessageApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.AudioPlayer;
import com.ralvilor.util.ImageSelection;
import com.ralvilor.util.LogUtil;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.XListView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class OnlinZiXunHuiHuaActivity extends BaseImageChooserActivity implements SensorEventListener
{
	private XListView listView;

	/**
	 * Reply request shared by the text path and the image path; after each send attempt,
	 * successful or not, it is replaced with a fresh instance, so an attached file or text never
	 * carries over to the next send.
	 */
	ZiXunHuiFuRequest replyRequest = new ZiXunHuiFuRequest();
	/**
	 * -1 means no consultation id was passed in the intent; onRestoreInstanceState fills it only
	 * in that case.
	 */
	int ziXunId = -1;
	/**
	 * Stays -1 until a detail load succeeds; the like request is sent only once this holds a real
	 * doctor id.
	 */
	int doctorId = -1;
	
	private TextView closeTextView, tipView;
	private Button sendButton;
	private SensorManager sensorManager;

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	
	Context context;
	private AudioPlayer audioHelper;
	TextView dialogTextView;
	
	Timer refreshTimer;
	TimerTask refreshTask;
	Handler handler;
	/**
	 * Incremented both when the timer is started and on every tick, so onReset can tell that the
	 * timer was already scheduled.
	 */
	int refreshCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		context = this;
		setContentView(R.layout.online_zixun_huihua_layout);		
		AppUtil.initImageLoader(getApplicationContext());
		ziXunId = getIntent().getIntExtra("ziXunId", -1);
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "PowerForRalvilor");
		refreshTimer = new Timer();
		// Runs on the Timer's background thread, so it only posts message 1 and leaves the reload
		// to the handler.
		refreshTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		// Created on the UI thread in onCreate, so both cases, and the onReset call in case 1, run
		// on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what){
				case 0:
					refreshCount++;
					// 首次刷新后启动定时器,每分钟刷新一次
					if (refreshTimer != null && refreshTask != null) {
						// First run after 60000 ms, then every 60000 ms. The null check skips
						// scheduling once cancelRefresh has nulled the timer and task, since a
						// cancelled Timer cannot take new tasks.
						refreshTimer.schedule(refreshTask, 60000, 60000);
					}
					break;
				case 1:
					refreshCount++;
					LogUtil.info("***在线咨询刷新***", "在线咨询刷新 times=" + refreshCount);
					onReset();
					break;
				default:
					break;
				}
			}
		};
		
		// Called last, after the layout, ziXunId, timer and handler are set up, so everything
		// later callbacks use already exists.
		super.onCreate(savedInstanceState);	
	}
	
	@Override
	public void onRefresh(){
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		
		TextView txt = (TextView) findViewById(R.id.zhumei_title_textview);
		txt.setText("咨询详情");
		
		closeTextView = (TextView) findViewById(R.id.zhumei_right_title_textview);
		closeTextView.setTextColor(getResources().getColor(R.color.textColorforItemTitle));
		closeTextView.setText("关闭咨询");
		
		tipView = (TextView) findViewById(R.id.zixun_guanbi_tip);
		emojiButton = (Button)findViewById(R.id.emoji_btn);
    	faceGridView = (GridView)findViewById(R.id.face_gridview);
		
		listView = (XListView)findViewById(R.id.zixun_xlistview);
		listView.setFastScrollEnabled(true);
		listView.setPullLoadEnable(false);
		// The list starts without a refresh indicator; pulling to refresh reloads the whole thread
		// through onReset, and load-more is disabled and only stops the indicators.
		listView.stopRefresh();
		listView.setOnLoadListener(new XListView.OnLoadListener(){
			@Override
			public void onRefresh() {
				onReset();
			}
			@Override
			public void onLoadMore() {
				listView.stopRefresh();	
				listView.stopLoadMore();
			}
		});
		listView.setDividerHeight(0);
		
		messageEditText = (EditText)findViewById(R.id.my_wenzhangzhengwen);
		sendButton = (Button)findViewById(R.id.send_zixun);
		// Input width is the screen width minus 90 dp in pixels, rounded by adding 0.5 before
		// truncating. For example, a width of 1080 at density 3 gives 1080 - 270 = 810.
		int screenWidth = ScreenUtil.getInstance(context).screenWidth-(int)(90 * ScreenUtil.getInstance(context).density + 0.5f); 
        
        // params is the same object that getLayoutParams returns, so the width set on the next
        // line is what setLayoutParams applies.
        ViewGroup.LayoutParams params = messageEditText.getLayoutParams();  
        messageEditText.getLayoutParams().width = screenWidth;
        messageEditText.setLayoutParams(params); 
		
		popupLayout = (RelativeLayout) findViewById(R.id.ll_popup);		
		
		AppUtil.hideKeyboard(messageEditText);
		AppUtil.focusView(txt);
		
		// Switches the button between two modes: send mode when the field has text, and add-photo
		// mode, with a camera icon and an 18 dp left pad, when it is empty. The tag set here is
		// what the touch listener reads to pick an action.
		TextWatcher textWatcher = new TextWatcher(){
		private CharSequence text = "";
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the latest text so afterTextChanged can test its length.
			text = s;
			
		}
		@Override
		public void afterTextChanged(Editable s) {
		if(text.length()>0){
				sendButton.setBackgroundResource(R.drawable.rounded_btn_39d167);
				sendButton.setCompoundDrawables(null,null,null,null);
				sendButton.setPadding(0,0,0,0);
				sendButton.setText("发送");
				sendButton.setTag("发送");

			}else{
				sendButton.setBackgroundResource(R.drawable.rounded_btn_000000);
				Drawable drawable = getResources().getDrawable(R.drawable.camera_no_kuang);
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		        sendButton.setCompoundDrawables(drawable, null, null, null);
		        sendButton.setPadding((int)(18 * ScreenUtil.getInstance(context).density + 0.5f),0, 0, 0);
		        sendButton.setText("");
		        sendButton.setTag("添加照片");

			}
		}};
		messageEditText.addTextChangedListener(textWatcher);
		
		// Acts only on ACTION_DOWN and always returns true, so the button handles each press
		// exactly once and no click listener runs.
		sendButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN)
				{					
					AppUtil.hideKeyboard(messageEditText);
					String action = (String)sendButton.getTag();
					
					replyRequest.setZiXunId(ziXunId);
					String diagnosisContent = messageEditText.getText().toString();
					if("发送".equals(action)){
						
						popupLayout.setVisibility(View.GONE);
						
						// When a file is already attached to the request, the field is cleared and
						// a sending toast is shown before the request goes out.
						File[] fileArray = replyRequest.getFile();
						if (fileArray != null && fileArray.length > 0) {
						messageEditText.setText("");
						ToastUtil.showToast(getApplicationContext(), "发送中...");
						}
						replyRequest.setZhengWen(diagnosisContent);
						AppUtil.hideKeyboard(messageEditText);
						MessageApi.replyConsult(getApplicationContext(), replyRequest,
								new ResponseCallback()
								{
									@Override
									public void onSuccess(Object response)
									{
										AppUtil.trackEvent(R.string.ZiXun_TiJiaoChengGong);
										// Resets the shared request and the global image selection
										// so the next reply starts empty, then reloads the thread
										// on the UI thread so the new message appears.
										replyRequest = new ZiXunHuiFuRequest();
										ImageSelection.selectedImages.clear();
										messageEditText.setText("");
										AppUtil.hideKeyboard(messageEditText);
										runOnUiThread(new Runnable(){
											@Override
											public void run() {
												onReset();
											}	
										});									
									}

									@Override
									public void onFailure(Object response)
									{
										replyRequest = new ZiXunHuiFuRequest();										
									}
								});
					}else{
						// In add-photo mode the press only shows the popup layout instead of
						// sending.
						popupLayout.setVisibility(View.VISIBLE);
					}
				}
				
				return true;
			}
		});
	}
	
	@Override
	public void onReset(){
		
		ZiXunXiangQingRequest request = new ZiXunXiangQingRequest();
		request.setToken(UserPrefs.getUserToken(getApplicationContext()));
		request.setZiXunId(ziXunId);
		// Asks for up to 60 items per load; each successful load replaces the whole list with what
		// comes back.
		request.setPageSize(60);
		MessageApi.getConsultDetail(getApplicationContext(),request,
				new ResponseCallback()
				{
					@Override
					public void onSuccess(Object response)
					{
						if(response != null&response instanceof ZiXunXiangQingResponse){
							ZiXunXiangQingResponse res = (ZiXunXiangQingResponse)response;
							doctorId = res.getZiXun().getYiSheng();
							ZiXunBean ziXunBean = res.getZiXun();
							if(ziXunBean.getYiGuanBi()==(AppDataUtil.pairFlagValuesL[0])){//未关闭
								boolean allowRrefresh = false;
								// Auto-refresh applies only to types matching entries 1 or 2 of
								// threeRefundStates.
								allowRrefresh = ziXunBean.getLeiXing() == AppDataUtil.threeRefundStates[1] ||
										ziXunBean.getLeiXing() == AppDataUtil.threeRefundStates[2] ;
								if (allowRrefresh) {
									// refreshCount is 0 only before the timer has been started.
									// For example, the first load sends message 0, which raises
									// the count to 1, so later loads do not schedule the same
									// TimerTask a second time.
									if (refreshCount == 0) {
										handler.sendEmptyMessage(0);
									}
								}
								
								closeTextView.setVisibility(View.VISIBLE);
								
								// The listener is set again on every load of an open consultation;
								// each time it replaces the previous one.
								closeTextView.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View v) {
										dialogTextView = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
										dialogTextView.setText("是否要关闭咨询?");
										dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
										dialogTextView.setTextColor(getResources().getColor(R.color.textColorforItemTitle));
										dialogTextView.setHeight((int)(75 * ScreenUtil.getInstance(context).density + 0.5f));
										dialogTextView.setGravity(Gravity.CENTER);
										AlertDialog closeDialog = new AlertDialog.Builder(context)
										.setView(dialogTextView)
										.setNegativeButton("否", new DialogInterface.OnClickListener(){
					
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
										
											}})
										.setPositiveButton("是", new DialogInterface.OnClickListener(){
					
											public void onClick(DialogInterface dialog,int which) {
												// Sends the close request and, without waiting for
												// its reply, shows the satisfaction dialog. Only a
												// successful close response stops the refresh timer.
												dialog.dismiss();									

												GuanBiZiXunRequest request = new GuanBiZiXunRequest();
												request.setZiXunId(ziXunId);
												
												AppUtil.sendRequest(context, request,
														"https://service.app-backend.example/api/guanBiZiXun",
														GuanBiZiXunResponse.class,
														new ResponseCallback()
														{
															@Override
															public void onSuccess(Object response)
															{	
																cancelRefresh();
															}

															@Override
															public void onFailure(Object response){}
														});
												
												dialogTextView = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
												dialogTextView.setText("您对医生的回答是否满意?\n如果觉得满意就给医生点个赞吧!");
												dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
												dialogTextView.setTextColor(getResources().getColor(R.color.textColorforItemTitle));
												dialogTextView.setHeight((int)(75 * ScreenUtil.getInstance(context).density + 0.5f));
												dialogTextView.setGravity(Gravity.CENTER);
												AlertDialog alert = new AlertDialog.Builder(context)
												.setView(dialogTextView)
												.setNegativeButton("算了吧", new DialogInterface.OnClickListener(){
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														// Either choice in the satisfaction dialog ends by
														// leaving the screen through onBackPressed.
														onBackPressed();												
													}})
												.setPositiveButton("赞一个", new DialogInterface.OnClickListener(){
													public void onClick(DialogInterface dialog,int which) {
														dialog.dismiss();	
														// Skips the like when no detail load has filled
														// doctorId; the like response is ignored either way.
														if(doctorId != -1){
														
														YongHuZanRequest requestZan = new YongHuZanRequest();
														requestZan.setLeiXing(AppDataUtil.LIKE_TYPES[1]);
														requestZan.setXiangMuId(doctorId);
														MessageApi.likeUser(context, requestZan, new ResponseCallback(){
															@Override
															public void onSuccess(Object response) {}
															@Override
															public void onFailure(Object response) {}			
														});
														}
														onBackPressed();
														}})
												.create();
												alert.show();												
											}}).create();
									closeDialog.show();		
									}});	
								}else{
									// Closed consultation: stops auto-refresh, shows the closed
									// tip, and hides the close action and the input controls so no
									// more replies can be sent.
									cancelRefresh();
									closeTextView.setVisibility(View.GONE);
									tipView.setVisibility(View.VISIBLE);
									messageEditText.setVisibility(View.GONE);
									sendButton.setVisibility(View.GONE);	
								}

						ZiXunNeiRongItem[] nbItems = res.getZiXunNeiRongs();
						// Rebuilt only when items come back, with a new AudioPlayer and adapter
						// each time. With an empty or null array, the list keeps its previous
						// adapter.
						if (nbItems != null && nbItems.length > 0){
							audioHelper = new AudioPlayer(context, "");
							ConsultChatAdapter adapter = new ConsultChatAdapter(context, nbItems, audioHelper);
							listView.setAdapter(adapter);
							listView.setPullLoadEnable(false);
							listView.stopRefresh();	
							listView.stopLoadMore();
							listView.setSelection(listView.getBottom());
						}
					}
				}

					@Override
					public void onFailure(Object response)
					{}
		});
	}
	
		
	@Override
	public void onImageChosen(final ChosenImage image) {
		try {
			super.onImageChosen(image);	
			finishEdit(true);		
			if (ImageSelection.selectedImages != null && ImageSelection.selectedImages.size() > 0) {
				replyRequest.setZhengWen("");
				// Only the most recently selected image is attached, as a single-element file
				// array.
				replyRequest.setFile(new File[] { new File(ImageSelection.selectedImages.get(
						ImageSelection.selectedImages.size() - 1).getImagePath()) });
			}		
			// The toast and the send are posted to the UI thread, so the callback may arrive on
			// another thread.
			runOnUiThread(new Runnable() {
			@Override
			public void run() {
				File[] fileArray = replyRequest.getFile();
				if (fileArray != null && fileArray.length > 0) {
					ToastUtil.showToast(getApplicationContext(), "发送中...");
				}
				AppUtil.hideKeyboard(messageEditText);
				MessageApi.replyConsult(getApplicationContext(), replyRequest,
						new ResponseCallback()
						{
							@Override
							public void onSuccess(Object response)
							{
								AppUtil.trackEvent(R.string.ZiXun_TiJiaoChengGong);
								// Same cleanup as the text path: reset the request, clear the
								// selection and the field, and reload the thread on the UI thread.
								replyRequest = new ZiXunHuiFuRequest();
								ImageSelection.selectedImages.clear();
								messageEditText.setText("");
								AppUtil.hideKeyboard(messageEditText);
								runOnUiThread(new Runnable(){
									@Override
									public void run() {
										onReset();
									}	
								});								
							}

							@Override
							public void onFailure(Object response)
							{
								replyRequest = new ZiXunHuiFuRequest();	
							}
						});
			}
		});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	

	public void onClickBack(View view)
	{
		onBackPressed();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		try
		{
			// Saved so onRestoreInstanceState can recover the id when the recreating intent does
			// not carry it.
			savedInstanceState.putInt("ziXunId", ziXunId);
			super.onSaveInstanceState(savedInstanceState);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		// A saved id is used only when the intent gave none (-1), so an id from the intent takes
		// precedence.
		if(savedInstanceState!=null&&ziXunId==-1){
			if(savedInstanceState.containsKey("ziXunId"))
			ziXunId = savedInstanceState.getInt("ziXunId");
		}		
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onBackPressed()
	{		
		// Clears the player's current view before the screen closes.
		if(audioHelper != null)audioHelper.setCurrentView(null);	
		// Result code 1008 when the launching intent had request_data_tag set to true, otherwise
		// 1004; the launching intent itself is returned as the result data.
		if(getIntent().getBooleanExtra("request_data_tag", false)){
			setResult(1008, getIntent());	
		}
		else {
			setResult(1004, getIntent());
		}
		finish();
		
		super.onBackPressed();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/** Stops the periodic refresh. */
	private void cancelRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer and drops queued handler messages so no reload runs after the activity
		// is gone.
		cancelRefresh();
		handler.removeCallbacksAndMessages(null);
		// The wake lock is released and the listener unregistered only when sensorManager has been
		// set.
		if (sensorManager != null) {
			wakeLock.release();
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
