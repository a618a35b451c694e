/*
 * Shows the schedule entries for the Monday-to-Sunday week containing the date chosen on the
 * CalendarView, one request per load. The selected Calendar is the shared state: the date listener
 * updates it and reloads, onResume reloads, and the add button passes its year, month and day to
 * AddScheduleActivity. Because of the reload in onResume, the list is fetched again after
 * returning from another screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager;

import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.bean.MyScheduleBean;
import cn.brimetec.chat.kit.utils.DateFormatUtil;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetScheduleListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.group.MyDeviderDecoration;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager.group.SchedleAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日程管理: 日历上选中的一天所在的一周(周一至周日)的日程, 按日期分组; 点击日程查看,
 * "新建"以选中的日期新建日程。回到本页时重新加载。
 */
public class SchedleManagerActivity extends WfcBaseActivity {

    /**
     * Only page 1 is requested, so at most 100 entries are shown for a week.
     */
    private static final int PAGE_SIZE = 100;
    private final List<MyScheduleBean.DataBean> data = new ArrayList<>();
    /**
     * Starts at the current moment; the date listener changes only the date, and loadWeek zeroes
     * the time on a copy.
     */
    private final Calendar selected = Calendar.getInstance();
    private SchedleAdapter adapter;
    private TextView tv_empty;

    @Override
    protected int contentLayout() {
        return R.layout.activity_schedle_manager;
    }

    @Override
    protected void afterViews() {
        setTitleText("日程");
        tv_empty = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDeviderDecoration(this));
        adapter = new SchedleAdapter(this, data);
        recyclerView.setAdapter(adapter);

        CalendarView calendarView = findViewById(R.id.calendarView);
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            // CalendarView gives a 0-based month, which is what Calendar.set expects, so it is
            // passed straight through.
            selected.set(year, month, dayOfMonth);
            loadWeek();
        });
        findViewById(R.id.tv_add).setOnClickListener(v -> {
            Date date = selected.getTime();
            Intent intent = new Intent(this, AddScheduleActivity.class);
            intent.putExtra("currentYear", DateFormatUtil.getYear(date));
            intent.putExtra("currentMonth", DateFormatUtil.getMonth(date));
            intent.putExtra("currentDay", DateFormatUtil.getDay(date));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWeek();
    }

    /** 选中日期所在周: 周一 0 点到周日 23:59:59 */
    private void loadWeek() {
        // Works on a clone so that selected keeps the user's day.
        Calendar start = (Calendar) selected.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so this gives the number of days since
        // Monday: Monday (2+5)%7=0, Wednesday (4+5)%7=2, Sunday (1+5)%7=6.
        int offset = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        start.add(Calendar.DAY_OF_MONTH, -offset);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 7);
        // Adding 7 days reaches next Monday 00:00:00.000, and taking off 1 ms makes the end Sunday
        // 23:59:59.999.
        end.add(Calendar.MILLISECOND, -1);

        String token = getSharedPreferences("config", MODE_PRIVATE).getString("access_token", null);
        // Both bounds are sent as millisecond timestamps in string form.
        new GetScheduleListAPI(1, PAGE_SIZE, String.valueOf(start.getTimeInMillis()), String.valueOf(end.getTimeInMillis()), token,
                (isSuccess, list, count) -> {
                    // Cleared before the success check, so a failed request shows an empty list
                    // and the empty-state text.
                    data.clear();
                    if (isSuccess && list != null) {
                        data.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    tv_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                }).request();
    }
}
