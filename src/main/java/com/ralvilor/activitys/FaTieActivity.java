/*
 * Builds the post-composing screen on top of BaseImageChooserActivity: body text, up to 9 images
 * from the shared ImageSelection list, a section chosen from the BanKuaiJianJie list passed in the
 * intent, and tags picked from server suggestions. onCreate stores the intent extras and the
 * content view before handing over to the base class, and onRefresh looks up every view and
 * installs the listeners. The fields selectedBanKuaiIndex, selectedTags and draftContent are
 * filled by those listeners and read when the publish button sends a FaTieRequest through
 * ActionApi. A successful publish sets result 1011 and finishes. The back key instead opens a
 * confirmation dialog, and leaving through it clears the shared image selection.
 */
package com.ralvilor.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvilor.R;
import com.ralvilor.net.ActionApi;
import com.ralvilor.net.ResponseCallback;
import com.ralvilor.activitys.base.BaseImageChooserActivity;
import com.ralvilor.adapters.PublishedGridAdapter;
import com.ralvilor.adapters.AgeRangeAdapter;
import com.ralvilor.adapters.TagChooseAdapter;
import com.ralvilor.mobileapp.web.controller.api.message.BanKuaiJianJie;
import com.ralvilor.mobileapp.web.controller.api.message.FaTieRequest;
import com.ralvilor.mobileapp.web.controller.api.message.FaTieResponse;
import com.ralvilor.mobileapp.web.controller.api.message.TuiJianBiaoQianRequest;
import com.ralvilor.mobileapp.web.controller.api.message.TuiJianBiaoQianResponse;
import com.ralvilor.util.ActivityStack;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.ImageSelection;
import com.ralvilor.util.ScreenUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.ToastUtil;
import com.ralvilor.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 发帖界面
 * 
 */
public class FaTieActivity extends BaseImageChooserActivity {

    /**
     * Kept so the anonymous listeners and callbacks can pass the activity as their Context.
     */
    Context activityContext;

    private View contentView;

    private GridView noScrollGridView;

    private EditText contentEditText;

    EditText banKuaiEditText;

    private ListView banKuaiListView;

    private RelativeLayout banKuaiPopup;

    /**
     * Index into banKuaiList, or -1 when no section has been chosen; set from the section list's
     * item id or to 0 in single mode.
     */
    private int selectedBanKuaiIndex = -1;

    /**
     * From the "isSingle" intent extra; when true the first section is chosen in advance so the
     * user need not pick one.
     */
    private boolean isSingle = false;

    /**
     * A throttled snapshot of the body text, refreshed at most once every 1.5 seconds; it is what
     * the tag-suggestion request sends, so it can lag behind the latest typing.
     */
    private String draftContent = "";

    private View banKuaiLayout;

    /**
     * Reassigned from tagAdapter.getSelectedTags() when the tag popup is closed; read to preset
     * the checks on the next suggestion list and copied into the request on publish.
     */
    ArrayList<String> selectedTags = new ArrayList<String>();

    private TextView publishTextView;

    // 选择标签相关
    private View tagLayout;

    TextView tagsTextView;

    TagChooseAdapter tagAdapter;

    RelativeLayout tagChoosePopup;

    // 源数据
    private ArrayList<BanKuaiJianJie> banKuaiList;

    /**
     * Loading overlay shown only while a publish request is in flight.
     */
    View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.activityContext = this;
        this.contentView = getLayoutInflater().inflate(R.layout.zixun_layout, null);
        setContentView(contentView);
        progressView = LoadingDialog.create(this);

        // Adds this instance to the shared ActivityStack.activities list.
        ActivityStack.activities.add(this);

        Intent intent = getIntent();
        // Unchecked cast of the serializable extra; an absent extra gives null, which the list
        // setup in onRefresh checks for.
        banKuaiList = (ArrayList<BanKuaiJianJie>) intent.getSerializableExtra("bankuais");
        isSingle = getIntent().getBooleanExtra("isSingle", false);

        // Called last so that the content view, progress overlay and intent extras are all in
        // place before any base-class setup runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onRefresh() {
        TextView titleTextView = (TextView) this.findViewById(R.id.zhumei_title_textview);
        titleTextView.setText("发布帖子");

