/*
 * Moves an added app to the end of the not-added list, clears its selected flag in the full list,
 * and updates both sections. It does not notify the added grid; FunctionBlockAdapter calls
 * notifyItemRemoved after this returns.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 把一个已添加的应用移回未添加列表（已添加网格由它自己的适配器刷新），更新两块区域的显示。
 */
public class ItemRemoveListener {
    private final List<FunctionItem> selData;
    private final List<FunctionItem> noSelData;
    private final List<FunctionItem> allData;
    private final FunctionAdapter functionAdapter;
    private final LinearLayout llSel;
    private final LinearLayout llNoSel;

    public ItemRemoveListener(Activity activity, List<FunctionItem> selData, List<FunctionItem> noSelData, List<FunctionItem> allData,
                              FunctionAdapter functionAdapter, LinearLayout llSel, LinearLayout llNoSel) {
        this.selData = selData;
        this.noSelData = noSelData;
        this.allData = allData;
        this.functionAdapter = functionAdapter;
        this.llSel = llSel;
        this.llNoSel = llNoSel;
    }

    public void onItemRemove(int position) {
        // position must be a valid index in selData, or remove throws.
        FunctionItem item = selData.remove(position);
        ItemAddListener.setSelect(allData, item, false);
        noSelData.add(item);
        functionAdapter.notifyItemInserted(noSelData.size() - 1);
        llNoSel.setVisibility(View.VISIBLE);
        // Hides the added section once its last app is removed.
        llSel.setVisibility(selData.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
