/*
 * Collects a rating for a doctor linked to the teMai value passed in the launching intent. The
 * user picks a doctor from a popup list, sets one to five stars, writes text and attaches images,
 * then taps the right title text to post everything as one multipart request. onReset fills the
 * popup with names for teMai and keeps the doctors list in the same order as the rows, so a tapped
 * row position maps straight to a doctor id. Selected images are read from
 * ImageSelection.selectedImages when the request is built and when a grid tap is handled. Result
 * code 1008 is set when leaving, and a child activity that returns 1008 closes this screen as
 * well.
 */
package com.ralvilor.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.net.SearchApi;
import com.ralvilor.activitys.base.BaseImageChooserActivity;
import com.ralvilor.adapters.AgeRangeAdapter;
import com.ralvilor.adapters.PublishedGridAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.PingJiaDingDanRequest;
import com.ralvilor.mobileapp.web.controller.api.message.PingJiaDingDanResponse;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoRequest;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengSouSuoResponse;
import com.ralvilor.util.ActivityStack;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ImageSelection;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

public class FuWuPingJiaActivity extends BaseImageChooserActivity {
	/**
	 * Overlay shown while the rating is being posted; both response callbacks hide it again.
	 */
	View loadingView;
	
	private View rootView;
	/**
	 * Filled from UserPrefs in onReset the first time it is still null.
	 */
	private String userId=null; 
    private TextView rightTitleText;
    
    private RadioButton starRadio1;
    private RadioButton starRadio2;
    private RadioButton starRadio3;
    private RadioButton starRadio4;
    private RadioButton starRadio5;
    private EditText contentEdit;
    private EditText doctorEdit;
    
    private RelativeLayout doctorPopup;
    private ListView doctorList;
    /**
     * A value of -1 means no doctor is chosen, and publishing is refused while it stays -1. The
     * extra "其他" row added in onReset carries id 0.
     */
    private int doctorId=-1;
    
    private GridView imageGrid;
    
    /**
     * Handed to PublishedGridAdapter as the image slot count for the grid.
     */
    private int maxImageCount=4;
   
    /**
     * Read from the intent extra "teMai" with -1 as the default. It is sent with both the doctor
     * search and the rating, and it is saved and restored across recreation under the same key.
     */
    private int teMai=-1;
    
    /**
     * Kept parallel to the rows of the doctor popup list: entry i is the doctor behind row i, and
     * onItemClick depends on this.
     */
    private ArrayList<YiShengJianJie> doctors=new ArrayList<YiShengJianJie>();
    
    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// The layout, loading view, context, stack entry and teMai are all set before
		// super.onCreate runs, so they are ready for anything the base class does during its own
		// onCreate.
		rootView=this.getLayoutInflater().inflate(R.layout.fuwu_pingjia_layout, null);		
		setContentView(rootView);
		this.initialized=false;
		
		loadingView=LoadingDialog.create(this);
		context=this;
		// Registering here lets the back-key branch of onKeyDown finish this activity together
		// with the others in the stack.
		ActivityStack.activities.add(this);
		this.teMai=getIntent().getIntExtra("teMai", -1);
		
