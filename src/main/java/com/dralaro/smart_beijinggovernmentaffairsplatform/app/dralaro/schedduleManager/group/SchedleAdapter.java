/*
 * Shows a two-level schedule list. Each outer row shows a header built from its group's date text
 * and hosts a nested RecyclerView. ChildAdapter fills that nested list with the group's entries,
 * showing each entry's title, begin–end time and address, and strikes through entries whose status
 * is 3. Tapping an entry opens AddScheduleActivity with that entry as an extra. Both adapters read
 * their lists by reference, and a new ChildAdapter and layout manager are attached on every outer
 * bind.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.bean.MyScheduleBean;
import cn.brimetec.chat.kit.utils.DateFormatUtil;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.AddScheduleActivity;

import java.util.List;

public class SchedleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Outer group list, held by reference. getItemCount reads its size directly, so it must be
     * non-null.
     */
    private List<MyScheduleBean.DataBean> data;

    public SchedleAdapter(Context context, List<MyScheduleBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // without being added to it here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_article, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder holder1 = (TitleViewHolder) holder;
        MyScheduleBean.DataBean dataBean = data.get(position);
        if(dataBean!=null){
            // The date must contain at least one "-". The first two parts are shown on two lines,
            // so "a-b-c" shows "a" above "b".
            String[] split = dataBean.getDate().split("-");
            holder1.mTextTitle.setText(split[0]+"\n"+split[1]);
        }
        /**
         * 设置子Item的RecyclerView的适配器和数据
         */
        ChildAdapter adapter = (ChildAdapter) holder1.rcChildRecycle.getAdapter();
        // A fresh layout manager and a fresh ChildAdapter are set on each bind. A recycled holder
        // therefore shows only this position's entries, and parentIndex records the position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);
        holder1.rcChildRecycle.setLayoutManager(layoutManager);
        holder1.rcChildRecycle.setAdapter(new ChildAdapter(data.get(position).getList(), position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 分组标题的ViewHolder，内含子列表的RecyclerView
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextTitle;
        private RecyclerView rcChildRecycle;

        private TitleViewHolder(View itemView) {
            super(itemView);
            mTextTitle = itemView.findViewById(R.id.tv_rchTitle);
            rcChildRecycle = itemView.findViewById(R.id.rc_child_recycle);
        }
    }

    /**
     * 次级数据Child的RecyclerView的适配器
     */
    public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {
        /**
         * May be null, in which case getItemCount reports 0 rows.
         */
        public List<MyScheduleBean.DataBean.ListBean> childList;
        public int parentIndex;

        public ChildAdapter(List<MyScheduleBean.DataBean.ListBean> childList, int parentIndex) {
            this.childList = childList;
            this.parentIndex = parentIndex;
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root's XML layout params are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_child_rc, null);
            return new ChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildAdapter.ChildViewHolder holder, int position) {
            MyScheduleBean.DataBean.ListBean listBean = childList.get(position);
            if (position == (childList.size() - 1)) { //每组的最后一条数据不显示分割线
                holder.view_line.setVisibility(View.GONE);
            }
            // Begin and end strings each go through DateFormatUtil.dateToLong2 and then
            // longTimetoHHMM. They are joined as "begin - end".
            String beginDate = DateFormatUtil.longTimetoHHMM(DateFormatUtil.dateToLong2(childList.get(position).getBeginTime()));
            String endDate = DateFormatUtil.longTimetoHHMM(DateFormatUtil.dateToLong2(childList.get(position).getEndTime()));
            holder.tv_rc_title.setText(childList.get(position).getTitle());
            holder.tv_time.setText(beginDate+" - "+endDate);
            // TextUtils.isEmpty also treats null as empty. INVISIBLE hides the address but keeps
            // its space in the layout.
            if (TextUtils.isEmpty(childList.get(position).getAddress())) {
                holder.tv_address.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_address.setText(childList.get(position).getAddress());
            }
            // Strike-through is added to, or cleared from, the existing paint flags.
            if (childList.get(position).getStatus() == 3) {
                holder.tv_rc_title.setPaintFlags(holder.tv_rc_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_time.setPaintFlags(holder.tv_time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // The else branch clears the flag, so a holder recycled from a status-3 entry does
                // not keep the strike-through.
                holder.tv_rc_title.setPaintFlags(holder.tv_rc_title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_time.setPaintFlags(holder.tv_time.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.rv_rc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddScheduleActivity.class);
                    // The entry bound at this position is sent as the "data" extra, so ListBean
                    // must be Serializable or Parcelable for this putExtra call to compile.
                    intent.putExtra("data", childList.get(position));
                    intent.putExtra("checkflag","checkflag");
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return childList == null ? 0 : childList.size();
        }

        /**
         * Only swaps the list reference. Nothing is notified here, so the caller must trigger a
         * refresh.
         */
        public void setData(List<MyScheduleBean.DataBean.ListBean> childList) {
            this.childList = childList;
        }

        class ChildViewHolder extends RecyclerView.ViewHolder {
            View view_yd;
            View view_line;
            TextView tv_rc_title;
            TextView tv_time;
            RelativeLayout rv_rc;
            LinearLayout lin_title;
            TextView tv_address;

            ChildViewHolder(@NonNull View view) {
                super(view);
                view_yd = view.findViewById(R.id.view_yd);
                view_line = view.findViewById(R.id.view_line);
                tv_rc_title = view.findViewById(R.id.tv_rc_title);
                tv_time = view.findViewById(R.id.tv_time);
                rv_rc = view.findViewById(R.id.rv_rc);
                lin_title = view.findViewById(R.id.lin_title);
                tv_address = view.findViewById(R.id.tv_address);
            }
        }
    }
}
