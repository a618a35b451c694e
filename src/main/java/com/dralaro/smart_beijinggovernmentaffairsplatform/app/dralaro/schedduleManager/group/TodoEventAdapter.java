/*
 * Shows a list of to-do items. Each row has a status badge, a title, a time, an optional app icon
 * and a nested RecyclerView of field/value pairs taken from the item's extra info. An info entry
 * whose field is "图标" is taken out as the icon URL instead of being listed. Clicking a row, or
 * releasing a touch on its nested list, reads the access token from the "config" preferences and
 * requests the item's detail through CaiTodoDetailAPI. On success it opens DWebViewActivity at the
 * returned URL, and on failure it shows the result text as a toast.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.group;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.brimetec.chat.kit.third.utils.UIUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.MyApp;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiTodoDetailAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RcDetailInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.TodoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.DWebViewActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;

import java.util.ArrayList;
import java.util.List;

public class TodoEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * To-do items, held by reference. getItemCount reads the size directly, so the list must be
     * non-null.
     */
    private List<TodoBean> data;
    Context context;

    public TodoEventAdapter(Context context, List<TodoBean> data) {
        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_todo_event, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder holder1 = (TitleViewHolder) holder;
        TodoBean dataBean = data.get(position);
        // Status "1", "2" or "3" picks the badge text, color and background. Any other value,
        // including null, leaves the badge as it already was.
        if (TextUtils.equals(dataBean.getToDoStatus(),"1")){
            holder1.tv_status.setText("未办结");
            holder1.tv_status.setTextColor(MyApp.getContext().getResources().getColor(R.color.white));
            holder1.tv_status.setBackgroundResource(R.drawable.yuanjiao_rt_lb_yellow);
        }else if (TextUtils.equals(dataBean.getToDoStatus(),"2")){
            holder1.tv_status.setText("已办结");
            holder1.tv_status.setTextColor(MyApp.getContext().getResources().getColor(R.color.text_gray));
            holder1.tv_status.setBackgroundResource(R.drawable.yuanjiao_rt_lb_grey);
        }else if (TextUtils.equals(dataBean.getToDoStatus(),"3")){
            holder1.tv_status.setText("已取消");
            holder1.tv_status.setTextColor(MyApp.getContext().getResources().getColor(R.color.text_gray));
            holder1.tv_status.setBackgroundResource(R.drawable.yuanjiao_rt_lb_grey);
        }

        // A timestamp of 0 is treated as no time, and tv_time is cleared.
        if (data.get(position).getExtra().getMeta().getTimestamp()!=0){
            holder1.tv_time.setText(TimeUtils.getMsgFormatTime(data.get(position).getExtra().getMeta().getTimestamp()));
        } else {
            holder1.tv_time.setText("");
        }
        holder1.tv_todo_title.setText(dataBean.getTitle());
        // 子列表抬起时触发整条待办的点击
        holder1.rv_todoEvent_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                     // Only ACTION_UP forwards a click to the row. Returning false lets the nested
                     // list go on handling every event as usual.
                     case MotionEvent.ACTION_UP:
                        holder1.rv_todoEvent.performClick();
                        break;
                }
                return false;
            }
        });
        holder1.rv_todoEvent.setOnClickListener(view -> {
            // The token is read when the row is clicked, not when it is bound. If none is stored
            // it is null, and that null is passed to the request.
            SharedPreferences spf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            String token = spf.getString("access_token", null);
            new CaiTodoDetailAPI(this, token, dataBean.getExtra().getMeta().getId(), new MyInterface.ResultIF<RcDetailInfoBean>() {
                @Override
                public void onResult(boolean ok, String result, RcDetailInfoBean infoBean) {
                    if (ok) {
                        // String.replace swaps every "%s" for the token, then the message id is
                        // appended as a query parameter. For example, "…?t=%s" with token T and id
                        // 7 becomes "…?t=T&upcomingMessageId=7".
                        String url = infoBean.getData().getUrl().replace("%s", token) + "&upcomingMessageId=" + dataBean.getExtra().getMeta().getId();
                        // The logged text is built from the URL before replacement, so it shows
                        // the "%s" placeholder instead of the token.
                        Mlog.d("待办rul---------" + infoBean.getData().getUrl() + "&upcomingMessageId=" + dataBean.getExtra().getMeta().getId());
                        Intent intent1 = new Intent(context, DWebViewActivity.class);
                        // DWebViewActivity receives the URL, isOld "0" and the source app name
                        // packed in a FunctionItem under "app", plus the item title under "title".
                        FunctionItem functionItem = new FunctionItem();
                        functionItem.url = url;
                        functionItem.isOld = "0";
                        functionItem.appName = dataBean.getExtra().getMeta().getFromAppName();
                        intent1.putExtra("app", functionItem);
                        intent1.putExtra("title", dataBean.getTitle());
                        context.startActivity(intent1);
                    } else {
                        UIUtils.showToast(result);
                    }
                }
            }).request();
        });
        // A new layout manager is attached on each bind, as with the ChildAdapter below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setAutoMeasureEnabled(true);
        holder1.rv_todoEvent_content.setLayoutManager(layoutManager);
        List<TodoBean.ExtraBean.InfoBean> infoBeans = data.get(position).getExtra().getInfo();
        String icon = null;
        if (infoBeans != null) {
            // The entries are copied into a new list, so the bean's own list still holds the icon
            // entry. If several "图标" entries exist, the last one wins: [A, 图标=u, B] gives icon u
            // and rows [A, B].
            List<TodoBean.ExtraBean.InfoBean> infoBeans1 = new ArrayList<>();
            for (int i = 0; i < infoBeans.size(); i++) {
                TodoBean.ExtraBean.InfoBean infoBean = infoBeans.get(i);
                if("图标".equals(infoBean.getField())){
                    icon = infoBean.getData();
                    continue;
                }
                infoBeans1.add(infoBeans.get(i));
            }
            infoBeans=infoBeans1;
        }

        if (!Utils.isEmpty(icon)) {
            holder1.iv_appcoin.setVisibility(View.VISIBLE);
            // The icon is center-cropped with 15-pixel rounded corners, and err_img is shown if
            // loading fails.
            GlideApp.with(context).load(icon)
                    .transforms(new CenterCrop(), new RoundedCorners(15))//圆角
                    .error(R.mipmap.err_img).into(holder1.iv_appcoin);
        } else {
            // Clearing the view before hiding it stops an earlier load on this recycled view from
            // setting an image later.
            GlideApp.with(context).clear(holder1.iv_appcoin);
            holder1.iv_appcoin.setVisibility(View.GONE);
        }
        // Gets the filtered list, or null when the item has no info, which gives zero rows.
        holder1.rv_todoEvent_content.setAdapter(new ChildAdapter(infoBeans, position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 待办条目的ViewHolder，内含信息子列表的RecyclerView
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_todo_title;
        private RecyclerView rv_todoEvent_content;
        private RelativeLayout rv_todoEvent;
        private TextView tv_time;
        private ImageView iv_appcoin;
        private TextView tv_status;

        private TitleViewHolder(View itemView) {
            super(itemView);
            tv_todo_title = itemView.findViewById(R.id.tv_todo_title);
            rv_todoEvent_content = itemView.findViewById(R.id.rv_todoEvent_content);
            rv_todoEvent = itemView.findViewById(R.id.rv_todoEvent);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_appcoin = itemView.findViewById(R.id.iv_appcoin);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * 次级数据Child的RecyclerView的适配器
     */
    public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {
        /**
         * May be null, which getItemCount reports as 0 rows.
         */
        public List<TodoBean.ExtraBean.InfoBean> childList;
        public int parentIndex;

        public ChildAdapter(List<TodoBean.ExtraBean.InfoBean> childList, int parentIndex) {
            this.childList = childList;
            this.parentIndex = parentIndex;
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root's XML layout params are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_todoevent_child, null);
            return new ChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildAdapter.ChildViewHolder holder, int position) {
            TodoBean.ExtraBean.InfoBean childBean = childList.get(position);
            // The field name gets a trailing colon and the value sits beside it. Field "A" with
            // data "x" shows "A:" and "x".
            holder.tv_todo_key.setText(childBean.getField() + ":");
            holder.tv_todo_value.setText(childBean.getData());
        }

        @Override
        public int getItemCount() {
            return childList == null ? 0 : childList.size();
        }

        /**
         * Only swaps the list reference. No notify call is made, so the caller must refresh the
         * list.
         */
        public void setData(List<TodoBean.ExtraBean.InfoBean> childList) {
            this.childList = childList;
        }

        class ChildViewHolder extends RecyclerView.ViewHolder {

            TextView tv_todo_key;
            TextView tv_todo_value;

            ChildViewHolder(@NonNull View view) {
                super(view);
                tv_todo_key = view.findViewById(R.id.tv_todo_key);
                tv_todo_value = view.findViewById(R.id.tv_todo_value);
            }
        }
    }
}
