/*
 * Binds the user's common apps into a grid with one extra trailing cell labelled "更多". App cells
 * show the app without an edit badge and report taps to onItem, while the trailing cell reports to
 * onMore. It reuses AppGridRVAdapter's view holder and item layout and reads the commons list
 * live, so the caller must notify the adapter after changing that list.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import java.util.List;

/**
 * 工作台的常用应用网格，最后一格为“更多”，打开常用应用的添加页。
 */
public class AppCommonGridRVAdapter extends RecyclerView.Adapter<AppGridRVAdapter.AppViewHolder> {
    private final Context context;
    private final List<FunctionItem> commons;
    private final MyInterface.PlatFormCommonItemIF itemIF;

    public AppCommonGridRVAdapter(Context context, List<FunctionItem> commons, MyInterface.PlatFormCommonItemIF itemIF) {
        this.context = context;
        this.commons = commons;
        this.itemIF = itemIF;
    }

    @NonNull
    @Override
    public AppGridRVAdapter.AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppGridRVAdapter.AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_platform_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppGridRVAdapter.AppViewHolder holder, int position) {
        // With n commons, positions 0 to n-1 are apps and position n is the extra cell; for
        // example, 3 commons give 4 cells and position 3 is "更多".
        if (position == commons.size()) {
            holder.tv_name.setText("更多");
            holder.iv_logo.setImageResource(R.drawable.ic_app_more);
            // This cell skips bind, which is what normally sets the badge visibility, so the badge
            // is hidden here by hand.
            holder.iv_edit.setVisibility(android.view.View.GONE);
            holder.itemView.setOnClickListener(v -> itemIF.onMore());
        } else {
            FunctionItem item = commons.get(position);
            holder.bind(context, item, false);
            holder.itemView.setOnClickListener(v -> itemIF.onItem(item));
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the "更多" cell, so an empty list still shows one cell; commons must not be null
        // here.
        return commons.size() + 1;
    }
}
