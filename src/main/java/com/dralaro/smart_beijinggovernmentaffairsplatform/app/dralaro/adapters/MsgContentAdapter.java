/*
 * Builds one field/value row per MsgContentBean for a LinearLayout-based list, with no click
 * handling. A field named "状态" is drawn in red. A field named "图标" treats its data as an image
 * source that Glide loads into an ImageView, shown in place of the value text.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.MsgContentBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.LinearLayoutBaseAdapter;

import java.util.List;

/**
 * 功能：有标题和内容且不需要跳转到其他界面的adapter
 */
public class MsgContentAdapter extends LinearLayoutBaseAdapter {
    private Context context;
    private List<MsgContentBean> msgContentBeanList;

    public MsgContentAdapter(Context context, List<MsgContentBean> list) {
        super(context, list);
        this.msgContentBeanList = list;
        this.context = context;
    }

    @Override
    public View getView(int position) {
        // Inflates a fresh view on every call with no parent. Because of the null parent, the
        // layout_* attributes on the row's root are not applied.
        View content_item = LayoutInflater.from(context).inflate(R.layout.msg_content_item, null);
        MsgContentBean contentBean = msgContentBeanList.get(position);
        TextView tv_field = content_item.findViewById(R.id.tv_field);
        TextView tv_data = content_item.findViewById(R.id.tv_data);
        ImageView iv_img = content_item.findViewById(R.id.iv_img);
        tv_field.setText(contentBean.getField());
        tv_data.setText(contentBean.getData());
        if ("状态".equals(contentBean.getField())) {
            //如果该条信息是状态，则改变字体颜色
            tv_field.setTextColor(context.getResources().getColor(R.color.hongse_text));
            tv_data.setTextColor(context.getResources().getColor(R.color.hongse_text));
        } else {
            // Both branches set both colors, so each row's colors depend only on its own field.
            tv_field.setTextColor(Color.parseColor("#838181"));
            tv_data.setTextColor(context.getResources().getColor(R.color.heise));
        }
        // This check runs separately from the status check, so visibility is decided on its own
        // for every row.
        if ("图标".equals(contentBean.getField())) {
            //如果该条信息是图标，则显示ImageView，隐藏tv_data
            iv_img.setVisibility(View.VISIBLE);
            tv_data.setVisibility(View.GONE);
            // The data string is passed to Glide unchanged as the load source.
            Glide.with(context).load(contentBean.getData()).into(iv_img);
        } else {
            iv_img.setVisibility(View.GONE);
            tv_data.setVisibility(View.VISIBLE);
        }

        return content_item;
    }
}
