/*
 * Shows one consultation thread and lets the user reply to it with text or a photo. onCreate binds
 * the views, wires the photo popup, the text watcher and the send button, then calls loadDetail,
 * which fetches the thread for the id from the launching intent and rebuilds the message list. The
 * send button's tag, switched by the text watcher, decides whether a touch posts the typed text or
 * opens the camera/gallery popup. A picked image comes back through onActivityResult to the
 * chooser manager, which calls onImageChosen; that method scales and compresses the file, attaches
 * it to the shared huiFuRequest and posts it. A successful reply resets huiFuRequest and reloads
 * the thread, while a failed one only resets it.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.umeng.analytics.MobclickAgent;
import com.ralvilor.R;
import com.ralvilor.net.MessageApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.mobileapp.db.entities.ZiXunBean;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunHuiFuRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunNeiRongItem;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunXiangQingRequest;
import com.ralvilor.mobileapp.web.controller.api.message.ZiXunXiangQingResponse;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.BitmapUtil;
import com.ralvilor.util.ImageSelection;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.FancyButton;
import com.ralvilor.widget.ZiXunItemBuilder;

import java.io.File;

/**
 * 咨询详情
 */

public class MyZiXunXiangQingActivity extends Activity implements ImageChooserListener {
    private TextView doctorNameView;
    private TextView prevTreatmentView;
    private TextView wantChangeView;
    private TextView cityView;
    private LinearLayout contentContainer;
    private LinearLayout innerLayout;
    EditText contentEdit;
    FancyButton sendButton;
    private ScrollView scrollView;
    private View popupShadowView;
    /**
     * Consultation id sent with every detail and reply request; -1 marks it as not yet known,
     * which onRestoreInstanceState checks before taking the saved value.
     */
    int ziXunId;
    RelativeLayout popupLayout;//上传照片
    private Handler handler;
    /**
     * Reply being built, shared by the text path and the photo path; it is swapped for a fresh
     * instance after every reply result so an attached file is not sent again.
     */
    ZiXunHuiFuRequest huiFuRequest;
    ImageChooserManager imageChooserManager;
    /**
     * Request code of the last chooser opened, saved with imagePath so the chooser manager can be
     * rebuilt if the activity is recreated while the camera or gallery is open.
     */
    int imageRequestCode;
    String imagePath;
    /**
     * Handler is created here on the thread that builds the activity, so the delayed scroll in
     * loadDetail runs on that thread's looper.
     */
    public MyZiXunXiangQingActivity() {
        ziXunId = -1;
        huiFuRequest = new ZiXunHuiFuRequest();
        handler=new Handler();
    }
    /**
     * Binds the views, wires every listener and then loads the thread; the id is read from the
     * intent first so loadDetail and the send handler have it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myzixunxiangqing_layout);
        AppUtil.initImageLoader(getApplicationContext());

        ziXunId = getIntent().getIntExtra("ziXunId", -1);

        findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
        TextView titleView = (TextView) findViewById(R.id.zhumei_title_textview);
        titleView.setText("咨询详情");
        innerLayout = (LinearLayout) findViewById(R.id.yishengxiangqing_inner);
        doctorNameView = (TextView) findViewById(R.id.zixunyisheng);
        prevTreatmentView = (TextView) findViewById(R.id.zixuncengjingzuoguo);
        wantChangeView = (TextView) findViewById(R.id.zixun_xiangyaogaibian);
        cityView = (TextView) findViewById(R.id.zixun_chengshi);
        contentContainer = (LinearLayout) findViewById(R.id.zixun_neirongxianshi);
        contentEdit = (EditText) findViewById(R.id.my_wenzhangzhengwen);// 留言内容
        scrollView = (ScrollView) findViewById(R.id.yishengxiangqing_scrollview);
        popupShadowView = findViewById(R.id.popup_dail_shadow);
        sendButton = (FancyButton) findViewById(R.id.mysendzixun);
        popupLayout = (RelativeLayout) findViewById(R.id.ll_popup);
        // The edit box starts unfocused with the keyboard hidden, and focus is moved to the title.
        AppUtil.hideKeyboard(contentEdit);
        AppUtil.focusView(titleView);

        // 相机
        Button cameraBack = (Button) findViewById(R.id.item_popupwindows_camera);
        // 相册
        Button PhotoAlbumBack = (Button) findViewById(R.id.item_popupwindows_Photo);
        // 取消
        Button cancelBack = (Button) findViewById(R.id.item_popupwindows_cancel);
        // 点击阴影部分dismiss
        popupShadowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
            }
        });

        //拍照
        cameraBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 294 is the request code for the camera; onActivityResult accepts only 294 and
                // 291, so these values must match there.
                imageRequestCode = 294;
                imageChooserManager = new ImageChooserManager(MyZiXunXiangQingActivity.this, 294, "myfolder", true);
                imageChooserManager.setImageChooserListener(MyZiXunXiangQingActivity.this);
                try {
                    // choose() returns the path the chooser will write to; it is kept so a rebuilt
                    // manager can be reinitialized with it after recreation.
                    imagePath = imageChooserManager.choose();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupLayout.setVisibility(View.GONE);
            }
        });
        //从相册中选取
        PhotoAlbumBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imageRequestCode = 291;
                imageChooserManager = new ImageChooserManager(MyZiXunXiangQingActivity.this, 291, "myfolder", true);
                imageChooserManager.setImageChooserListener(MyZiXunXiangQingActivity.this);
                try {
                    imagePath = imageChooserManager.choose();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupLayout.setVisibility(View.GONE);
            }
        });
        //取消按钮取消
        cancelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
            }
        });
        // Touching the scroll area hides the keyboard and drops focus from the edit box; returning
        // false lets the scroll view still handle the touch and scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!(v instanceof FancyButton)) {
                    AppUtil.hideKeyboard(contentEdit);
                    contentEdit.clearFocus();
                    AppUtil.focusView(v);
                }
                return false;
            }

        });
        // Switches the send button between its send label and its add-photo label by whether the
        // box holds text; the tag copy is what the send handler reads.
        contentEdit.addTextChangedListener(new TextWatcher() {

            private CharSequence lastText = "";
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                lastText = text;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // lastText is the full current text from onTextChanged, so any non-empty box means
                // send; clearing the box, as loadDetail does after a reload, switches back to add
                // photo.
                if (lastText.length() > 0) {
                    sendButton.setText("发送");
                    sendButton.setTag("发送");
                } else {
                    sendButton.setText("添加照片");
                    sendButton.setTag("添加照片");
                }
            }
        });

        popupShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
            }
        });
        // Acts on ACTION_DOWN only; returning true consumes every touch on the button, so this
        // listener, not a click listener, drives sending.
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AppUtil.hideKeyboard(contentEdit);
                    final String action = (String) sendButton.getTag();
                    huiFuRequest.setZiXunId(ziXunId);
                    final String content = contentEdit.getText().toString();
                    // With text present the typed content is posted; any photo already attached to
                    // huiFuRequest goes with it, which is when the sending toast is shown.
                    if (action.equals("发送")) {
                        popupLayout.setVisibility(View.GONE);
                        File[] ff = huiFuRequest.getFile();
                        if (ff != null && ff.length > 0) {
                            ToastUtil.showToast(getApplicationContext(), "发送中...");
                        }
                        huiFuRequest.setZhengWen(content);
                        MessageApi.replyConsult(getApplicationContext(), huiFuRequest, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                AppUtil.trackEvent(R.string.ZiXun_TiJiaoChengGong);
                                // A new request replaces the sent one, and the reload is posted to
                                // the UI thread because it ends up changing views.
                                huiFuRequest = new ZiXunHuiFuRequest();
                                MyZiXunXiangQingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadDetail();
                                    }
                                });
                            }
                            @Override
                            public void onFailure(Object failureResponse) {
                                huiFuRequest = new ZiXunHuiFuRequest();
                            }
                        });
                    } else {
                        // With an empty box the button opens the photo popup instead of sending.
                        popupLayout.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
        loadDetail();

    }



    /**
     * Saves the id, request code and chooser path so a recreated activity can finish a pending
     * camera or gallery result.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            outState.putInt("ziXunId", ziXunId);
            outState.putInt("imageRequestCode", imageRequestCode);
            outState.putString("imagePath", imagePath);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState!=null){
            // The saved id is used only when the intent gave none, so an id from the intent always
            // wins.
            if(ziXunId==-1&&savedInstanceState.containsKey("ziXunId")){
                ziXunId=savedInstanceState.getInt("ziXunId");
            }
            if(savedInstanceState.containsKey("imageRequestCode")){
                imageRequestCode=savedInstanceState.getInt("imageRequestCode");
                imagePath=savedInstanceState.getString("imagePath");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    /**
     * Fetches the thread and rewrites the header fields and the message list from the response;
     * failures are ignored and leave the screen as it was.
     */
    void loadDetail() {
        ZiXunXiangQingRequest req = new ZiXunXiangQingRequest();
        req.setToken(UserPrefs.getUserToken(getApplicationContext()));
        req.setZiXunId(ziXunId);
        // Asks for up to 60 messages in one page; nothing here loads further pages.
        req.setPageSize(60);
        MessageApi.getConsultDetail(getApplicationContext(), req, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response != null & response instanceof ZiXunXiangQingResponse) {
                    ZiXunXiangQingResponse resp = (ZiXunXiangQingResponse) response;
                    String zixunyisheng = resp.getYiShengXingMing();
                    ZiXunBean ziXunBean = resp.getZiXun();
                    // Header fields change only when the response carries the consultation bean,
                    // and the doctor's name only when it is non-empty.
                    if (ziXunBean != null) {
                        if (StringUtil.isNotEmpty(zixunyisheng)) {
                            doctorNameView.setText(zixunyisheng);
                        }
                        prevTreatmentView.setText(ziXunBean.getZuoGuoBuWei());
                        wantChangeView.setText(ziXunBean.getGaiBianBuWei());
                        cityView.setText(ziXunBean.getQiWangChengShi());
                    }
                    ZiXunNeiRongItem[] neiRongList = resp.getZiXunNeiRongs();
                    // The list is cleared and rebuilt only for a non-empty result, so an empty
                    // reply keeps the old messages on screen; items the builder returns as null
                    // are skipped.
                    if (neiRongList != null && neiRongList.length > 0) {
                        contentContainer.removeAllViews();
                        for (int i = 0; i < neiRongList.length; i++) {
                            ZiXunItemBuilder builder = new ZiXunItemBuilder(MyZiXunXiangQingActivity.this);
                            LinearLayout shangchuan = builder.buildItemView(neiRongList[i]);
                            if (shangchuan != null) {
                                contentContainer.addView(shangchuan);
                            }
                        }
                        // Clearing the box after a reload also fires the text watcher, resetting
                        // the button to add photo.
                        contentEdit.setText("");


                        // The scroll to the bottom waits 400 ms so the newly added item views are
                        // laid out before the scroll position is computed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 400);
                    }
                }
            }

