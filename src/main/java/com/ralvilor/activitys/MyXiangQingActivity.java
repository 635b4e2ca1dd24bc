/*
 * Shows and edits the signed-in user's profile: nickname, gender, age range, region, intro, avatar
 * and two area selectors. onCreate wires the views and popups, then asks MessageApi for the
 * current profile and fills the form when it arrives. Tapping save validates the nickname and, for
 * a third-party login with no chosen avatar, first fetches the stored icon URL into a local file;
 * either path ends in saveNickname, which posts everything as one multipart request. photoPath is
 * shared state between the image chooser callbacks, the save flow and the saved instance state.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.b;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.adapters.AgeRangeAdapter;
import com.ralvilor.mobileapp.db.entities.UserBean;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXinXiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.WoDeXinXiResponse;
import com.ralvilor.mobileapp.web.controller.api.message.XiuGaiGeRenXinXiRequest;
import com.ralvilor.mobileapp.web.controller.api.message.XiuGaiGeRenXinXiResponse;
import com.ralvilor.net.MessageApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.BitmapUtil;
import com.ralvilor.util.PhotoDirectory;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.AreaSelector;

import java.io.File;

/**
 * Also acts as the image chooser listener, so chosen pictures come back through onImageChosen and
 * onError.
 */
public class MyXiangQingActivity extends Activity implements ImageChooserListener {

