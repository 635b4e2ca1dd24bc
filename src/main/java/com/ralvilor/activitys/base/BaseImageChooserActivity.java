/*
 * Lets the user pick a photo from the gallery or the camera, scales it down, optionally adds
 * sticker images on top, and stores it in the shared ImageSelection.selectedImages list. The popup
 * buttons call choosePhoto or takeCamera, which start ImageChooserManager with request code 291 or
 * 294. The result comes back through onActivityResult and submit to onImageChosen. That method
 * fits the image to the screen width and writes a copy under about 280 KB at uploadPath via
 * scaleBitmap. It then posts to the handler, which shows the photo in a StickerView inside the
 * watermark popup. The OK and cancel buttons end in finishEdit, which either adds or replaces the
 * list entry and refreshes the grid, or reopens the same picker.
 */
package com.ralvilor.activitys.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.js.photosdk.sticker.StickerItem;
import com.js.photosdk.sticker.StickerFactory;
import com.js.photosdk.sticker.StickerView;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.ralvilor.R;
import com.ralvilor.adapters.PublishedGridAdapter;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.BitmapUtil;
import com.ralvilor.util.ImageItem;
import com.ralvilor.util.ImageSelection;
import com.ralvilor.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;

public class BaseImageChooserActivity extends UmengSharedActivity implements View.OnClickListener, ImageChooserListener {
    public RelativeLayout popupLayout;// 添图片
    public RelativeLayout watermarkPopup;// 水印
    public PublishedGridAdapter gridAdapter;
    public GridView moreGridView, faceGridView;
    public EditText messageEditText;
    private Handler handler;
    LinearLayout contentLayout;
    StickerView stickerView;
    private ImageButton okButton, cancelButton;
    private ImageView paster0View, paster1View, paster2View, paster3View;
    private View popupShadow;
    private ImageChooserManager chooserManager;
    Context context;
    /**
     * filePath holds the path returned by the chooser and later the original image path;
     * uploadPath is the scaled copy written next to it, and it is the path stored on each
     * ImageItem.
     */
    private String filePath, uploadPath;
    public Bitmap resultBitmap;
    /**
     * maxCount only limits new entries; replacing a slot (selectedPosition >= 0) is allowed even
     * when the list is full, and -1 means "append".
     */
    public int maxCount = 4;
    public boolean allowCrop = false;
    public int selectedPosition = -1;
    public boolean pasterApplied = false;
    private StickerFactory stickerFactory;
    private final String folderName = "ralvilor/image";
    /**
     * Index i here matches the view paster_i_iv in onClick, so the order must stay aligned with
     * those four ids.
     */
    private int[] pasterIds = { R.drawable.paster01, R.drawable.paster02, R.drawable.paster03,
            R.drawable.paster04 };
    /**
     * Remembers which source (291 gallery, 294 camera) was last opened, so cancel can reopen it
     * and a recreated activity can rebuild its chooser.
     */
    private int chooserRequestCode;

    public Button emojiButton;