            @Override
            public void onFailure(Object failureResponse) {

            }
        });
    }
    /**
     * Passes camera or gallery results back to the chooser manager, which then calls onImageChosen
     * or onError.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only while ImageSelection holds fewer than 10 images, the result is
        // OK and the code is one of the two chooser codes.
        if ((ImageSelection.selectedImages.size() < 10) && (resultCode == Activity.RESULT_OK)
                && (requestCode == 291 || requestCode == 294)) {
            // A null manager means the activity was recreated while the chooser was open; it is
            // rebuilt from the saved request code and reinitialized with the saved path.
            if (imageChooserManager == null) {
                imageChooserManager = new ImageChooserManager(this, imageRequestCode, "myfolder", true);
                imageChooserManager.setImageChooserListener(this);
                imageChooserManager.reinitialize(imagePath);
            }
            imageChooserManager.submit(requestCode, data);
        }
    }

    /**
     * Scales the chosen image to at most 800 pixels wide, compresses it, writes it back over the
     * original file and sends it as a photo-only reply.
     */
    @Override
    public void onImageChosen(ChosenImage image) {
        try {
            // 800 x 500 is used as-is when the image reports no size, because both defaults then
            // take the not-wider branch.
            int scaledWidth = 800;
            int scaledHeight = 500;
            int imageWidth = scaledWidth;
            int imageHeight = scaledHeight;
            if (StringUtil.isNotEmpty(image.getMediaWidth())) {
                imageWidth = Integer.parseInt(image.getMediaWidth());
            }
            if (StringUtil.isNotEmpty(image.getMediaHeight())) {
                imageHeight = Integer.parseInt(image.getMediaHeight());
            }
            // Wider images keep width 800 and scale height by the same ratio, for example 1600 x
            // 1200 gives 800 x 600; images 800 wide or narrower keep their own size, for example
            // 640 x 480 stays 640 x 480.
            if (imageWidth > scaledWidth) {
                scaledHeight = (imageHeight * scaledWidth) / imageWidth;
            } else {
                scaledWidth = imageWidth;
                scaledHeight = imageHeight;
            }
            // The compressed bitmap is saved over the original file path, and that same path is
            // what gets attached to the reply.
            imagePath = image.getFilePathOriginal();
            BitmapUtil.decodeSampledBitmap(imagePath, scaledWidth, scaledHeight);
            final Bitmap bt = BitmapUtil.compressToTargetSize(imagePath, 300, scaledWidth, scaledHeight);
            BitmapUtil.saveBitmapToFile(bt,imagePath);
            // Only a successful compression attaches the file; the text is set empty so this reply
            // is built without the typed body.
            if (bt != null) {
                huiFuRequest.setZhengWen("");
                File file = new File(imagePath);
                huiFuRequest.setFile(new File[]{file});
            }
            // The reply is started on the UI thread, and as with the text path, success resets the
            // request and reloads the thread while failure only resets it.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    File[] ff = huiFuRequest.getFile();
                    if (ff != null && ff.length > 0) {
                        ToastUtil.showToast(getApplicationContext(), "发送中...");
                    }
                    MessageApi.replyConsult(getApplicationContext(), huiFuRequest, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            AppUtil.trackEvent(R.string.ZiXun_TiJiaoChengGong);
                            huiFuRequest = new ZiXunHuiFuRequest();
                            MyZiXunXiangQingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadDetail();
                                }
                            });
                        }
                        @Override
                        public void onFailure(Object failureResponse) {
                            huiFuRequest = new ZiXunHuiFuRequest();
                        }
                    });

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooser errors are shown as a long toast on the UI thread, asking the user to pick from the
     * local album and appending the error text.
     */
    @Override
    public void onError(final String s) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyZiXunXiangQingActivity.this, "无法读取该相册内容,请选择本地相册。 错误:" + s, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 点击返回按钮后，返回到上一个activity
     */
    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Returns result code 1004 with the original intent to the activity that started this screen
     * before closing.
     */
    @Override
    public void onBackPressed() {
        setResult(1004, getIntent());
        finish();
        super.onBackPressed();
    }

    /**
     * Each return to the screen scrolls to the newest message and records a page-view event; the
     * Umeng resume call pairs with the pause call in onPause.
     */
    public void onResume() {
        super.onResume();
        if (scrollView != null) {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
        MobclickAgent.onResume(this);
        AppUtil.trackEvent(R.string.WoDe_ZiXunXiangQing);
    }

    /**
     * Ends the Umeng session started in onResume.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
