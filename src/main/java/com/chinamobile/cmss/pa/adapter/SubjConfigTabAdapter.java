/*
 * Shows tab-style rows from a string array, each row a label over an underline, with one selected
 * row that starts at the first. The caller sets the selection with setSelectedPosition. getView
 * then colors the label and shows the underline only on that row, and reads the theme mode for the
 * other rows. Views are reused through a holder kept in the view tag.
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

@SuppressLint("UseSparseArrays")
public class SubjConfigTabAdapter extends ArrayAdapter<String> {
    private final LayoutInflater inflater;
    private final String[] names;
    /**
     * Index of the highlighted tab; 0 by default, and not checked against the length of names.
     */
    private int selectedPosition = 0;

    public SubjConfigTabAdapter(Context context, int textViewResourceId, String[] names) {
        super(context, textViewResourceId);
        this.names = names;
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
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
            convertView = inflater.inflate(R.layout.item_subj_config_tab, null);
            holder.nameView = convertView.findViewById(R.id.item_subj_name);
            // The underline strip beneath the label; it is colored only on the selected tab.
            holder.lineView = convertView.findViewById(R.id.item_subj_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置子项-文字说明
        holder.nameView.setText(names[position]);

        // Both branches set the label color and the line color, so a recycled view never keeps the
        // previous tab's underline.
        if (selectedPosition == position) {

            holder.nameView.setTextColor(Color.parseColor("#51ACF2"));
            holder.lineView.setBackgroundColor(Color.parseColor("#51ACF2"));

        } else {
            holder.nameView.setTextColor(Color.parseColor("#666666"));
            holder.lineView.setBackgroundColor(Color.TRANSPARENT);

            String value = YqtApplication.getThemeMode();
            // In dark mode only the label color changes for unselected tabs; their underline stays
            // transparent.
            if (!TextUtils.isEmpty(value) && value.equals("dark")) {

                //设置文字颜色
                holder.nameView.setTextColor(Color.parseColor("#999999"));

            }
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView nameView;
        View lineView;
    }
}
