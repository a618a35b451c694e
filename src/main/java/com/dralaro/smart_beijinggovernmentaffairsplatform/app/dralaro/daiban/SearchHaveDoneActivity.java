package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.daiban;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.third.utils.UIUtils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiTodoListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.model.OtherBaseData;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.TodoBean;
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

public class SearchHaveDoneActivity extends WfcBaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private String TAG = "SearchHaveDoneActivity";
    @BindView(R.id.ed_title)
    EditText ed_title;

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
    /**
     * Passed unchanged as the state argument of every request, so the user can only change title.
     */
    private String isState = "2,3";
    /**
     * Starts empty and changes only when the search action fires, so refresh and load-more reuse
     * the last submitted text.
     */
    String title = "";

    @Override
    protected int contentLayout() {
        return R.layout.activity_search_have_done;
    }


    @Override
    protected void afterViews() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Reads the token and attaches the adapter but sends no request, so the list stays empty
        // until the first search or pull-to-refresh.
        initTodoData();

        ed_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a query; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    title = v.getText().toString();

                    // Restarting at page 0 with isRefresh set makes the callback clear old results
                    // on success; unlike onRefresh, the old list stays on screen until the reply
                    // arrives.
                    page = 0;
                    isRefresh = true;
                    getData();
                    yinchang();

                    return true;
                }
                return false;
            }
        });
    }

    private void initTodoData() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Null when no token is stored; it is passed to the request as is.
        access_token = sharedPreferences.getString("access_token", null);

        scheduleListAdapter = new TodoEventAdapter(this, listSchedules);
        rv_todoEvent.setLayoutManager(new LinearLayoutManager(this));
        rv_todoEvent.setAdapter(scheduleListAdapter);
    }


    /**
     * Set before a request and cleared by resultIF once it answers, so the callback knows which
     * kind of request it is handling.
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
        // Example: after page 0, the next load asks for page 1; if that fails, the callback
        // decrements it back to 0, so a retry asks for the same page.
        page++;
        getData();
    }


    private MyInterface.ResultIF<OtherBaseData<TodoBean>> resultIF = new MyInterface.ResultIF<OtherBaseData<TodoBean>>() {
        @Override
        public void onResult(boolean isSuccess, String message, OtherBaseData<TodoBean> data) {
            if (isSuccess) {
                if (isRefresh)
                    listSchedules.clear();
                // A short page is taken as the end: with pageSize 20, a reply of 20 items keeps
                // load-more enabled, while 7 items disables it and marks no more data.
                if (data.data.size() < pageSize) {
                    refreshLayout.setEnableLoadMore(false);
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setNoMoreData(false);
                }
                listSchedules.addAll(data.data);
                // Checked after appending, so the toast shows only when the whole list is empty,
                // not when a later page adds nothing.
                if(listSchedules.size()==0){
                    UIUtils.showToast("无数据");
                }
                scheduleListAdapter.notifyDataSetChanged();
            } else {
                if (isMore)
                    page--;
                UIUtils.showToast(message);
            }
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

    /**
     * Each call builds a fresh request from the current fields, so page, title and the flags must
     * be set before calling it.
     */
    private void getData() {
        new CaiTodoListAPI(SearchHaveDoneActivity.this, access_token, page, pageSize, start_time, end_time, isState, title, resultIF)
                .request();
    }

    private void yinchang() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(ed_title.getWindowToken(), 0); //强制隐藏键盘
    }
}
