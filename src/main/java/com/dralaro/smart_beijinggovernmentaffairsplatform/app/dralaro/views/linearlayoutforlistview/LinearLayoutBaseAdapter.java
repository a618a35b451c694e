/*
 * Supplies item views from a list to MyLinearLayoutForListView. The layout calls attach when it is
 * given the adapter, then asks getCount and getView for each position. notifyDataSetChanged goes
 * back through the attached layout and rebuilds every child.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * MyLinearLayoutForListView 的适配器: 子类为每一项给出一个 View
 */
public abstract class LinearLayoutBaseAdapter {

    private final Context context;
    /**
     * May be null; getCount then reports 0, so bindLinearLayout never asks for a position.
     */
    private final List<?> list;
    /**
     * Set only by attach, which setAdapter calls. Until then it stays null and
     * notifyDataSetChanged does nothing.
     */
    private MyLinearLayoutForListView layout;

    public LinearLayoutBaseAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public abstract View getView(int position);

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        // No null or range check. bindLinearLayout only hands out positions below getCount.
        return list.get(position);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    void attach(MyLinearLayoutForListView layout) {
        this.layout = layout;
    }

    /** 数据变化后重新生成所在布局的各项 */
    public void notifyDataSetChanged() {
        if (layout != null) layout.bindLinearLayout();
    }
}