	private View photoPopupShadow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myxiangqing_layout);
		activityContext = this;
		
		AppUtil.initImageLoader(getApplicationContext());
		initImageChooser();
		
		photoView = (ImageView) findViewById(R.id.user_photo_big);

		// The form stays hidden until the profile request succeeds and fills it; on failure it
		// stays hidden.
		contentFrame = findViewById(R.id.myaxiangqing_frame);
		contentFrame.setVisibility(View.GONE);

		ageListView = (ListView) findViewById(R.id.myNianingListView);
		maleRadio = (RadioButton) findViewById(R.id.radiobuttonnan);

		findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.zhumei_title_textview);
		titleText.setText("用户信息");
		saveText = (TextView) findViewById(R.id.zhumei_right_title_textview);
		saveText.setVisibility(View.VISIBLE);
		saveText.setText("保存");

		introEdit = (EditText) findViewById(R.id.my_jianjie);

		photoPopup = (RelativeLayout) findViewById(R.id.ll_popup);
		photoPopupShadow = findViewById(R.id.popup_dail_shadow);
		photoPopupShadow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPopup.setVisibility(View.GONE);
			}
		});
		
		photoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPopup.setVisibility(View.VISIBLE);
			}
		});
		
		final Button cameraButton = (Button) findViewById(R.id.item_popupwindows_camera);
		final Button photoButton = (Button) findViewById(R.id.item_popupwindows_Photo);
		final Button cancelButton = (Button) findViewById(R.id.item_popupwindows_cancel);
		photoPopupShadow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPopup.setVisibility(View.GONE);
			}
		});
		
		cameraButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the path in use before the camera is opened, because choose() overwrites
				// photoPath at once and onActivityResult restores this value if the camera is
				// cancelled.
				chooserRequestType = 294;
				previousPhotoPath = photoPath;
				imageChooserManager = new ImageChooserManager(MyXiangQingActivity.this, chooserRequestType, "myfolder", true);
				imageChooserManager.setImageChooserListener(MyXiangQingActivity.this);
				try {
					photoPath = imageChooserManager.choose();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				photoPopup.setVisibility(View.GONE);
			}
		});
		
		photoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the camera branch, previousPhotoPath is not stored here, so a cancelled
				// gallery pick is not rolled back in onActivityResult.
				chooserRequestType = 291;
				imageChooserManager = new ImageChooserManager(MyXiangQingActivity.this, chooserRequestType, "myfolder", true);
				imageChooserManager.setImageChooserListener(MyXiangQingActivity.this);
				try {
					photoPath = imageChooserManager.choose();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				photoPopup.setVisibility(View.GONE);
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPopup.setVisibility(View.GONE);
			}
		});
		
		agePopup = (RelativeLayout) findViewById(R.id.niangling_popup);
		ageListView = (ListView) findViewById(R.id.myNianingListView);
		ageListView.setAdapter(new AgeRangeAdapter(this
				.getApplicationContext(), AgeRangeAdapter.typeCodes[0]));
		// A row may be a layout holding an itemTitle view or a bare TextView, so both shapes are
		// checked; other views leave the field and the popup unchanged.
		ageListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				TextView textView = null;
				if (view instanceof LinearLayout) {
					textView = (TextView) view.findViewById(R.id.itemTitle);
				}
				if (view instanceof TextView) {
					textView = (TextView) view;
				}
				if (textView != null) {
					ageEdit.setText(textView.getText().toString());
					agePopup.setVisibility(View.GONE);
				}
			}
		});

		findViewById(R.id.niang_popup_dail_shadow).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						agePopup.setVisibility(View.GONE);
					}
				});
		ageEdit = (EditText) findViewById(R.id.my_nianglingduan);
		ageEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				agePopup.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(ageEdit);
			}
		});
		// Returning false lets the click listener still run; TYPE_NULL keeps the soft keyboard
		// from opening, so the field is filled only from the list.
		ageEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				agePopup.setVisibility(View.VISIBLE);
				AppUtil.hideKeyboard(ageEdit);
				ageEdit.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});

		regionEdit = (EditText) findViewById(R.id.my_diqu);
		regionEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到所在地区选择Activity
				Intent intent = new Intent(getApplicationContext(),
						SelCityActivity.class);
				startActivity(intent);
				AppUtil.hideKeyboard(regionEdit);
				regionEdit.setInputType(InputType.TYPE_NULL);
			}
		});
		regionEdit.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				AppUtil.hideKeyboard(regionEdit);
				regionEdit.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});
		

		nicknameEdit = (EditText) findViewById(R.id.my_nicheng);
		genderGroup = (RadioGroup) findViewById(R.id.radiogroup1);
		femaleRadio = (RadioButton) findViewById(R.id.radiobuttonnv);
		maleRadio = (RadioButton) findViewById(R.id.radiobuttonnan);
		genderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The male button gives 1 and any other checked id gives 0; this value is
						// what saveNickname sends as the gender byte.
						if (checkedId == maleRadio.getId()) {
							gender = 1;
						} else {
							gender = 0;
						}
					}
				});

		pastLayout = (LinearLayout) findViewById(R.id.cengjingzuoguo_ll);
		wantChangeLayout = (LinearLayout) findViewById(R.id.xiangyaogaibian_ll);
		
		changeAreaSelector = new AreaSelector(getApplicationContext(), 1);
		pastAreaSelector = new AreaSelector(getApplicationContext(), 0);
		
		wantChangeLayout.addView(changeAreaSelector.getView());
		pastLayout.addView(pastAreaSelector.getView());
		
		saveText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent unless the nickname passes validation.
				if (StringUtil.validateNickname(getApplicationContext(),
						nicknameEdit)) {
					
					final boolean thirdParty= UserPrefs.isThirdParty(activityContext);
					final String thirdPartyUserIconUrl = UserPrefs.getUserIcon(activityContext);
					
					if (PhotoDirectory.externalStorageDir.exists()){
						File directory = new File(PhotoDirectory.photoDir);
			            // mkdir creates only the last folder, so photoDir's parent must already
			            // exist for the download target to be created.
			            if(!directory.exists()){
			                directory.mkdir();
			            }
			            /*
						 * 如果当前是第三方登录，且没有自选头像
						 */
						if (thirdParty && StringUtil.isEmpty(photoPath) && StringUtil.isNotEmpty(thirdPartyUserIconUrl)){
							// Clearing the stored icon URL means a later save skips this download.
							// The Content-Type suffix below is appended to this name, so a PNG
							// ends up as third_user_icon.jpg.png.
							photoPath = PhotoDirectory.photoDir +"third_user_icon.jpg";
							UserPrefs.saveUserIcon(activityContext, "");
							
							d<File> callBack = new d<File>(){
								@Override
								public void a(b<File> responseInfo) {
									String contentType = responseInfo.a("Content-Type").getValue();
									if (contentType.contains("png")){
										photoPath +=".png";
									} else if (contentType.contains("jpg") || contentType.contains("jpeg")){
										photoPath +=".jpg";
									}
									File downloadedPic = responseInfo.a;
									downloadedPic.renameTo(new File(photoPath));
									// Both callback methods end in saveNickname, so the profile is
									// sent whether or not the icon file reaches photoPath.
									saveNickname();
								}

								@Override
								public void b() {
									saveNickname();
								}
							};
							new a_2().a(thirdPartyUserIconUrl,photoPath, callBack);
							
						} else {
							saveNickname();
						}
					} else {
			            saveNickname();
					}
				}
			}
		});
		WoDeXinXiRequest woDeXinXiRequest = new WoDeXinXiRequest();
		MessageApi.getMyInfo(getApplicationContext(), woDeXinXiRequest,
				new ResponseCallback() {
					@Override
					public void onSuccess(Object result) {
						if (result != null & result instanceof WoDeXinXiResponse) {

							WoDeXinXiResponse woDeXinXiResponse = (WoDeXinXiResponse) result;
							UserBean userBean = woDeXinXiResponse.getYongHuXingXi();
							if (userBean != null) {
								
								nicknameEdit.setText(userBean.getNiCheng());
								
								// The server value is used unless this is a third-party login
								// whose locally stored gender differs.
								gender = userBean.getXingBie();

								/*
								 * 第三方用户以本地保存的性别为准
								 */
								final boolean thirdParty = UserPrefs.isThirdParty(activityContext);
								if (thirdParty){
									// The stored value is a string, default "0", compared with the
									// number in text form; e.g. server gender 1 and stored "0"
									// gives gender 0, which checks the female button.
									final String sex = activityContext.getSharedPreferences("zhumeiUser", Context.MODE_APPEND).getString("gender", "0");
									if (!("" + gender).equals(sex)){
										gender = Integer.parseInt(sex);
									}
								}
								
								if (gender == (byte) 0) {
									femaleRadio.setChecked(true);
								} else {
									maleRadio.setChecked(true);
								}
								
								String pictureUrl = userBean.getTouXiang();
								// A server avatar wins; the third-party icon URL is shown only
								// when the server has none.
								if (StringUtil.isNotEmpty(pictureUrl)){
									ImageLoader.getInstance().displayImage(pictureUrl, photoView);
								} else if (thirdParty) {
									String thirdPartyUserIconUrl = UserPrefs.getUserIcon(activityContext);
									if (StringUtil.isNotEmpty(thirdPartyUserIconUrl)){
										ImageLoader.getInstance().displayImage(thirdPartyUserIconUrl, photoView);
									}
								}
								
								introEdit.setText(userBean.getJianJie());
								
								String[] past = woDeXinXiResponse.getZuoGuoBuWei();
								// Empty or missing arrays leave the selectors as built, but the
								// lists are still handed to saveCityLists below.
								if (past!=null && past.length > 0) {
									pastAreaSelector.setItems(past);
								}
								
								String[] change = woDeXinXiResponse.getGanBianBuWei();
								if (change!=null && change.length > 0) {
									changeAreaSelector.setItems(change);
								}

								String age = userBean.getNianLingDuan();
								ageEdit.setText(age);

								contentFrame.setVisibility(View.VISIBLE);
								
								UserPrefs.saveCityLists(getApplicationContext(), past, change);
								
								final String city = userBean.getShengFen();
								regionEdit.setText(city);
								// Storing the city here keeps onResume, which reloads the field
								// from UserPrefs, from blanking the value just shown.
								UserPrefs.saveUserCity(getApplicationContext(),city);
								
							}
						}
					}

					@Override
					public void onFailure(Object error) {

					}
				});

	}

	/**
	 * Builds the update from the current widget values, so it must run after onCreate has created
	 * every view and selector. The selectors' picks are joined with commas, and the avatar file is
	 * attached only when photoPath is non-empty.
	 */
	private void saveNickname() {
		XiuGaiGeRenXinXiRequest xiuGaiGeRenXinXiRequest = new XiuGaiGeRenXinXiRequest();
		xiuGaiGeRenXinXiRequest.setGaiBianBuWei(AppDataUtil.joinWithComma(changeAreaSelector.getSelectedItems()));
		xiuGaiGeRenXinXiRequest.setZuoGuoBuWei(AppDataUtil.joinWithComma(pastAreaSelector.getSelectedItems()));
		xiuGaiGeRenXinXiRequest.setJianJie(introEdit.getText().toString());
		xiuGaiGeRenXinXiRequest.setNianLing(ageEdit.getText().toString());
		xiuGaiGeRenXinXiRequest.setShengFen(regionEdit.getText().toString());
		if (StringUtil.isNotEmpty(photoPath)){
			xiuGaiGeRenXinXiRequest.setTouXiangFile(new File(photoPath));
		}
		// The int gender is cut to a byte; only 0 and 1 are ever assigned.
		xiuGaiGeRenXinXiRequest.setXingBie((byte) gender);
		xiuGaiGeRenXinXiRequest.setNiCheng(nicknameEdit.getText().toString());
		AppUtil.sendMultipartPost(getApplicationContext(),
				xiuGaiGeRenXinXiRequest, "https://api.example/api/xiuGaiGeRenXinXi",
				XiuGaiGeRenXinXiResponse.class, new ResponseCallback() {
					@Override
					public void onSuccess(Object result) {
						// photoPath is cleared on success and on failure, so a second save without
						// a new pick sends no avatar file.
						photoPath = "";
						if (result != null
								&& result instanceof XiuGaiGeRenXinXiResponse) {
							XiuGaiGeRenXinXiResponse xiuGaiGeRenXinXiResponse = (XiuGaiGeRenXinXiResponse) result;
							// The returned profile, not the form, supplies the gender and avatar
							// URL written to local prefs.
							UserBean userBean = xiuGaiGeRenXinXiResponse.getWdxxResponse().getYongHuXingXi();
							byte gender = userBean.getXingBie();
							String picUrl = userBean.getTouXiang();
							xiuGaiGeRenXinXiResponse.getJiangLiJiFen();
							
							UserPrefs.saveDiskAvatar(getApplicationContext(), gender, picUrl);
							
							String[] past = pastAreaSelector.getSelectedItems();
							String[] change = changeAreaSelector.getSelectedItems();

							// The city lists come from the selectors rather than the response, so
							// local prefs match what was just submitted.
							UserPrefs.saveCityLists(getApplicationContext(), past, change);
							
							// The screen closes only on a typed response; any other result goes to
							// onFailure, which just clears photoPath.
							finish();
						} else {
							onFailure(result);
						}
					}

					@Override
					public void onFailure(Object error) {
						photoPath = "";
					}
				});
	}

	private TextView titleText;

	private TextView saveText;

	/**
	 * Set to this activity in onCreate and used for UserPrefs and shared preferences inside the
	 * listeners.
	 */
	Context activityContext;

	private RadioGroup genderGroup;

	/**
	 * Root content view, hidden until the profile loads.
	 */
	View contentFrame;

	EditText nicknameEdit;

	EditText ageEdit;

	EditText regionEdit;
	/**
	 * 意向更改区域
	 */
	AreaSelector changeAreaSelector;
	/**
	 * 曾经所做过区域
	 */
	AreaSelector pastAreaSelector;
	/**
	 * 曾经所做部位
	 */
	private LinearLayout pastLayout;
	/**
	 * 个人简介
	 */
	EditText introEdit;
	/**
	 * 选择年龄段列表
	 */
	private ListView ageListView;
	/**
	 * Age list popup; opened by tapping the age field and closed by a pick, its shadow or back.
	 */
	RelativeLayout agePopup;
	/**
	 * Avatar source popup; opened by tapping the photo and closed by a button, its shadow or back.
	 */
	RelativeLayout photoPopup;

	RadioButton femaleRadio;

	RadioButton maleRadio;

	private LinearLayout wantChangeLayout;

	ImageChooserManager imageChooserManager;

	/**
	 * 1 for male, 0 for female, set by the radio group or the loaded profile.
	 */
	int gender=0;

	/**
	 * The request code given to the current chooser; the camera button sets 294 and the gallery
	 * button 291, and it is saved across recreation.
	 */
	int chooserRequestType;

	/**
	 * Path of the picture to upload; null or empty means no new avatar is sent.
	 */
	String photoPath;

	/**
	 * Path to fall back to when the camera returns without RESULT_OK.
	 */
	String previousPhotoPath;

	ImageView photoView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the two chooser codes are passed on; if the activity was recreated and the chooser
		// lost, it is rebuilt before submit so the result still reaches onImageChosen.
		if (resultCode == RESULT_OK) {
			if (requestCode == 291
					|| requestCode == 294) {
				if (imageChooserManager == null) {
					initImageChooser();
				}
				imageChooserManager.submit(requestCode, data);
			}
		} else if (requestCode == 294) {
			photoPath = previousPhotoPath;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The chooser type and both paths survive recreation, since the camera result can come
		// back to a new instance.
		outState.putInt("chooserRequestType", chooserRequestType);
		outState.putString("photoPath", photoPath);
		outState.putString("previousPhotoPath", previousPhotoPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		chooserRequestType = savedInstanceState.getInt("chooserRequestType");
		photoPath = savedInstanceState.getString("photoPath");
		previousPhotoPath = savedInstanceState.getString("previousPhotoPath");
		// The chooser built in onCreate had no type or path yet, so it is built again.
		initImageChooser();
	}

	private void initImageChooser() {
		// Uses the current chooserRequestType and photoPath, so values restored from the bundle
		// carry over into the new chooser.
		imageChooserManager = new ImageChooserManager(this, chooserRequestType, "myfolder", true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(photoPath);
	}

	@Override
	public void onImageChosen(ChosenImage arg0) {
		
		//Compress it and put it into photoPath
		photoPath = (null == arg0.getFileThumbnail()) ? arg0.getFilePathOriginal() : arg0.getFileThumbnail();
		String compressedPhotoPath = AppUtil.compressImageToCache(getApplicationContext(), photoPath);
		if (null != compressedPhotoPath){
			photoPath = compressedPhotoPath;
		}
		// The preview is decoded from the original when it is known, bounded to 500 by 500, and
		// set on the UI thread so the ImageView is touched there whatever thread makes this call.
		String reduceSizePhotoPath = (null == arg0.getFilePathOriginal()) ? photoPath : arg0.getFilePathOriginal();
		final Bitmap bitmap = BitmapUtil.decodeSampledBitmap(reduceSizePhotoPath, 500, 500);
		
		if (bitmap != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					photoView.setImageBitmap(bitmap);
				}
			});
		}
	}

	@Override
	public void onError(final String arg0) {
		// The message is shown through runOnUiThread because a Toast must be created on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(
						MyXiangQingActivity.this,
						"无法读取该相册内容,请选择本地相册。 错误:"
								+ arg0, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != regionEdit){
			// Reloads the stored city each time the screen comes back, which is how a city stored
			// while another screen was in front reaches the field.
			regionEdit.setText(UserPrefs.getUserCity(getApplicationContext()));
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void onClickBack(View view){
		// Calls the base handler directly, so the title back button closes the screen even when a
		// popup is open.
		super.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the photo popup first, then the age popup, and leaves the screen only when
		// neither is showing.
		if(null != photoPopup && photoPopup.getVisibility() == View.VISIBLE){
			photoPopup.setVisibility(View.GONE);
		} else if(null != agePopup && agePopup.getVisibility() == View.VISIBLE) {
			agePopup.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
