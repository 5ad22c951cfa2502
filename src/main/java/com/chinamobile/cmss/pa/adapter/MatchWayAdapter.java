/*
 * Shows one text row for each string in the given array and marks exactly one row as selected,
 * which is the first row until changed. The caller moves the mark with setSelectedPosition. Each
 * time getView binds a row, it compares that row with the mark and reads the app theme mode.
 * Recycled row views carry their holder as the view tag.
 */
package com.chinamobile.cmss.pa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.YqtApplication;

/**
 * 匹配方式
 */
@SuppressLint("UseSparseArrays")
public class MatchWayAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inflater;
    private final String[] names;
    /**
     * Starts at 0, so the first entry is highlighted before the setter is ever called.
     */
    private int selectedPosition = 0;

    public MatchWayAdapter(Context context, int textViewResourceId, String[] names) {
        // ArrayAdapter's own item list stays empty here, so the row count and text come only from
        // names.
        super(context, textViewResourceId);
        this.names = names;
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Only stores the index; rows repaint when the list next redraws, for example after the
        // caller calls notifyDataSetChanged.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_subj_config_edit, null);
            holder.nameView = convertView.findViewById(R.id.item_subj_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置子项-文字说明
        holder.nameView.setText(names[position]);

        // Every branch sets both the text color and the background, because a recycled view keeps
        // the last row's style.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(Color.parseColor("#FFFFFF"));
            holder.nameView.setBackgroundResource(R.drawable.bg_edit_subj_match2);
        } else {
            holder.nameView.setTextColor(Color.parseColor("#51ACF2"));
            holder.nameView.setBackgroundResource(R.drawable.bg_edit_subj1);

            String value = YqtApplication.getThemeMode();

            // isEmpty guards against a null mode; only the exact value "dark" replaces the
            // unselected style, and any other value keeps the default one.
            if (!TextUtils.isEmpty(value) && value.equals("dark")) {

                //设置文字颜色
                holder.nameView.setTextColor(Color.parseColor("#888888"));

                //设置背景颜色
                holder.nameView.setBackgroundResource(R.drawable.bg_edit_subj1_bg_dark);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView nameView;
    }
}
