/*
 * Lists one level of departments for registration. Each row shows a department name and, only when
 * that department has sub-departments, a next-level link. The link opens RegistBuMenActivity and
 * passes the child list as the extra childList. Tapping the row itself posts the chosen department
 * on the default EventBus for a subscriber to pick up.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegistBuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.login.RegistBuMenActivity;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegistBuMenAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RegistBuMenBean.Children> data;
    private Context context;

    private OnItemClickListener itemClickListener;

    /**
     * The list is kept as given. The adapter has no method to replace it, so its rows are fixed
     * for its lifetime.
     */
    public RegistBuMenAdapter(Context context, List<RegistBuMenBean.Children> data) {
        this.context = context;
        this.data = data;
    }




    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_regist_bumen, viewGroup, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final TitleViewHolder titleHolder = (TitleViewHolder) holder;
        final RegistBuMenBean.Children buMenBean =  data.get(position);
        titleHolder.tv_buMenName.setText(buMenBean.getName());
        final List<RegistBuMenBean.Children> children = buMenBean.getChildren();
        // A null or empty children list hides the next-level link, so leaf departments can only be
        // chosen, not opened.
        if (children == null||children.size() ==0){
            titleHolder.tv_nextLevel.setVisibility(View.GONE);
        }else {
            titleHolder.tv_nextLevel.setVisibility(View.VISIBLE);
        }
        titleHolder.tv_nextLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, RegistBuMenActivity.class);
                // The list is passed as a Serializable extra, so the runtime list behind
                // getChildren must implement Serializable, or this cast throws ClassCastException.
                intent.putExtra("childList", (Serializable) children);
                context.startActivity(intent);
            }
        });
        titleHolder.rl_bumen_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Children object itself is the event. Subscribers receive it by its type, so
                // no position or listener is involved in the selection.
                EventBus.getDefault().post(buMenBean);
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
        private RelativeLayout rl_bumen_all;
        private TextView tv_buMenName;
        private TextView tv_nextLevel;

        private TitleViewHolder(View view) {
            super(view);
            tv_buMenName = view.findViewById(R.id.tv_buMenName);
            tv_nextLevel = view.findViewById(R.id.tv_nextLevel);
            rl_bumen_all = view.findViewById(R.id.rl_bumen_all);
        }
    }

}
