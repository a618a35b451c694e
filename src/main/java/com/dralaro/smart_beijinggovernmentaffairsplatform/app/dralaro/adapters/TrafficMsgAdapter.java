/*
 * Turns each TrafficBean into a row for a LinearLayoutBaseAdapter list. A bean with status 0 gets
 * a road name, a description and a nested list of its congestion sections drawn by
 * TrafficChildMsgAdapter; beans with other statuses produce no view.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.Congestion_sections;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.Road_traffic;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.TrafficBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.LinearLayoutBaseAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview.MyLinearLayoutForListView;

import java.util.List;

public class TrafficMsgAdapter extends LinearLayoutBaseAdapter {

    private Context mContext;
    private List<TrafficBean> trafficBeanList;

    public TrafficMsgAdapter(Context mContext, List<TrafficBean> trafficBeanList) {
        super(mContext, trafficBeanList);
        this.mContext = mContext;
        this.trafficBeanList = trafficBeanList;
    }

    @Override
    public View getView(int position) {
        TrafficBean trafficBean = trafficBeanList.get(position);
        View item = null;
        // Only status 0 builds a view; for any other status getView returns null.
        switch (trafficBean.getStatus()) {
            case 0:

                item = LayoutInflater.from(mContext).inflate(R.layout.channel_conversatoin_item_trffic_item, null);
                TextView tv_road_name = item.findViewById(R.id.tv_road_name);
                TextView tv_description = item.findViewById(R.id.tv_description);
                LinearLayout ll_lukuang = item.findViewById(R.id.ll_lukuang);
                MyLinearLayoutForListView ll_chid_recycleview = item.findViewById(R.id.ll_chid_recycleview);
                // Road name and sections both come from the first element of getRoad_traffic(),
                // cast to Road_traffic, so that list needs at least one element here.
                tv_road_name.setText(((Road_traffic) trafficBean.getRoad_traffic().get(0)).getRoad_name());
                tv_description.setText(trafficBean.getDescription());

                List<Congestion_sections> congestionSectionsBeans = ((Road_traffic) trafficBean.getRoad_traffic().get(0)).getCongestion_sections();
                // The section block is shown only when the list is non-null and non-empty, and
                // hidden otherwise.
                if (congestionSectionsBeans!=null && congestionSectionsBeans.size() > 0) {
                    ll_lukuang.setVisibility(View.VISIBLE);
                } else {
                    ll_lukuang.setVisibility(View.GONE);
                }

                // Clears any earlier child rows before the new child adapter fills the nested
                // list.
                ll_chid_recycleview.removeAllViews();
                ll_chid_recycleview.setAdapter(new TrafficChildMsgAdapter(mContext, congestionSectionsBeans));

                break;

            default:
                break;
        }

        return item;
    }
}
