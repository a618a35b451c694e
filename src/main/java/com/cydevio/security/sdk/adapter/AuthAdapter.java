/*
 * RecyclerView adapter that shows name/value rows. setData copies the list and redraws all rows,
 * onCreateViewHolder inflates the layout id given to the constructor, and Holder caches the two
 * text views that onBindViewHolder fills by position.
 */
package com.cydevio.security.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydevio.security.sdk.R;
import com.cydevio.security.sdk.bean.PushFetchDisplayFeild;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证请求的信息列表, 每行显示名称和值
 */
public class AuthAdapter extends RecyclerView.Adapter<AuthAdapter.Holder> {
    private final Context context;
    /**
     * The caller's layout must contain nameTv and valueTv; otherwise the Holder fields are null
     * and binding fails.
     */
    private final int layoutId;
    private final List<PushFetchDisplayFeild> data = new ArrayList<>();

    public AuthAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * A null list clears all rows. Because the items are copied, later changes to the caller's
     * list appear only after another setData call.
     */
    public void setData(List<PushFetchDisplayFeild> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Redraws every row, since no item-level diff is computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.nameTv.setText(data.get(position).name);
        holder.valueTv.setText(data.get(position).value);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView valueTv;

        Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            valueTv = itemView.findViewById(R.id.valueTv);
        }
    }
}
