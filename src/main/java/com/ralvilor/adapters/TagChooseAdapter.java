/*
 * Shows every known tag as a checkbox row and keeps the checked ones in selectedTags, capped at
 * five. Each getView binds the box from selectedTags. The box's change listener then adds or
 * removes the row's tag, so the list, not the views, holds the selection. presetSelections seeds
 * that list, and getSelectedTags returns the field itself, so callers see later changes.
 */
package com.ralvilor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralvilor.R;
import com.ralvilor.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

public final class TagChooseAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<String> allTags;
    private ArrayList<String> selectedTags=new ArrayList<String>();

    /**
     * Leaves allTags null, so the adapter shows no rows.
     */
    public TagChooseAdapter(Context context) {
        super();
        this.context = context;
    }

    public TagChooseAdapter(Context context, String[] allTagsArray) {
        this.context = context;
        // A null or empty array also leaves allTags null and the count at 0.
        if(allTagsArray!=null&&allTagsArray.length>0)
            this.allTags =new ArrayList<String>(Arrays.asList(allTagsArray));
    }

    /**
     * Each preset matching a known tag, ignoring case, is stored in the spelling from allTags as
     * selected, and so shows checked. Duplicates in selectList are added twice.
     */
    public final void presetSelections(ArrayList<String> selectList)
    {
        // Presets are appended without clearing earlier ones, and nothing is refreshed here, so
        // the checks appear on the next draw.
        if(selectList!=null&&this.allTags!=null&&selectList.size()>0&&this.allTags.size()>0)
        {
            for(String tagS : selectList)
            {
                for(String tagA : this.allTags)
                {
                    if(tagS.equalsIgnoreCase(tagA))
                    {
                        this.selectedTags.add(tagA);
                        break;
                    }
                }
            }
        }
    }

    public final ArrayList<String> getSelectedTags()
    {
        return this.selectedTags;
    }

    @Override
    public final int getCount() {
        return this.allTags==null?0:this.allTags.size();
    }

    @Override
    public final Object getItem(int position) {
        return getTagAt(position);
    }

    private String getTagAt(int position)
    {
        // With no tags this returns null; otherwise position is passed straight to the list.
        return this.allTags==null||this.allTags.size()==0? null:this.allTags.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Time of the last rejected check, used to keep the limit toast from repeating.
     */
    private long lastWarningTime=0;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        if(convertView==null)
        {
            holder = new TagViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.tag_choose_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.text_item);

            convertView.setTag(holder);
        }
        else
            holder = (TagViewHolder) convertView.getTag();

        final String tag = getTagAt(position);
        holder.checkBox.setText(tag);

        // The box mirrors selectedTags, so a recycled box never keeps its old checked state.
        // The old row's listener is cleared first so binding does not fire it.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(this.selectedTags.contains(tag));

        final CheckBox checkBox = holder.checkBox;
        // Setting this after setChecked above keeps binding from firing this row's listener.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    // Five tags is the cap, so a sixth check is undone at once; undoing fires this
                    // listener again with false, and remove finds nothing because the tag was
                    // never added.
                    if(selectedTags.size()>=5)
                    {
                        checkBox.setChecked(false);
                        // The toast shows only when more than 2000 ms have passed since the last
                        // rejection, and every rejection restarts that wait; rejections at t,
                        // t+1500 and t+3000 ms give one toast, at t, since each later one comes
                        // within 2000 ms of the one before.
                        if(System.currentTimeMillis()-lastWarningTime>2000)
                            ToastUtil.showTagLimitToast(context);
                        lastWarningTime=System.currentTimeMillis();
                    }
                    else
                        selectedTags.add(tag);
                }
                else
                    selectedTags.remove(tag);
            }
        });

        return convertView;
    }

    private static final class TagViewHolder
    {
        CheckBox checkBox;
    }


}