    @Override
    public void onCreate(Bundle bundle) {
        context = this;
        // The shared selection starts empty each time an activity of this kind is created.
        ImageSelection.selectedImages.clear();
        ImageSelection.selectedImages = new ArrayList<ImageItem>();
        AppUtil.initImageLoader(getApplicationContext());
        // A subclass may assign popupLayout before calling this; only when it is null is it looked
        // up by id.
        if (popupLayout == null) {
            popupLayout = (RelativeLayout) findViewById(R.id.ll_popup);

        }
        // These lookups run before super.onCreate, so the layout containing these ids must already
        // be set; a missing ll_popup or popup_dail_shadow throws NullPointerException here.
        popupShadow = popupLayout.findViewById(R.id.popup_dail_shadow);
        Button btn1 = (Button) findViewById(R.id.item_popupwindows_camera);
        Button btn2 = (Button) findViewById(R.id.item_popupwindows_Photo);
        Button btn3 = (Button) findViewById(R.id.item_popupwindows_cancel);

        popupShadow.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                takeCamera();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                choosePhoto();
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
            }
        });

        if (watermarkPopup == null) {
            watermarkPopup = (RelativeLayout) findViewById(R.id.watermark_popup);
        }

        // Sticker editing is wired only when the layout has watermark_popup; without it, an image
        // is still scaled into resultBitmap but nothing here adds it to the list.
        if (watermarkPopup != null) {
            stickerFactory = new StickerFactory(this);
            contentLayout = (LinearLayout) findViewById(R.id.img_content_layout);
            okButton = (ImageButton) findViewById(R.id.btn_ok);
            cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
            paster0View = (ImageView) findViewById(R.id.paster_0_iv);
            paster1View = (ImageView) findViewById(R.id.paster_1_iv);
            paster2View = (ImageView) findViewById(R.id.paster_2_iv);
            paster3View = (ImageView) findViewById(R.id.paster_3_iv);

            this.okButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
            this.paster0View.setOnClickListener(this);
            this.paster1View.setOnClickListener(this);
            this.paster2View.setOnClickListener(this);
            this.paster3View.setOnClickListener(this);
            // The Handler binds to the thread running onCreate, so image display triggered from
            // onImageChosen runs on that thread.
            this.handler = new Handler() {
                public final void handleMessage(Message msg) {
                    try {
                        // Any StickerView from a previous image is removed before a fresh one is
                        // built around the new resultBitmap.
                        if (contentLayout.getChildCount() > 0) {
                            contentLayout.removeAllViews();
                        }
                        stickerView = new StickerView(context,
                                resultBitmap);
                        // The view is sized to the bitmap's pixel dimensions, and finishEdit later
                        // renders the view at its own width and height.
                        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(resultBitmap.getWidth(),
                                resultBitmap.getHeight());
                        stickerView.setLayoutParams(rlp);
                        contentLayout.addView(stickerView);
                        stickerView.freeze();
                        BaseImageChooserActivity.this.watermarkPopup.setVisibility(View.VISIBLE);                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.handleMessage(msg);
                }
            };
        }
        super.onCreate(bundle);
    }
    
    

    private void choosePhoto() {
        this.popupLayout.setVisibility(View.GONE);
        // 291 marks the gallery; onActivityResult accepts only 291 and 294, so these codes must
        // stay in step.
        this.chooserRequestCode = 291;
        this.chooserManager = new ImageChooserManager(this, 291, folderName,
                allowCrop);
        this.chooserManager.setImageChooserListener(this);
        try {
            // The returned path is kept so it can be saved in onSaveInstanceState and passed to
            // reinitialize after the activity is recreated.
            this.filePath = this.chooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takeCamera() {
        this.popupLayout.setVisibility(View.GONE);
        // 294 marks the camera, the other request code checked in onActivityResult and finishEdit.
        this.chooserRequestCode = 294;
        this.chooserManager = new ImageChooserManager(this, 294, folderName,
                allowCrop);
        this.chooserManager.setImageChooserListener(this);
        try {
            this.filePath = this.chooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageChosen(ChosenImage image) {
        try {
            // 处理图片缩放
            int maxWidth = ScreenUtil.getInstance(context).screenWidth;// 最大宽度
            int maxFileSize = 280;// kb制定图片最大方式计算方法

            // Width and height arrive as strings; a non-numeric value throws here, the catch below
            // logs it, and no image is shown.
            int mediaWidth = Integer.parseInt(image.getMediaWidth());
            int mediaHeight = Integer.parseInt(image.getMediaHeight());

            // Example: a 3000x2000 photo on a 1080-wide screen becomes 1080 wide and
            // 2000*1080/3000 = 720 high; narrower images keep their size.
            if (mediaWidth >= maxWidth) {
                mediaHeight = (int) Math.floor(mediaHeight * maxWidth / mediaWidth);
                mediaWidth = maxWidth;
            }

            this.filePath = image.getFilePathOriginal();
            // The millisecond suffix gives each pick its own upload file instead of overwriting
            // the original.
            this.uploadPath = filePath + "_" + System.currentTimeMillis() + "_upload.jpg";

            this.resultBitmap = scaleBitmap(maxFileSize, mediaWidth, mediaHeight);

            // The view work is handed to the handler rather than done here.
            if (this.watermarkPopup != null) {
                this.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //　缩放图片，直到上传文件小于280kb
    private Bitmap scaleBitmap(int maxFileSize, int maxWidth, int maxHeight) throws Exception {
        // Compresses the original toward the given size and dimensions, writes it to uploadPath,
        // then measures the written file and calls itself with smaller bounds while it is 280 KB
        // or more.
        Bitmap resultBitmap = BitmapUtil.compressToTargetSize(filePath, maxFileSize, maxWidth,
                maxHeight);
        BitmapUtil.saveBitmapToFile(resultBitmap, uploadPath);
        // Integer division gives whole kilobytes: 290,000 bytes becomes 283, which is at or above
        // 280 and causes another pass.
        double uploadFileSize = Math.floor(new File(uploadPath).length() / 1024);

        if (uploadFileSize >= 280) {

            // Below or at a 720 width, the width is set to 720, the height is scaled by the same
            // ratio and the size target drops 5%; above it, both sides shrink by 5% and the target
            // stays.
            int newMaxWidth = (int) Math.ceil(0.95 * maxWidth);
            if (newMaxWidth <= 720) {

                // Example: maxWidth 700, maxHeight 466 gives height 466*720/700 = 479 at width
                // 720, and a target of ceil(280*0.95) = 266.
                int newMaxHeight = (int) Math.ceil(maxHeight * 720 / maxWidth);
                int newMaxFileSize = (int) Math.ceil(maxFileSize * 0.95);

                resultBitmap = scaleBitmap(newMaxFileSize, 720, newMaxHeight);
            } else {
                // Example: 1080x720 becomes 1026x684, then 975x650, and so on until the width
                // reaches 720 or below.
                int newMaxHeight = (int) Math.ceil(0.95 * maxHeight);
                resultBitmap = scaleBitmap(maxFileSize, newMaxWidth, newMaxHeight);
            }
        }
        return resultBitmap;
    }

    @Override
    public void onError(String reason) {
        // The Toast is posted with runOnUiThread because onError may run off the main thread.
        runOnUiThread(new Runnable() {
            public final void run() {
                Toast.makeText(BaseImageChooserActivity.this,
                        "无法读取该相册内容,请选择本地相册。 错误:" + reason, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call lets UmengSharedActivity pass share-login results to its SSO handlers
        // before the picker result is checked.
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the gallery and 294 is the camera, the same codes passed to ImageChooserManager.
        // A photo for a chosen slot replaces it; any other is added while fewer than maxCount are in.
        if ((ImageSelection.selectedImages.size() < this.maxCount || this.selectedPosition >= 0) && resultCode == RESULT_OK
                && (requestCode == 291 || 
                        requestCode == 294)) {
            // The manager is null after the activity is recreated; it is rebuilt from the saved
            // request code and file path so submit can find the photo.
            if (this.chooserManager == null) {
                this.chooserManager = new ImageChooserManager(this, this.chooserRequestCode, this.folderName,
                        this.allowCrop);
                this.chooserManager.setImageChooserListener(this);
                this.chooserManager.reinitialize(this.filePath);
            }
            // submit hands the result to the chooser, which then calls onImageChosen or onError.
            this.chooserManager.submit(requestCode, data);
        }
    }

    protected void onSaveInstanceState(Bundle bundle) {
        // These keys must match those read in onRestoreInstanceState.
        bundle.putString("filePath", this.filePath);
        bundle.putInt("chooserRequestCode", this.chooserRequestCode);
        super.onSaveInstanceState(bundle);
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            this.filePath = bundle.getString("filePath");
            this.chooserRequestCode = bundle.getInt("chooserRequestCode");
        }
        super.onRestoreInstanceState(bundle);
    }

    public void onRestart() {
        if (this.gridAdapter != null) {
            // Refreshes the grid when returning to this activity, for example from the camera or
            // gallery.
            this.gridAdapter.startRefresh();
        }
        super.onRestart();
    }

    @Override
    public void onRefresh() {
        
    }

    @Override
    public void onReset() {
        
    }

    /**
     * Needs a stickerView, so it works only after the handler has shown an image; each tap adds
     * one more sticker.
     */
    private void applyPaster(int pasterId) {
        this.pasterApplied = true;
        Bitmap pasterBitmap = BitmapFactory.decodeResource(getResources(), pasterId);
        StickerItem sticker = this.stickerFactory.createSticker(pasterBitmap, this.stickerView);
        this.stickerView.addSticker(sticker);
    }

    /**
     * When confirmed is true, saves the edited image into the selection; when false, discards it
     * and reopens the same source.
     */
    public final void finishEdit(boolean confirmed) {
        if (confirmed) {
            if (this.pasterApplied) {
                // The sticker view is deselected and then drawn into a new ARGB_8888 bitmap of its
                // own size, so the stickers become part of the pixels.
                this.stickerView.clearSelection();
                this.resultBitmap = Bitmap.createBitmap(this.stickerView.getWidth(), this.stickerView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(this.resultBitmap);
                this.stickerView.draw(canvas);
                // Overwrites the scaled upload file, so uploadPath now points to the image with
                // stickers.
                BitmapUtil.saveBitmapToFile(this.resultBitmap, this.uploadPath);
            }
            if (this.resultBitmap != null) {
                ImageItem imageItem = new ImageItem();
                imageItem.setBitmap(this.resultBitmap);
                imageItem.setImagePath(this.uploadPath);
                // A non-negative selectedPosition replaces that slot, which must already exist in the
                // list; otherwise the image is appended.
                if (this.selectedPosition >= 0) {
                    ImageSelection.selectedImages.set(this.selectedPosition, imageItem);
                } else {
                    ImageSelection.selectedImages.add(imageItem);
                }
                if (this.gridAdapter != null) {
                    this.gridAdapter.startRefresh();
                }
            }
            if (this.watermarkPopup != null) {
                this.watermarkPopup.setVisibility(View.GONE);
            }
        } else {
            // Request code 0, which is the value before any pick, matches neither branch, so
            // nothing reopens.
            if (this.chooserRequestCode == 294) {
                takeCamera();
            } else if (this.chooserRequestCode == 291) {
                choosePhoto();
            }
        }
        // Cleared on both paths so the next image starts without stickers.
        this.pasterApplied = false;
    }

    public void onClick(View view) {
        // Clicks from views other than the six registered here fall to default and are ignored.
        switch (view.getId()) {
        default:
            break;
        case R.id.paster_0_iv:
            applyPaster(pasterIds[0]);
            break;
        case R.id.paster_1_iv:
            applyPaster(pasterIds[1]);
            break;
        case R.id.paster_2_iv:
            applyPaster(pasterIds[2]);
            break;
        case R.id.paster_3_iv:
            applyPaster(pasterIds[3]);
            break;
        case R.id.btn_cancel:
            finishEdit(false);
            // finishEdit(false) has already reopened the picker at this point; the popup is hidden
            // afterward.
            this.watermarkPopup.setVisibility(View.GONE);
            break;
        case R.id.btn_ok:
            finishEdit(true);
            break;
        }
    }
}
