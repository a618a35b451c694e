/*
 * Feeds a list view with one row per map, inflating the given layout and putting the map's "tips"
 * value into the row's emm_secure_tips_text view; a row's id equals its position.
 */
package com.lanretia.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanretia.globalization.R;

import java.util.HashMap;
import java.util.List;

/**
 * 安全策略提示列表：每行显示一条提示（"tips"）
 */
public class EMMSecureMessageAdapter extends BaseAdapter {
    private final Context context;
    private final int layout;
    /**
     * Each map is one row; only its "tips" key is read.
     */
    private final List<HashMap<String, String>> items;

    public EMMSecureMessageAdapter(Context context, int layout, List<HashMap<String, String>> items) {
        this.context = context;
        this.layout = layout;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is shown as zero rows, so getView is never asked for a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one; the layout must contain
        // emm_secure_tips_text for the lookup below to find a view.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        TextView tips = view.findViewById(R.id.emm_secure_tips_text);
        tips.setText(getItem(position).get("tips"));
        return view;
    }
}
