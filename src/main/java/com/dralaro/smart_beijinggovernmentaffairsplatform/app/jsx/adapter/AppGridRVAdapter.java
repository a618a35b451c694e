/*
 * Shows one group's apps as a grid of logo and name and forwards taps to PlatformAppItemIF.onItem.
 * The nested AppViewHolder and its bind method are also used by the common-apps grid and by
 * FunctionAdapter, so changes to them affect all three. In edit mode bind shows a badge whose icon
 * depends on isCommon: the remove icon for apps already common, the add icon otherwise.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import java.util.List;

/**
 * 工作台一个分组的应用网格：图标和名称，点击打开。编辑模式（常用应用添加页）下图标右上角显示加入（+）或移出（-）常用。
 */
public class AppGridRVAdapter extends RecyclerView.Adapter<AppGridRVAdapter.AppViewHolder> {
    private final Context context;
    private final List<FunctionItem> apps;
    private final MyInterface.PlatformAppItemIF itemIF;
    /**
     * Starts false; setEditMode does not refresh any rows, so the caller must notify the adapter
     * for visible cells to change.
     */
    private boolean editMode;

    public AppGridRVAdapter(Context context, List<FunctionItem> apps, MyInterface.PlatformAppItemIF itemIF) {
        this.context = context;
        this.apps = apps;
        this.itemIF = itemIF;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_platform_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        FunctionItem item = apps.get(position);
        holder.bind(context, item, editMode);
        holder.itemView.setOnClickListener(v -> itemIF.onItem(item));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of an exception.
        return apps == null ? 0 : apps.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_logo;
        public final ImageView iv_edit;
        public final TextView tv_name;

        public AppViewHolder(View itemView) {
            super(itemView);
            iv_logo = itemView.findViewById(R.id.iv_logo);
            iv_edit = itemView.findViewById(R.id.iv_edit);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Sets the name, logo, badge visibility and badge icon, so a recycled holder carries
         * nothing over from its last item; Glide shows err_img when the logo fails to load.
         */
        public void bind(Context context, FunctionItem item, boolean editMode) {
            tv_name.setText(item.appName);
            GlideApp.with(context).load(item.logoUrl).error(R.mipmap.err_img).into(iv_logo);
            iv_edit.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The icon reflects isCommon at bind time, so after an app is added to or removed from
            // the common apps its cell must be rebound for the icon to flip.
            iv_edit.setImageResource(item.isCommon ? R.drawable.ic_app_remove : R.drawable.ic_app_add);
        }
    }
}
