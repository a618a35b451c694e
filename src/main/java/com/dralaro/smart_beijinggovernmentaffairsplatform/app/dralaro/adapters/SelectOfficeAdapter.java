/*
 * Shows a list of offices by corporate name and reports a tap on a row to an optional listener.
 * The listener receives only the row's index into the list given to the constructor, and the
 * adapter keeps no selection state of its own.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentBean;

import java.util.List;

public class SelectOfficeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, so an index passed to the listener points into this same list.
     */
    private List<DepartmentBean> data;
    private Context context;
    private OnItemClickListener itemClickListener;

    public SelectOfficeAdapter(Context context, List<DepartmentBean> data) {
        this.context = context;
        this.data = data;
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_office, viewGroup, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final TitleViewHolder titleHolder = (TitleViewHolder) holder;
        DepartmentBean bean =  data.get(position);
        titleHolder.tv_officeName.setText(bean.getCorpName());
        titleHolder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. If no listener is set, the tap is
                // ignored.
                if (itemClickListener != null)
                    itemClickListener.onClick(position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_officeName;
        private LinearLayout ll_all;

        private TitleViewHolder(View view) {
            super(view);
            tv_officeName = view.findViewById(R.id.tv_officeName);
            ll_all = view.findViewById(R.id.ll_all);
        }
    }

}
