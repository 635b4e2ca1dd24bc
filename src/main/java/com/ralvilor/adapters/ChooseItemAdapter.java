/*
 * Adapts a list or an array of strings into clickable TextView rows for a single-choice picker.
 * The chosen row gets one background and every other row gets another. Each row carries its
 * position as a tag; a shared click listener reads it, stores the selection through
 * setSelectedPosition, then tells the ChooseListener. The selection is kept both as an index and
 * as the item's text. Rows are highlighted by comparing that text, so equal strings at two
 * positions both appear chosen. Each constructor sets one of items and itemArray and leaves the
 * other null.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvilor.R;

import java.util.List;

/**
 * 选择框的适配器
 */

public final class ChooseItemAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> items;
    private String[] itemArray;
    private Drawable selectedBackground;
    private int normalBackgroundRes;
    private int selectedIndex = -1;
    private String selectedValue = "";
    private View.OnClickListener itemClickListener;
    private ChooseListener chooseListener;
    private float textSize;

    /**
     * 构造函数, selected为选中项的背景图资源, normal为未选中项的背景资源
     */
    public ChooseItemAdapter(Context context, List<String> datas, int selected, int normal) {
        super(context, R.string.no_data, datas);
        this.context = context;
        this.items = datas;
        // The selected drawable is loaded once and shared by whichever rows are selected, while
        // the normal background is kept as a resource id and loaded fresh for each row in getView.
        this.selectedBackground = this.context.getResources().getDrawable(selected);
        this.normalBackgroundRes = normal;

        initClickListener();
    }

    /**
     * 构造函数, 选中项的背景为choose_item_right,
     * 未选中项的背景为choose_eara_item_selector
     */
    public ChooseItemAdapter(Context context, String[] datas) {
        super(context, R.string.no_data, datas);
        this.context = context;
        this.itemArray = datas;
        this.selectedBackground = this.context.getResources().getDrawable(R.drawable.choose_item_right);
        this.normalBackgroundRes = R.drawable.choose_eara_item_selector;

        initClickListener();
    }

    private void initClickListener() {
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the row position written in getView, so this still reports the right
                // row after the view has been recycled.
                selectedIndex = (Integer) view.getTag();

                setSelectedPosition(selectedIndex);

                // Only a click reaches the listener; setSelectedPosition and
                // selectPositionSilently called from code never call it.
                if (chooseListener != null)
                    chooseListener.onItemChosen(selectedIndex);
            }
        };
    }

    /**
     * 设置选择框,选中位置
     */
    public final void setSelectedPosition(int pos) {
        // A position past the end is ignored and keeps the old selection; otherwise the refresh
        // redraws every row's background against the new selectedValue.
        if (this.items != null && pos < this.items.size()) {
            this.selectedIndex = pos;
            this.selectedValue = this.items.get(pos);

            notifyDataSetChanged();
        } else if (this.itemArray != null
                && pos < this.itemArray.length) {
            this.selectedIndex = pos;
            this.selectedValue = this.itemArray[pos];

            notifyDataSetChanged();
        }
    }

    /**
     * 只设置不调用ChooseListener进行触发选中
     */
    public final void selectPositionSilently(int pos) {
        // The index is stored even when pos is past the end, but selectedValue changes only for a
        // valid position, and no refresh is requested, so rows keep their backgrounds until the
        // list next redraws.
        this.selectedIndex = pos;

        if (this.items != null && pos < this.items.size()) {
            this.selectedValue = this.items.get(pos);
        } else if (this.itemArray != null
                && pos < this.itemArray.length) {
            this.selectedValue = this.itemArray[pos];
        }
    }

    /**
     * Applies only to rows drawn afterwards; until this is called textSize is 0.
     */
    public final void setTextSize(float f) {
        this.textSize = f;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
        } else {
            view = (TextView) convertView;
        }

        // Read back by itemClickListener to learn which row was tapped.
        view.setTag(position);

        String theItem = "";
        if (this.items != null) {
            if (position < this.items.size()) {
                theItem = this.items.get(position);
            }
        } else if (this.itemArray != null && position < this.itemArray.length) {
            theItem = this.itemArray[position];
        }

        // An item containing 不限 is shown as just that text, yet the selection match below still
        // compares the full item string.
        if (theItem.contains("不限"))
            view.setText("不限");
        else
            view.setText(theItem);

        // The size is in scaled pixels, so it follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);


        if (this.selectedValue != null &&
                this.selectedValue.equals(theItem)) {
            view.setBackgroundDrawable(this.selectedBackground);
        } else {
            view.setBackgroundDrawable(this.context.getResources().getDrawable(this.normalBackgroundRes));
        }

        // Left padding of 20 raw pixels, not scaled by density.
        view.setPadding(20, 0, 0, 0);

        view.setOnClickListener(this.itemClickListener);

        return view;
    }

    /**
     * 设置选择的监听器
     */
    public final void setOnChooseListener(ChooseListener c) {
        this.chooseListener = c;
    }

    /**
     * 选择事件的内部监听类定义
     */
    public static interface ChooseListener {
        void onItemChosen(int position);
    }

}
