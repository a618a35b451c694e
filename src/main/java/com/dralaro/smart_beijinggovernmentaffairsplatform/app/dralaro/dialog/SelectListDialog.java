/*
 * Drop-down list for picking a corp, shown under an anchor view. setPopupData fills two parallel
 * lists: data holds the beans and the adapter holds their names. A tap therefore maps its row
 * position back to the bean. The click marks only that bean as selected, reports it, and dismisses
 * the popup.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.CorpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 租户(单位)切换的下拉列表, 显示在标题栏下方
 */
public class SelectListDialog {

    public interface PopupIF {
        void item(CorpBean corpBean, int position);

        void onDismissListener();
    }

    private final PopupWindow popupWindow;
    private final ArrayAdapter<String> adapter;
    /**
     * Must stay in step with the adapter rows; both are rebuilt together in setPopupData.
     */
    private final List<CorpBean> data = new ArrayList<>();

    public SelectListDialog(Context context, PopupIF popupIF) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_list, null);
        ListView listView = view.findViewById(R.id.lv_select);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // Fires on every dismissal, including the one that follows an item click, so
        // onDismissListener runs after item.
        popupWindow.setOnDismissListener(popupIF::onDismissListener);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            CorpBean corp = data.get(position);
            // Identity comparison: exactly the tapped bean ends up selected and every other bean
            // in data is cleared.
            for (CorpBean c : data) c.setSelect(c == corp);
            popupIF.item(corp, position);
            popupWindow.dismiss();
        });
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the popup until this is
     * called again.
     */
    public void setPopupData(List<CorpBean> list) {
        data.clear();
        data.addAll(list);
        adapter.clear();
        // Row text is getCorpName() in list order, matching data's order.
        for (CorpBean c : list) adapter.add(c.getCorpName());
        adapter.notifyDataSetChanged();
    }

    public void showPopuWindow(LinearLayout anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
