/*
 * Shows department BuMenBean entries as contact rows in the chat contacts screen and reports a tap
 * on a row's whole area to an optional listener together with the bean and its position. The
 * listener interface has two callbacks, and this adapter invokes onItemALLClick. Each position has
 * its own view type, so a holder goes back only to the row it was made for.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;

import java.util.List;

public class ChatContactBuMenAdapter extends RecyclerView.Adapter<ChatContactBuMenAdapter.ViewHolder> {
    private Context context;

    private List<BuMenBean> data;


    public ChatContactBuMenAdapter(Context context, List<BuMenBean> buMenUsers) {
        this.context = context;
        this.data = buMenUsers;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates without attaching so the RecyclerView can add the row and apply its own layout
        // parameters.
        View layout = LayoutInflater.from(context).inflate(R.layout.viewholder_chatcount_bumen, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final BuMenBean buMenBean = data.get(position);

        if (buMenBean != null) {
            // An empty or missing name leaves the text view as it is.
            if (!TextUtils.isEmpty(buMenBean.getName())) {
                holder.nameTextView.setText(buMenBean.getName());
            }
        }

        // The handler is on the row's whole area, not the inner group label, and it reads the
        // listener at tap time with the position from bind time.
        holder.rl_chushi_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemALLClick(v, buMenBean, position);
                }
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private TextView tv_chushiGroup;
        private RelativeLayout rl_chushi_all;


        public ViewHolder(View v) {
            super(v);
            // The name field is bound to the tv_chushi view in the row layout.
            nameTextView = v.findViewById(R.id.tv_chushi);
            rl_chushi_all = v.findViewById(R.id.rl_chushi_all);

            tv_chushiGroup = v.findViewById(R.id.tv_chushiGroup);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public interface OnItemClickListener {
        void onItemALLClick(View view, BuMenBean buMenBean, int pos);

        void onItemGroupClick(View view, BuMenBean buMenBean, int pos);
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returning the position gives each row its own view type, so holders are created per position
     * rather than shared.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
