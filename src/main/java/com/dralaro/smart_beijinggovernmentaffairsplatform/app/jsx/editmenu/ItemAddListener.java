/*
 * Moves an app from the not-added list to the added list and marks it selected in the full list.
 * It then tells both grid adapters and updates both section layouts. The three lists are shared
 * with the screen and the adapters, so each list change must happen before its notify call.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 把一个未添加的应用移到已添加列表，刷新两个网格和两块区域的显示。
 */
public class ItemAddListener {
    private final List<FunctionItem> selData;
    private final List<FunctionItem> noSelData;
    private final List<FunctionItem> allData;
    private final FunctionBlockAdapter blockAdapter;
    private final FunctionAdapter functionAdapter;
    private final LinearLayout llSel;
    private final LinearLayout llNoSel;

    public ItemAddListener(Activity activity, List<FunctionItem> selData, List<FunctionItem> noSelData, List<FunctionItem> allData,
                           FunctionBlockAdapter blockAdapter, FunctionAdapter functionAdapter, LinearLayout llSel, LinearLayout llNoSel) {
        this.selData = selData;
        this.noSelData = noSelData;
        this.allData = allData;
        this.blockAdapter = blockAdapter;
        this.functionAdapter = functionAdapter;
        this.llSel = llSel;
        this.llNoSel = llNoSel;
    }

    public void onItemAdd(int position) {
        FunctionItem item = noSelData.remove(position);
        // allData may hold other objects for the same app, so the selected flag is copied to every
        // entry with a matching appId.
        setSelect(allData, item, true);
        selData.add(item);
        functionAdapter.notifyItemRemoved(position);
        // The item was appended, so its index is size - 1; with 3 apps already added it lands at
        // index 3.
        blockAdapter.notifyItemInserted(selData.size() - 1);
        llSel.setVisibility(View.VISIBLE);
        // Hides the not-added section once its last app has been taken.
        llNoSel.setVisibility(noSelData.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * TextUtils.equals is null-safe, so two apps that both lack an appId count as a match.
     */
    static void setSelect(List<FunctionItem> allData, FunctionItem item, boolean select) {
        item.isSelect = select;
        for (FunctionItem app : allData) {
            if (TextUtils.equals(app.appId, item.appId)) {
                app.isSelect = select;
            }
        }
    }
}
