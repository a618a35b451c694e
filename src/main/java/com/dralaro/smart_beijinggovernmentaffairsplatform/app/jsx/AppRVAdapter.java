/*
 * RecyclerView adapter that shows a list of FunctionItem apps in AppGridRVAdapter.AppViewHolder
 * cells inflated from item_platform_app. Each bound cell forwards its tap to the PlatformAppItemIF
 * callback with that cell's item.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.adapter.AppGridRVAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import java.util.List;

/**
 * 旧版工作台一个服务类别的应用网格。
 */
public class AppRVAdapter extends RecyclerView.Adapter<AppGridRVAdapter.AppViewHolder> {
    private final Context context;
    private final List<FunctionItem> apps;
    /**
     * Receives every tap; it is not null-checked, so a null here fails on the first click.
     */
    private final PlatformFragment.PlatformAppItemIF itemIF;

    public AppRVAdapter(Context context, List<FunctionItem> apps, PlatformFragment.PlatformAppItemIF itemIF) {
        this.context = context;
        this.apps = apps;
        this.itemIF = itemIF;
    }

    @NonNull
    @Override
    public AppGridRVAdapter.AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppGridRVAdapter.AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_platform_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppGridRVAdapter.AppViewHolder holder, int position) {
        FunctionItem item = apps.get(position);
        holder.bind(context, item, false);
        // The listener is replaced on every bind, so a recycled holder always reports the item now
        // bound to it, not an earlier one.
        holder.itemView.setOnClickListener(v -> itemIF.onItem(item));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells instead of failing.
        return apps == null ? 0 : apps.size();
    }
}
