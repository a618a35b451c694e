/*
 * Fills each row of a LinearLayoutBaseAdapter list from one MsgContentBean, showing its field name
 * beside its data in a freshly inflated view per position.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.MsgContentBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.LinearLayoutBaseAdapter;

import java.util.List;

public class ZhiNengFormMsgContentAdapter extends LinearLayoutBaseAdapter {

    private Context context;
    private List<MsgContentBean> msgContentBeanList;

    public ZhiNengFormMsgContentAdapter(Context context, List<MsgContentBean> msgContentBeanList) {
        super(context, msgContentBeanList);
        this.msgContentBeanList = msgContentBeanList;
        this.context = context;
    }

    @Override
    public View getView(int position) {
        // Inflated with no parent, so a new view is built on every call.
        View item = LayoutInflater.from(context).inflate(R.layout.msg_zhinengbiaodan_item, null);
        MsgContentBean msgContentBean = msgContentBeanList.get(position);
        TextView tv_field = item.findViewById(R.id.tv_field);
        TextView tv_data = item.findViewById(R.id.tv_data);
        tv_field.setText(msgContentBean.getField());
        tv_data.setText(msgContentBean.getData());

        // Both texts get the same fixed color, set in code on every call, which overrides any
        // color given in the layout.
        tv_field.setTextColor(Color.parseColor("#838181"));
        tv_data.setTextColor(Color.parseColor("#838181"));

        return item;
    }
}
