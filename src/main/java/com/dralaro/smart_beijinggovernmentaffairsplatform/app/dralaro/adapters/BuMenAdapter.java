/*
 * A RecyclerView adapter that shows one department name per row from a list the caller owns. Row
 * clicks are forwarded, with the bound bean and the current position, to an optional listener.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;

import java.util.List;

/**
 * 部门列表: 每行一个部门名称, 点击交给 OnItemClickListener。列表按引用持有, 调用方改动后需通知刷新
 */
public class BuMenAdapter extends RecyclerView.Adapter<BuMenAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, BuMenBean bean, int position);
    }

    private final Context context;
    private final List<BuMenBean> data;
    /**
     * Read when a click happens rather than when the row is bound, so rows bound earlier use the
     * newest listener, and a null listener ignores clicks.
     */
    private OnItemClickListener onItemClickListener;

    public BuMenAdapter(Context context, List<BuMenBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent still lets it supply the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.viewholder_item_zuzhi_of_bumen, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BuMenBean bean = data.get(position);
        holder.nameTextView.setText(bean.getName());
        // The bean is captured at bind time, but the position is read at click time through
        // getAdapterPosition, which can be RecyclerView.NO_POSITION (-1) if the item was removed
        // before the click is handled.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, bean, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so any change to the list must be followed by a notify call
        // before RecyclerView asks again.
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
        }
    }
}
