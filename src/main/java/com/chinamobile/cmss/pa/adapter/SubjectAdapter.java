/*
 * Binds rows of a caller-supplied list of maps to a card layout with a title, HTML-formatted
 * content and an image. Each map must hold the keys "itemTitle", "itemContent" and "itemImg". One
 * row, at first the first row, is highlighted through setSelectedPosition. Its title color and
 * card background depend on both the selection and the app theme mode. Any exception while binding
 * is printed, and the row view is still returned.
 */
package com.chinamobile.cmss.pa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.YqtApplication;

import java.util.HashMap;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Keeps the caller's list reference, so later edits to that list show up once the list
     * redraws.
     */
    private List<HashMap<String, Object>> items;

    public SubjectAdapter(Context context, List<HashMap<String, Object>> it) {
        this.context = context;
        this.items = it;
    }

    /**
     * Does not notify the list itself; the new highlight appears only after a redraw.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    private int selectedPosition = 0;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id is valid only while the list order is unchanged.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_subj2, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.itemTitle);
                holder.content = convertView.findViewById(R.id.item_content);
                holder.image = convertView.findViewById(R.id.item_img);
                holder.container = convertView.findViewById(R.id.item_rl);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            HashMap<String, Object> item = getItem(position);
            // Title and content must be strings; a missing key yields null for that field.
            String itemTitle = (String) item.get("itemTitle");
            String itemContent = (String) item.get("itemContent");
            // The value must be a boxed Integer. Any other type fails the cast and lands in the
            // catch below, which hands back the row as far as it was bound.
            int itemImg = (int) item.get("itemImg");

            holder.title.setText(itemTitle);
            // Content is parsed as HTML, so markup in the text renders as styled text.
            holder.content.setText(Html.fromHtml(itemContent));
            holder.image.setImageResource(itemImg);

            String themeMode = YqtApplication.getThemeMode();
            // A missing theme mode is treated as light, which keeps the equals calls below from
            // being made on null.
            if (null==themeMode) {
                themeMode="light";
            }

            // The selected title uses one accent color in both themes; only the card background
            // differs by theme.
            if (selectedPosition == position) {
                holder.title.setTextColor(Color.parseColor("#68BAF9"));
                // Any value other than "light", not just "dark", picks the dark background.
                if (themeMode.equals("light")){
                    holder.container.setBackgroundResource(R.drawable.bg_new_subj_s2);
                }else {
                    holder.container.setBackgroundResource(R.drawable.bg_new_subj_s2_dark);
                }
            } else {
                if (themeMode.equals("light")){
                    holder.title.setTextColor(Color.parseColor("#333333"));
                    holder.container.setBackgroundResource(R.drawable.bg_new_subj_s1);
                }else {
                    holder.title.setTextColor(Color.parseColor("#999999"));
                    // In dark mode unselected cards use a plain color resource as their background
                    // instead of a drawable.
                    holder.container.setBackgroundResource(R.color.color_262626);
                }
            }
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView content;
        ImageView image;
        RelativeLayout container;
    }
}