		super.onCreate(savedInstanceState);
	}
    

	@Override
	public final void onRefresh() {
		((TextView)findViewById(R.id.zhumei_title_textview)).setText("评价");
		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
	    rightTitleText=((TextView)findViewById(R.id.zhumei_right_title_textview));
		rightTitleText.setVisibility(View.VISIBLE);
		rightTitleText.setText("发布");
		rightTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		
		// The checks run in order: doctor, then stars, then text. The first one that fails shows a
		// toast and stops the click without sending anything.
		rightTitleText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(doctorId==-1)
				{
					ToastUtil.showToast(getApplicationContext(), "请选择医生");
					return ;
				}
				if(!starRadio1.isChecked()&&!starRadio2.isChecked()&&
						!starRadio3.isChecked()&&!starRadio4.isChecked()&&!starRadio5.isChecked())
				{
					ToastUtil.showToast(getApplicationContext(), "请选择满意度");
					return ;
				}
				if(StringUtil.isEmpty(contentEdit.getText().toString()))
				{
					ToastUtil.showToast(getApplicationContext(), "请填写评价内容");
					return ;
				}
				// The rating is the highest checked star. fuWuStarClick checks stars 1..n
				// together, so tapping star 3 checks stars 1 to 3, the tests for 5 and 4 fail, and
				// score becomes 3. The starting value of 5 is overwritten on every branch.
				int score=5;
				if(starRadio5.isChecked())
				 score=5;
				else if(starRadio4.isChecked())
					 score=4;
				else if(starRadio3.isChecked())
					score=3;
				else if(starRadio2.isChecked())
					score=2;
				else
					score=1;
				
				loadingView.setVisibility(View.VISIBLE);
				PingJiaDingDanRequest requestMsg=new PingJiaDingDanRequest();
				requestMsg.setYiSheng(doctorId);
				requestMsg.setTeMai(teMai);
				requestMsg.setDaFen(score);
				requestMsg.setZhengWen(contentEdit.getText().toString());
				
				// Builds one File per selected image path, in selection order. With no images
				// selected this is a zero-length array.
				File [] files=new File[ImageSelection.selectedImages.size()];
				for(int i=0;i<ImageSelection.selectedImages.size();i++)
				{
					String selectedImagePath=ImageSelection.selectedImages.get(i).getImagePath();
					files[i]=new File(selectedImagePath);
				}
				requestMsg.setFiles(files);
		        String url = "https://service.example/api/pingJiaDingDan";
		         
		        // A PingJiaDingDanResponse hides the loader and leaves through onBackPressed,
		        // which sets result 1008. Any other object goes to onFailure, which only hides the
		        // loader, so the form stays filled in for another try.
		        AppUtil.sendMultipartPost(getApplicationContext(), requestMsg, url, PingJiaDingDanResponse.class, new ResponseCallback(){
		            @Override
		            public final void onSuccess(Object obj) {
		            	loadingView.setVisibility(View.GONE);
		                if (obj != null && obj instanceof PingJiaDingDanResponse) {   
		                	loadingView.setVisibility(View.GONE);
		                	onBackPressed();
		                } else {
		                    onFailure(obj);
		                }
		            }
		 
		            @Override
		            public final void onFailure(Object obj) {
		            	loadingView.setVisibility(View.GONE);
		            	return;
		            }
		          });
				
				
				
			}
			
        });
		
		starRadio1=(RadioButton)findViewById(R.id.star_radiobutton1);
		starRadio2=(RadioButton)findViewById(R.id.star_radiobutton2);
		starRadio3=(RadioButton)findViewById(R.id.star_radiobutton3);
		starRadio4=(RadioButton)findViewById(R.id.star_radiobutton4);
		starRadio5=(RadioButton)findViewById(R.id.star_radiobutton5);
		
		popupLayout=(RelativeLayout)findViewById(R.id.ll_popup);
		contentEdit=(EditText)findViewById(R.id.pingjianeirong);
		doctorEdit=(EditText)findViewById(R.id.yisheng_text);
		imageGrid=(GridView)findViewById(R.id.noScrollgridview);
		// A transparent selector stops the grid from drawing its default highlight on pressed
		// cells.
		imageGrid.setSelector(new ColorDrawable(0));
		// gridAdapter and popupLayout are inherited from BaseImageChooserActivity.
		gridAdapter = new PublishedGridAdapter(
                getApplicationContext(), maxImageCount, (byte) 0);
		gridAdapter.startRefresh();
		imageGrid.setAdapter(gridAdapter);
		imageGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The position equal to the number of selected images is the slot just after the
				// last image. For example, with 2 images selected, position 2 opens the image
				// popup. Taps on existing images do nothing here.
				if(position==ImageSelection.selectedImages.size())
				{
					popupLayout.setVisibility(View.VISIBLE);
					AppUtil.hideKeyboard(contentEdit);
				}
			}});
		
		
		
		doctorPopup=(RelativeLayout)findViewById(R.id.yisheng_popup);
		doctorList=(ListView)doctorPopup.findViewById(R.id.myNianingListView);
		// The list starts empty until the doctor search in onReset replaces its adapter.
		String [] allDoctor=new String[0];
		doctorList
		.setAdapter(new AgeRangeAdapter(getApplicationContext(), allDoctor));
	    doctorList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				// A row may be a LinearLayout holding itemTitle or a plain TextView. Either way
				// its text becomes the doctor name and the popup closes.
				TextView txt = null;
				if (v instanceof LinearLayout) {
					txt=(TextView)v.findViewById(R.id.itemTitle);
				}
				if (v instanceof TextView) {
					txt = (TextView) v;
				}
				if(txt!=null)
				{
					doctorEdit.setText(txt.getText().toString());
					doctorPopup.setVisibility(View.GONE);
				}
				
				// The bounds check keeps a row without a matching doctors entry from throwing. In
				// that case doctorId keeps its earlier value.
				if(position<doctors.size()&&position>=0)
				{
					doctorId=doctors.get(position).getId();
				}
			}
		  });
	
	   doctorEdit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				doctorPopup.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(doctorEdit);
			}});
	
	   // Touching the field also opens the popup. TYPE_NULL keeps the soft keyboard from opening
	   // for it. Returning false lets the click listener still receive the tap.
	   doctorEdit.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				doctorPopup.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(doctorEdit);
				doctorEdit.setInputType(InputType.TYPE_NULL); 
				return false;
			}
		});
	   
	   
	   
	}

	@Override
	public final void onReset() {
		if(userId==null)
		{
			userId= UserPrefs.getUserId(getApplicationContext());
		}
		YiShengSouSuoRequest request=new YiShengSouSuoRequest();
		request.setTeMai(teMai);
		
		SearchApi.requestYiShengSearch(context, request, new ResponseCallback(){
			@Override
			public final void onSuccess(Object obj) {
				if (obj != null & obj instanceof YiShengSouSuoResponse) {
					YiShengSouSuoResponse response=(YiShengSouSuoResponse)obj;
					YiShengJianJie[] doctorArray=response.getYiShengJianJies();
					if(doctorArray!=null&&doctorArray.length>0)
					{
						// Names are joined with commas and "其他" is added last, then the string is
						// split back into row labels. For example, doctors A and B give "A,B,其他",
						// which is three rows matching doctors entries A, B and the id-0 "其他"
						// entry.
						String goodAt="";
						for(int i=0;i<doctorArray.length;i++)
						{
							doctors.add(doctorArray[i]);
							goodAt+=doctorArray[i].getXingMing()+",";
						}
						YiShengJianJie ql=new YiShengJianJie();
						ql.setId(0);
						ql.setXingMing("其他");
						doctors.add(ql);
						goodAt+="其他";
						String[] allDoctor=goodAt.split(",");
						doctorList
						.setAdapter(new AgeRangeAdapter(context, allDoctor));
						
					}
				}
				
			}

			@Override
			public final void onFailure(Object paramTipsWithListResponse) {
				return;
			}

		});
	}
	
	/**
	 * Checks the tapped star and every lower star and unchecks the higher ones, so the checked
	 * stars always run 1..n. The publish handler reads n as the score.
	 */
	public void fuWuStarClick(View v)
	{
		switch (v.getId()) {
		case R.id.star_radiobutton1:
			starRadio1.setChecked(true);
			starRadio2.setChecked(false);
			starRadio3.setChecked(false);
			starRadio4.setChecked(false);
			starRadio5.setChecked(false);
			break;
		case R.id.star_radiobutton2:
			starRadio1.setChecked(true);
			starRadio2.setChecked(true);
			starRadio3.setChecked(false);
			starRadio4.setChecked(false);
			starRadio5.setChecked(false);
			break;
		case R.id.star_radiobutton3:
			starRadio1.setChecked(true);
			starRadio2.setChecked(true);
			starRadio3.setChecked(true);
			starRadio4.setChecked(false);
			starRadio5.setChecked(false);
			break;
		case R.id.star_radiobutton4:
			starRadio1.setChecked(true);
			starRadio2.setChecked(true);
			starRadio3.setChecked(true);
			starRadio4.setChecked(true);
			starRadio5.setChecked(false);
			break;
		case R.id.star_radiobutton5:
			starRadio1.setChecked(true);
			starRadio2.setChecked(true);
			starRadio3.setChecked(true);
			starRadio4.setChecked(true);
			starRadio5.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1008 coming back from a child screen closes this one too, so the whole chain unwinds.
		if(resultCode==1008)
			this.onBackPressed();
	}
 
	/**
	 * Any key first closes the image popup, and failing that the doctor popup. Only when neither
	 * is showing does the back key finish every activity in ActivityStack with result 1008.
	 * Returning true consumes every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(popupLayout.getVisibility()==View.VISIBLE)
		{
			popupLayout.setVisibility(View.GONE);
		}else if(doctorPopup!=null&&doctorPopup.getVisibility()==View.VISIBLE){
			doctorPopup.setVisibility(View.GONE);
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			for(int i = 0; i < ActivityStack.activities.size(); i++){
		         if (ActivityStack.activities.get(i) != null){
		        	 setResult(1008);
		             ActivityStack.activities.get(i).finish();
		         } 
		    }
		} 
		return true;
	}
	
	public void onClickBack(View v) {
		this.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives 1008.
		setResult(1008);
		if(doctorPopup!=null&&doctorPopup.getVisibility()==View.VISIBLE){
			doctorPopup.setVisibility(View.GONE);
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			outState.putInt("teMai", teMai);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The saved value is used only while teMai is still -1, so a value that came from the
		// intent is kept.
		if (null != savedInstanceState && this.teMai == -1
				&& savedInstanceState.containsKey("teMai")) {
			this.teMai = savedInstanceState.getInt("teMai");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}
}
