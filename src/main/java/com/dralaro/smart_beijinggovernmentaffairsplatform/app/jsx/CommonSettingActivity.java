/*
 * Editing screen for the commons list passed in as an extra. A SwipeRecyclerView lists the items
 * with long-press drag to reorder and swipe to delete, and both gestures change a local list
 * directly. Nothing is published until save, which posts a type-3 EB_Platform_Common with a copy
 * of the final list and closes the screen. Leaving any other way drops the edits.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.adapter.AppGridRVAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.eventbus.EB_Platform_Common;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 常用应用的排序和删除：长按拖动排序，左右滑动删除，“保存”后通知工作台替换常用应用列表。
 */
public class CommonSettingActivity extends WfcBaseActivity {

    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rv_common)
    SwipeRecyclerView rv_common;

    /**
     * Owned by this screen and read directly by the adapter, so each change below is paired with
     * the matching notify call.
     */
    private final List<FunctionItem> commons = new ArrayList<>();

    @Override
    protected int contentLayout() {
        return R.layout.activity_common_setting;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void afterViews() {
        setTitleText("常用应用设置");
        // Throws if the commons extra is missing; the caller must always supply it.
        commons.addAll((List<FunctionItem>) getIntent().getSerializableExtra("commons"));
        rv_common.setLayoutManager(new LinearLayoutManager(this));
        rv_common.setLongPressDragEnabled(true);
        rv_common.setItemViewSwipeEnabled(true);
        // Reuses AppGridRVAdapter.AppViewHolder with the item_common_setting row layout. Rows are
        // bound for display only and get no click handler.
        RecyclerView.Adapter<AppGridRVAdapter.AppViewHolder> adapter = new RecyclerView.Adapter<AppGridRVAdapter.AppViewHolder>() {
            @NonNull
            @Override
            public AppGridRVAdapter.AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new AppGridRVAdapter.AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_setting, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull AppGridRVAdapter.AppViewHolder holder, int position) {
                holder.bind(CommonSettingActivity.this, commons.get(position), false);
            }

            @Override
            public int getItemCount() {
                return commons.size();
            }
        };
        rv_common.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                // Swapping the list before notifying keeps data order and displayed order equal.
                // For example, dragging row 0 onto row 1 swaps entries 0 and 1 and moves that row.
                Collections.swap(commons, from, to);
                adapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int position = srcHolder.getAdapterPosition();
                // Removes by index through List.remove(int), then reports the same index so later
                // rows shift up by one.
                commons.remove(position);
                adapter.notifyItemRemoved(position);
            }
        });
        rv_common.setAdapter(adapter);
    }

    void save() {
        // Sends a fresh copy so that subscribers get a list this screen no longer changes.
        // CommonAddActivity replaces its commons with it.
        EventBus.getDefault().post(new EB_Platform_Common(3, null, new ArrayList<>(commons)));
        finish();
    }
}
