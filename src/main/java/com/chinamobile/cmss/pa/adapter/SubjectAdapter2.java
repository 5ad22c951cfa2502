/*
 * Lists subscription topics with a name, a subscribe marker and an icon. Each row is bound from a
 * map that may hold the keys "name", "subscribe", "item_cate_pos" and "icon". The "subscribe"
 * value also picks the view type, so recycled views are shared only among rows in the same state.
 * The icon is a local category drawable used as the default and error image, replaced by a network
 * image when the map has a URL. The field categoryPos is written while binding and read again in
 * the error path.
 */
package com.chinamobile.cmss.pa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.cache.ApiConfig;
import com.chinamobile.cmss.pa.cache.RequestManager;
import com.chinamobile.cmss.pa.constant.SubscribeState;

import java.util.HashMap;
import java.util.List;

/**
 * 专题订阅
 */
public class SubjectAdapter2 extends BaseAdapter {

    private final Context context;
    private final List<HashMap<String, Object>> items;
    /**
     * Holds the category of the last row bound that had "item_cate_pos"; getView writes it and its
     * catch block reads it, so it may belong to an earlier row.
     */
    private int categoryPos = 0;

    public SubjectAdapter2(Context context, List<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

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
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // The returned type must fall in 0..1 to match getViewTypeCount; SubscribeState yields 1
        // or 0, and a row without the key counts as 0.
        if (items.get(position).containsKey("subscribe")) {
            return (int) items.get(position).get("subscribe");
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Both view types inflate the same layout; the type split only keeps subscribed and
            // unsubscribed rows in separate recycle pools.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subj_config, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.item_name);
            holder.iconView = convertView.findViewById(R.id.item_img);
            holder.subscribeView = convertView.findViewById(R.id.item_subscribe);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            HashMap<String, Object> item = getItem(position);
            if (item != null) {
                if (item.containsKey("name")) {
                    String text = (String) item.get("name");

                    holder.nameView.setText(text);

                    String value = YqtApplication.getThemeMode();

                    // Only "light" gives the dark text color; any other mode uses the color
                    // resource.
                    if (value.equals("light")){

                        //设置文字颜色
                        holder.nameView.setTextColor(Color.parseColor("#333333"));

                    }else {

                        //设置文字颜色
                        holder.nameView.setTextColor(context.getResources().getColor(R.color.color_888888));

                    }

                }

                // When the key is missing, the marker keeps whatever visibility the recycled view
                // had.
                if (item.containsKey("subscribe")) {
                    int subscribe = (int) item.get("subscribe");
                    if (subscribe == SubscribeState.SUBSCRIBE.getValue()) {
                        holder.subscribeView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the marker's space, so names line up
                        // whether or not a row is subscribed.
                        holder.subscribeView.setVisibility(View.INVISIBLE);
                    }
                }

                int imgId = 0;
                if (item.containsKey("item_cate_pos")) {
                    categoryPos = (int) item.get("item_cate_pos");
                    imgId = getCategoryIcon(categoryPos);
                }
                // An id of 0 from an unknown category leaves the previous default and error images
                // on the view.
                if (imgId != 0) {
                    holder.iconView.setDefaultImageResId(imgId);
                    holder.iconView.setErrorImageResId(imgId);
                }
                String url = (String) item.get("icon");
                if (!TextUtils.isEmpty(url)) {
                    // The stored icon is a path that is appended to ApiConfig.baseUrl. The shared
                    // image loader fetches it, and the default image shows until it arrives or the
                    // error image shows if it fails.
                    holder.iconView.setImageUrl(ApiConfig.baseUrl + url, RequestManager.getInstance(context).getImageLoader());
                } else {
                    // With no URL the local category icon is set directly; imgId can be 0 here.
                    // The recycled row's earlier URL is dropped first.
                    holder.iconView.setImageUrl(null, RequestManager.getInstance(context).getImageLoader());
                    holder.iconView.setImageResource(imgId);
                }
            }
            return convertView;
        } catch (Exception e) {
            // Any exception while binding falls back to the icon for categoryPos; for example, a
            // row whose "name" is not a String still gets a category icon.
            holder.iconView.setImageResource(getCategoryIcon(categoryPos));
        }
        return convertView;
    }

    /**
     * Maps a category index to its icon: 0 group, 1 hot, 2 region, 3 industry. Any other index,
     * such as 4, returns 0, which callers treat as having no icon.
     */
    private int getCategoryIcon(int category) {
        int imgId = 0;
        switch (category) {
            case 0:
                imgId = R.drawable.icon_subject_group;
                break;
            case 1:
                imgId = R.drawable.icon_subject_hot;
                break;
            case 2:
                imgId = R.drawable.icon_subject_region;
                break;
            case 3:
                imgId = R.drawable.icon_subject_industry;
                break;
            default:
                break;
        }
        return imgId;
    }

    class ViewHolder {
        TextView nameView;
        TextView subscribeView;
        NetworkImageView iconView;
    }
}
