/*
 * Builds one row view per congestion section for a LinearLayoutBaseAdapter list. Each getView call
 * inflates a fresh layout, colors and labels it by the section's status code, fills in distance,
 * speed, trend and description, and hides the divider under the last row.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.Congestion_sections;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.LinearLayoutBaseAdapter;

import java.util.List;

public class TrafficChildMsgAdapter extends LinearLayoutBaseAdapter {

    private Context mContext;
    private List<Congestion_sections> msgContentBeanList;

    public TrafficChildMsgAdapter(Context mContext, List<Congestion_sections> msgContentBeanList) {
        super(mContext, msgContentBeanList);
        this.msgContentBeanList = msgContentBeanList;
        this.mContext = mContext;
    }

    @Override
    public View getView(int position) {
        // Inflated with no parent, and a new view is built for every position; nothing is reused
        // between calls.
        View item = LayoutInflater.from(mContext).inflate(R.layout.channel_conversatoin_item_trffic_child_item, null);
        Congestion_sections congestionSectionsBean = msgContentBeanList.get(position);
        LinearLayout ll_backgroud = item.findViewById(R.id.ll_backgroud);
        TextView tv_status = item.findViewById(R.id.tv_status);
        TextView tv_congestion_distance = item.findViewById(R.id.tv_congestion_distance);
        TextView tv_speed = item.findViewById(R.id.tv_speed);
        TextView tv_congestion_trend = item.findViewById(R.id.tv_congestion_trend);
        TextView tv_section_desc = item.findViewById(R.id.tv_section_desc);
        View view_line = item.findViewById(R.id.view_line);

        // Status 1 and 2 each get their own background color, badge drawable and label, 3 and 4
        // share a third set, and any other code keeps the layout's defaults with no badge text
        // set.
        switch (congestionSectionsBean.getStatus()) {
            case 1:
                ll_backgroud.setBackgroundColor(mContext.getResources().getColor(R.color.green_traffic_text_background));
                tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_text_traffic_green));
                tv_status.setText("畅通");
                break;
            case 2:
                ll_backgroud.setBackgroundColor(mContext.getResources().getColor(R.color.yellew_traffic_text_background));
                tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_text_traffic_yellow));
                tv_status.setText("缓行");
                break;
            case 3:
            case 4:
                ll_backgroud.setBackgroundColor(mContext.getResources().getColor(R.color.red_traffic_text_background));
                tv_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_text_traffic_red));
                tv_status.setText("拥堵");
                break;
            default:
                break;
        }
        // Concatenation turns the value into a String, so setText shows it as text whatever its
        // numeric type.
        tv_congestion_distance.setText(""+congestionSectionsBean.getCongestion_distance());
        tv_section_desc.setText(congestionSectionsBean.getSection_desc());
        tv_congestion_trend.setText(congestionSectionsBean.getCongestion_trend());
        tv_speed.setText(""+congestionSectionsBean.getSpeed());
        // Only the last row hides its divider: with a getCount() of 3, rows 0 and 1 show it and
        // row 2 does not.
        if(position == getCount()-1){
            view_line.setVisibility(View.GONE);
        }else {
            view_line.setVisibility(View.VISIBLE);
        }
        return item;
    }
}
