/*
 * Shows apps in a grid using AppViewHolder, forces the add badge visible on every cell and reports
 * taps as adapter positions to an ItemAddListener. It reads data live, so when the listener moves
 * an item out, the caller must notify the adapter.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.adapter.AppGridRVAdapter;

import java.util.List;

/**
 * 应用编辑页中未添加的应用，点击加入“我的应用”。
 */
public class FunctionAdapter extends RecyclerView.Adapter<AppGridRVAdapter.AppViewHolder> {
    private final Activity activity;
    private final List<FunctionItem> data;
    /**
     * Optional; taps do nothing until a listener is set.
     */
    private ItemAddListener addListener;

    public FunctionAdapter(Activity activity, List<FunctionItem> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setOnItemAddListener(ItemAddListener addListener) {
        this.addListener = addListener;
    }

    @NonNull
    @Override
    public AppGridRVAdapter.AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppGridRVAdapter.AppViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_platform_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppGridRVAdapter.AppViewHolder holder, int position) {
        // With editMode false, bind hides the badge and picks its icon from isCommon, so both are
        // overridden right after to always show the add icon.
        holder.bind(activity, data.get(position), false);
        holder.iv_edit.setVisibility(View.VISIBLE);
        holder.iv_edit.setImageResource(R.drawable.ic_app_add);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so after inserts or
            // removals it still points at the right item; NO_POSITION, such as during a removal,
            // is ignored.
            int pos = holder.getAdapterPosition();
            if (addListener != null && pos != RecyclerView.NO_POSITION) {
                addListener.onItemAdd(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
