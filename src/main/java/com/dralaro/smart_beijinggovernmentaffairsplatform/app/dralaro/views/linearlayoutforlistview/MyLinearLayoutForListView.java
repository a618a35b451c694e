/*
 * A LinearLayout that builds one child per adapter item and never recycles them. setAdapter links
 * the adapter back to this layout and calls bindLinearLayout, which removes all children and
 * re-adds getView(i) for each position, wiring clicks as it goes. A listener set later rewires the
 * existing children by index, so child index must equal adapter position.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.linearlayoutforlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 像列表一样显示适配器各项的 LinearLayout(可放在滚动布局或列表项中)
 */
public class MyLinearLayoutForListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClicked(View view, Object item, int position);
    }

    private LinearLayoutBaseAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public MyLinearLayoutForListView(Context context) {
        this(context, null);
    }

    public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forces vertical only when the XML did not set android:orientation. LinearLayout's own
        // default would be horizontal.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void setAdapter(LinearLayoutBaseAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        bindLinearLayout();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Children built before any listener existed got no click handler, so each one is wired
        // here with its index as the position.
        for (int i = 0; i < getChildCount(); i++) {
            listen(getChildAt(i), i);
        }
    }

    private void listen(View view, int position) {
        if (onItemClickListener != null && adapter != null) {
            // Captures the position, not the item; the item is looked up from the adapter at click
            // time.
            view.setOnClickListener(v -> onItemClickListener.onItemClicked(v, adapter.getItem(position), position));
        }
    }

    void bindLinearLayout() {
        // Old children are dropped first, so calling this again never duplicates items.
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i);
            listen(view, i);
            addView(view);
        }
    }
}
