package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.widget.ProgressFragment;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiTodoListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.OtherBaseData;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.TodoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_TodoNumber;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_TodoStatus;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.group.TodoEventAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToDoFragment extends ProgressFragment implements OnRefreshListener, OnLoadMoreListener {
    private String TAG = "TodoEventActivity";

    private List<TodoBean> listSchedules = new ArrayList<>();
    @BindView(R.id.rv_todoEvent)
    RecyclerView rv_todoEvent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private TodoEventAdapter scheduleListAdapter;
    private String access_token;
    private int page = 0;
    private int pageSize = 20;
    private long start_time;
    private long end_time;
    private String isState = "1";

    @Override
    protected int contentLayout() {
        return R.layout.fragment_todo;
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        EventBus.getDefault().register(this);
        Log.d(TAG, "afterViews: ");
        // Binding has to come before initTodoData and the refreshLayout calls below, since both
        // use the bound views.
        ButterKnife.bind(this, view);

        initTodoData();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

    }

    private void initTodoData() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Null when no token is stored; onResume then skips loading.
        access_token = sharedPreferences.getString("access_token", null);
        Log.d(TAG, "initTodoData: ");

        scheduleListAdapter = new TodoEventAdapter(getContext(), listSchedules);
        rv_todoEvent.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_todoEvent.setAdapter(scheduleListAdapter);
        showContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a token no request is sent and the current list is left untouched.
        if (TextUtils.isEmpty(access_token))
            return;
        // isRefresh is not set here; page is reset so the callback appends the first page to the
        // emptied list.
        if (listSchedules.size() > 0)
            listSchedules.clear();
        scheduleListAdapter.notifyDataSetChanged();
        // page goes back to 0 even after earlier load-more calls, so a resume always starts from
        // the first page.
        page = 0;
        getData();
    }

    /**
     * Set before each request and cleared in resultIF, telling the callback whether to clear the
     * list, roll back the page and which animation to stop.
     */
    private boolean isRefresh, isMore;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 0;
        Mlog.d("刷新了页面");
        listSchedules.clear();
        scheduleListAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isMore = true;
        // Example: after page 0 the next load asks for page 1; on failure the callback decrements
        // it back to 0, so the retry repeats that page.
        page++;
        getData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it touches the refresh layout; autoRefresh shows the
     * header and triggers onRefresh, which reloads page 0, and an EB_TodoNumber event is then
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStatus(EB_TodoStatus status) {
        refreshLayout.autoRefresh();
        EventBus.getDefault().post(new EB_TodoNumber());
    }

    private MyInterface.ResultIF<OtherBaseData<TodoBean>> resultIF = new MyInterface.ResultIF<OtherBaseData<TodoBean>>() {
        @Override
        public void onResult(boolean isSuccess, String message, OtherBaseData<TodoBean> data) {
            if (isSuccess) {
                if (isRefresh)
                    listSchedules.clear();
                // A short page is taken as the end: with pageSize 20, a reply of 20 items keeps
                // load-more on, while 5 items disables it and marks no more data.
                if (data.data.size() < pageSize) {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setNoMoreData(false);
                }
                listSchedules.addAll(data.data);
                scheduleListAdapter.notifyDataSetChanged();
            } else {
                // Only a failed load-more rolls the page back; a failed refresh or resume load
                // leaves page at 0 and the list as it was emptied before the request.
                if (isMore)
                    page--;
                UIUtils.showToast(message);
            }
            // The flags are finished on success and failure alike, so the header or footer
            // animation never stays running after a reply.
            if (isRefresh) {
                refreshLayout.finishRefresh();
                isRefresh = false;
            }
            if (isMore) {
                refreshLayout.finishLoadMore();
                isMore = false;
            }
        }
    };

    private void getData() {
        // The title argument is always empty here, and start_time and end_time are never assigned,
        // so they stay 0; only page and isState vary between requests.
        new CaiTodoListAPI(ToDoFragment.this, access_token, page, pageSize, start_time, end_time, isState, "", resultIF)
                .request();
    }
}
