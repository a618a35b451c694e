/*
 * Fills one row per ticket image: each call inflates `item_ticket_image`, loads the bean's image
 * path into the row's image view with Glide, and shows the bean's image title under it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.LinearLayoutBaseAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.bean.TicketBean;

import java.util.List;

public class TicketAdapter extends LinearLayoutBaseAdapter {


    /**
     * Hands the bean list to the base adapter, and `getView` reads it back by position through
     * `getItem`.
     */
    public TicketAdapter(Context context, List<TicketBean> listData) {
        super(context, listData);

    }


    @Override
    public View getView(int position) {
        // A new row is inflated on every call with no view reuse, and the null parent means the
        // layout root's XML layout params are not applied.
        View convertView = LayoutInflater.from(
                getContext())
                .inflate(R.layout.item_ticket_image, null);
        ImageView iv_image = convertView.findViewById(R.id.iv_image);
        TextView tv_title=convertView.findViewById(R.id.tv_title);

        TicketBean bean = (TicketBean) getItem(position);
        Glide.with(getContext()).load(bean.getImgPath()).into(iv_image);
        tv_title.setText(bean.getImgTitle());
        return convertView;
    }
}