        this.publishTextView = (TextView) this.findViewById(R.id.zhumei_right_title_textview);
        this.publishTextView.setVisibility(View.VISIBLE);
        this.publishTextView.setText("发布");

        banKuaiLayout = this.findViewById(R.id.fatie_bankuai_layout);
        banKuaiLayout.setVisibility(View.VISIBLE);

        // 标签
        tagLayout = this.findViewById(R.id.fatie_biaoqian_layout);
        tagLayout.setVisibility(View.VISIBLE);
        tagsTextView = (TextView) this.findViewById(R.id.fatie_biaoqian);
        // Each tap on the tag row looks up the popup, installs its listeners again and asks the
        // server for suggestions; the popup only appears once a TuiJianBiaoQianResponse arrives.
        tagLayout.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                tagChoosePopup = (RelativeLayout) findViewById(R.id.tag_choose_popup);
                View niang_popup_dail_shadow = tagChoosePopup.findViewById(R.id.niang_popup_dail_shadow);
                final GridView tagGridView = (GridView) tagChoosePopup
                        .findViewById(R.id.default_gridview);
                tagChoosePopup.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        tagChoosePopup.setVisibility(View.VISIBLE);
                        AppUtil.hideKeyboard(banKuaiEditText);
                    }
                });
                // Returning false lets the touch continue to click handling; setting input type 0
                // on the section field stops a soft keyboard from opening for it.
                tagChoosePopup.setOnTouchListener(new View.OnTouchListener() {

                    public final boolean onTouch(View v, MotionEvent event) {
                        tagChoosePopup.setVisibility(View.VISIBLE);
                        AppUtil.hideKeyboard(banKuaiEditText);
                        banKuaiEditText.setInputType(0);
                        return false;
                    }

                });
                // Tapping the dimmed shadow closes the popup and commits the adapter's selection,
                // rendered as "#tag# " per tag; for tags a and b the text becomes "#a# #b# ".
                niang_popup_dail_shadow.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View v) {
                        tagChoosePopup.setVisibility(View.GONE);
                        selectedTags.clear();
                        selectedTags = tagAdapter.getSelectedTags();
                        String tagString = "";
                        if (selectedTags != null && selectedTags.size() > 0) {
                            for (int i = 0; i < selectedTags.size(); i++) {
                                tagString = tagString + "#" + selectedTags.get(i) + "# ";
                            }
                        }
                        tagsTextView.setText(tagString);
                    }
                });

                TuiJianBiaoQianRequest req = new TuiJianBiaoQianRequest();
                // Sends draftContent, the last throttled snapshot, rather than the live text of
                // the edit box.
                req.setZhengWen(draftContent);
                AppUtil.sendRequest(activityContext, req, "https://service.mobile-app.example/api/tuiJianBiaoQian",
                        TuiJianBiaoQianResponse.class, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                if (response != null && response instanceof TuiJianBiaoQianResponse) {
                                    TuiJianBiaoQianResponse resp = (TuiJianBiaoQianResponse) response;
                                    String[] tags = resp.getTags();

                                    // An empty or missing tag array keeps the previous adapter,
                                    // which at first is the empty one created at the end of
                                    // onRefresh; the popup is still shown either way.
                                    if (tags != null && tags.length > 0) {
                                        tagAdapter = new TagChooseAdapter(activityContext, tags);
                                        // Presets the new adapter with the tags already chosen, so
                                        // reopening the popup keeps earlier picks checked.
                                        tagAdapter.presetSelections(selectedTags);
                                        tagGridView.setAdapter(tagAdapter);
                                    }
                                    tagChoosePopup.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(Object response) {
                            }
                        });
            }
        });

        LinearLayout localPicLayout = (LinearLayout) this.findViewById(R.id.local_linearlayout);
        localPicLayout.setVisibility(View.VISIBLE);
        localPicLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // popupLayout is the inherited image-source popup; it is assigned further down in
                // this method, which is before any click can reach this listener.
                popupLayout.setVisibility(View.VISIBLE);
                AppUtil.hideKeyboard(contentEditText);
            }
        });

        this.publishTextView.setOnClickListener(new View.OnClickListener() {

            public final void onClick(View v) {
                // Text must be non-empty and at most 1000 characters; either failure shows a toast
                // and stops.
                String text = contentEditText.getText().toString();
                if (StringUtil.isEmpty(text)) {
                    ToastUtil.showShort(getApplicationContext(), "发帖内容不能为空");
                    return;
                }

                if (text.length() > 1000) {
                    ToastUtil.showShort(getApplicationContext(), "发帖内容过多");
                    return;
                }
                // Stays -1 when no section was picked, and -1 is then sent; the "choose a section"
                // toast fires only when the chosen section's own id is -1.
                int bankuaiID = -1;
                if (selectedBanKuaiIndex != -1) {
                    BanKuaiJianJie bk = (BanKuaiJianJie) banKuaiList.get(selectedBanKuaiIndex);
                    bankuaiID = bk.getId();

                    if (bankuaiID == -1) {
                        ToastUtil.showShort(getApplicationContext(), "请选择圈子");
                        return;
                    }

                }

                FaTieRequest req = new FaTieRequest();
                req.setZhengWen(text);
                req.setBanKuai(bankuaiID);
                // setTags is called only when at least one tag is selected; otherwise the request
                // keeps its default.
                if (selectedTags.size() > 0) {
                    String[] tags = new String[selectedTags.size()];
                    for (int i = 0; i < selectedTags.size(); i++)
                        tags[i] = selectedTags.get(i);
                    req.setTags(tags);
                }
                // One File per selected image path, in selection order, read from the static
                // ImageSelection list shared with the image chooser.
                File[] files = new File[ImageSelection.selectedImages.size()];
                for (int i = 0; i < ImageSelection.selectedImages.size(); i++) {
                    String filePath = ImageSelection.selectedImages.get(i).getImagePath();
                    File file = new File(filePath);
                    files[i] = file;
                }
                req.setFiles(files);
                progressView.setVisibility(View.VISIBLE);
                ActionApi.requestFaTie(activityContext, req, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        progressView.setVisibility(View.GONE);
                        // Any non-FaTieResponse result goes through onFailure, which only hides
                        // the overlay and leaves the screen open for another try.
                        if (response != null && response instanceof FaTieResponse) {
                            setResult(1011);
                            finish();
                        } else {
                            onFailure(response);
                        }
                    }

                    @Override
                    public void onFailure(Object response) {
                        progressView.setVisibility(View.GONE);
                    }
                });
            }
        });

        popupLayout = (RelativeLayout) this.findViewById(R.id.ll_popup);
        contentEditText = (EditText) this.findViewById(R.id.zixunneirong);
        contentEditText.setHint("此时此地，想和大家分享什么？");
        contentEditText.setTextColor(getResources().getColor(R.color.font_color_3d3d45));

        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.edit_grid_layout);

        this.noScrollGridView = (GridView) this.findViewById(R.id.noScrollgridview);
        this.noScrollGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Sets the inherited image limit to 9 before the grid adapter is created.
        maxCount = 9;
        gridAdapter = new PublishedGridAdapter(activityContext, layout);
        gridAdapter.startRefresh();
        noScrollGridView.setAdapter(gridAdapter);
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position just past the last selected image opens the image-source popup;
                // with 3 images selected, tapping position 3 opens it and positions 0 to 2 do
                // nothing here.
                if (position == ImageSelection.selectedImages.size()) {
                    popupLayout.setVisibility(View.VISIBLE);
                    AppUtil.hideKeyboard(contentEditText);
                }
            }
        });
        banKuaiEditText = (EditText) findViewById(R.id.choose_bankuai_text);
        banKuaiPopup = (RelativeLayout) findViewById(R.id.bankuai_popup);
        banKuaiListView = (ListView) banKuaiPopup.findViewById(R.id.myNianingListView);
        // Without sections the list gets no adapter, so tapping the section field shows an empty
        // popup.
        if (banKuaiList != null && banKuaiList.size() > 0) {
            String[] bankuaiNames = new String[banKuaiList.size()];
            for (int i = 0; i < banKuaiList.size(); i++)
                bankuaiNames[i] = ((BanKuaiJianJie) banKuaiList.get(i)).getMingCheng();
            banKuaiListView.setAdapter(new AgeRangeAdapter(getApplicationContext(), bankuaiNames));
            banKuaiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    TextView nameTextView = null;
                    // A row may be a LinearLayout holding an itemTitle view or a bare TextView;
                    // the selection is committed only when a title view is found.
                    if (view instanceof LinearLayout) {
                        nameTextView = (TextView) view.findViewById(R.id.itemTitle);
                    }
                    if (view instanceof TextView) {
                        nameTextView = (TextView) view;
                    }
                    if (nameTextView != null) {
                        // The row id is used as the index into banKuaiList, so it must match the
                        // row's position in bankuaiNames.
                        selectedBanKuaiIndex = (int) id;
                        banKuaiEditText.setText(nameTextView.getText().toString());
                        banKuaiPopup.setVisibility(View.GONE);
                    }
                }
            });
        }
        banKuaiEditText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                banKuaiPopup.setVisibility(View.VISIBLE);
                AppUtil.hideKeyboard(banKuaiEditText);
            }
        });
        banKuaiEditText.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                banKuaiPopup.setVisibility(View.VISIBLE);
                AppUtil.hideKeyboard(banKuaiEditText);
                banKuaiEditText.setInputType(0);
                return false;
            }
        });
        // Looked up from the whole window, unlike the tag popup's shadow, which is looked up
        // inside tagChoosePopup.
        this.findViewById(R.id.niang_popup_dail_shadow).setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View v) {
                        banKuaiPopup.setVisibility(View.GONE);
                    }
                });

        // With one intended section, index 0 is used, so publishing sends the first section's id
        // without the user opening the list.
        if (isSingle) {
            if (banKuaiList != null && banKuaiList.size() > 0) {
                banKuaiEditText.setText(banKuaiList.get(0).getMingCheng());
                selectedBanKuaiIndex = 0;
            }
        }

        // 设置编辑框的时间监听
        contentEditText.addTextChangedListener(new TextWatcher() {
            // Starts at 0 so the first text change always takes a snapshot.
            long lastInputTime = 0l;

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                long currentTime = System.currentTimeMillis();
                // With changes at 5000, 6000 and 6600 ms, snapshots are taken at 5000 and 6600
                // only, since 6000 is within 1500 ms of 5000; text typed after the last snapshot
                // stays out of draftContent until a later change passes the gap.
                if (currentTime - lastInputTime > 1500) {
                    lastInputTime = currentTime;

                    draftContent = contentEditText.getText().toString();

                }
            }
        });

        // 初始化
        tagAdapter = new TagChooseAdapter(activityContext);
    }

    private TextView dialogMessageView;

    /**
     * Builds the leave-confirmation dialog; the message height is 75 dp converted to pixels with
     * rounding, so at density 2.0 it is 150.5, truncated to 150.
     */
    private void choosePhoto() {
        dialogMessageView = (TextView) getLayoutInflater().inflate(
                android.R.layout.simple_list_item_1, null);
        dialogMessageView.setText("是否要退出发帖?\n您输入的数据将不被保留");
        dialogMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dialogMessageView.setTextColor(getResources().getColor(R.color.textColorforItemTitle));
        dialogMessageView
                .setHeight((int) (75 * ScreenUtil.getInstance(activityContext).density + 0.5f));
        dialogMessageView.setGravity(Gravity.CENTER);
        new AlertDialog.Builder(activityContext)
                .setView(dialogMessageView)
                .setNegativeButton("退出发帖", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clears the static selection so images picked here do not carry over into
                        // a later compose screen.
                        ImageSelection.selectedImages.clear();

                        finish();
                    }
                })
                .setPositiveButton("继续发帖", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only closes the dialog; the draft, images and chosen section stay as
                        // they were.
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onBackPressed() {
        // The back key never closes the screen directly; only the dialog's leave button or a
        // successful publish calls finish.
        choosePhoto();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the refresh hook on every resume, including the return from the image chooser.
        refreshData();
    }
}
