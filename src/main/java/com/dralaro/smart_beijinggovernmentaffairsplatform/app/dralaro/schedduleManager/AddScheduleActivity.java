/*
 * Runs one screen that creates, shows, edits and cancels a single calendar schedule, all held in
 * the shared scheduleBean model. init reads the launch extras, fills in default start and end
 * times, and loads two dictionary lists one after the other. It then either copies an existing
 * schedule into the fields (view or edit) or builds a fresh bean with defaults (new). Taps go
 * through one click listener to the time pickers, dictionary dialogs, map screen and participant
 * picker, and each of these writes back into the fields and scheduleBean; the map place and the
 * chosen participants come back as EventBus events. Saving checks the fields, submits the bean
 * through ScheduleAddChangeCancelAPI, sends a schedule chat message to each partner and returns
 * result code 2. Cancelling issues a PUT form request and sends the cancelled schedule to the
 * partners.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.schedduleManager;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.bean.CancelSchduleBean;
import cn.brimetec.chat.kit.bean.MyScheduleBean;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.utils.DateFormatUtil;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetSpecificTypedictListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.ScheduleAddChangeCancelAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DictionaryBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectedPersonInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.BsSelectDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.style.StyleAnimActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.OnMultiClickListener;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.lifemode.AMapActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.lifemode.bean.AMapRespBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SelectedPersonActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.ShowSelectedActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;

/**
 * Screen for one schedule; scheduleBean is the single model that pickers, dialogs and the save
 * path all read and write, so every path assumes init has set it.
 */
public class AddScheduleActivity extends StyleAnimActivity
        implements GetSpecificTypedictListAPI.GetSpecificTypedictListIF {
    /**
     * When non-empty the screen is in read-only view mode; setViewEditType sets it to null to
     * switch to editing, and intoMap only passes the saved coordinates while it is set.
     */
    private String checkflag;
    /**
     * Title the schedule had when the screen opened; reset to null in new mode.
     */
    private String oldTitle;
    /**
     * Start time of the opened schedule as a timestamp from Utils.dateToStamp; 0 in new mode.
     */
    private long oldstarttime;
    /**
     * The day the screen opens on, taken from the extras or today; the month is 1-based, which is
     * why every Calendar built from it subtracts 1.
     */
    private int currentYear,currentMonth,currentDay;
    private LoadingProgressDialog lpd;
    private EditText et_title;
    private TextView tv_style, tv_startTime, tv_endTime, tv_title,tv_notifyType;
    private EditText et_local, et_Participant, et_description;
    private Button tv_finish;
    private String access_token;
    /**
     * Null in the extras means new mode, and init then replaces it with a fresh bean, so the later
     * code reads it without further null checks.
     */
    private MyScheduleBean.DataBean.ListBean scheduleBean;

    /**
     * Dictionary entries keyed by type code ("schedule_create_type", "schedule_notify_type"); the
     * API calls in init fill it, and showList and setUserInfo read it.
     */
    private HashMap<String,List<DictionaryBean>> map;
    private DatePickDialog mStartTimePicker;
    private DatePickDialog mEndTimePicker;
    /**
     * Target user from the extras; when set it goes to the participant picker and is added to the
     * partner list if no participants were entered.
     */
    private String toUserId ="";
    /**
     * Any non-empty value makes a successful save skip sending schedule chat messages to the
     * partners.
     */
    private String fromIm = null;
    private String conversationType = null;
    /**
     * Single dispatcher for the toolbar, time rows, dictionary rows and map icon; findView
     * attaches it to each of those views.
     */
    private OnMultiClickListener onMultiClickListener =
            new OnMultiClickListener() {
                @Override public void onMultiClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_finish:
                            // An empty id marks a schedule not yet stored; otherwise the existing
                            // id is handed on.
                            if(scheduleBean == null || TextUtils.isEmpty(scheduleBean.getId())){
                                saveAlarmBeanToDB("");
                            }else {
                                saveAlarmBeanToDB(scheduleBean.getId());
                            }
                            break;
                        case R.id.iv_fanhui:
                            finish();
                            break;
                        case R.id.rl_starttime:
                            openStartTimePicker();
                            break;
                        case R.id.rl_endtime:
                            openEndTimePicker();
                            break;
                        case R.id.rl_style:
                            // The key must match a key filled into map in init, or showList opens
                            // no dialog.
                            showList("schedule_create_type");
                            break;
                        case R.id.rl_notifyType:
                            showList("schedule_notify_type");
                            break;
                        case R.id.iv_xzdd:
                            // The literal "type" is passed through to the map screen as its "type"
                            // extra.
                            requestLocalPermission("type");
                            break;
                    }
                }
            };
    /**
     * Chosen participants; filled from the partner string in view mode, replaced by
     * receiverUserList, posted sticky to the picker and turned into user ids on save.
     */
    List<UIUserInfo> allCheckItem = new ArrayList<>();

    /**
     * Asks for fine location through PermissionUtils, shows an explanation dialog first when the
     * library asks for one, and opens the map only once permission is granted.
     */
    public void requestLocalPermission(String type){
        /**
         * 先检查定位权限
         */
        PermissionUtils
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .explain((activity,shouldRequest,request) -> {
                    // 权限说明
                    PermissionHelper.showExplainDialog(activity, "需要获取您的位置权限", "为保证获取位置信息/导航等功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。", request);
                })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted(){
                        intoMap(type);
                    }
                    @Override
                    public void onDenied(){
                        // When permission is refused, points the user to the app settings dialog
                        // for the place field instead of opening the map.
                        PermissionHelper.showOpenAppSettingDialog(AddScheduleActivity.this,"日程地点","位置权限");
                    }
                }).request();
    }

    /**
     * Opens the map screen; saved lat and lng are added only when the schedule has a latitude and
     * the screen is in view mode (checkflag set).
     */
    private void intoMap(String type){
        Intent intent = new Intent(this, AMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        if(scheduleBean != null && !TextUtils.isEmpty(scheduleBean.getLat()) && !TextUtils.isEmpty(checkflag)){
            bundle.putString("lat", scheduleBean.getLat());
            bundle.putString("lng", scheduleBean.getLng());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 高德地图信息类
    AMapRespBean aMapRespBean;

    // 用于记录选择的时间
    Date startDate, endDate;

    /**
     * Registers for EventBus before anything else so map and participant results reach this
     * screen; onDestroy undoes it. init uses the views found here, so this must run before it.
     */
    @Override
    public void findView() {
        EventBus.getDefault().register(this);
        // Starts each setup with an empty selection so participants from an earlier pass are not
        // kept.
        if (allCheckItem.size() > 0 ){
            allCheckItem.clear();
        }
        //标题
        tv_title = findViewById(R.id.tv_title);
        //日程标题
        et_title = findViewById(R.id.et_title);
        //参与人
        et_Participant = findViewById(R.id.et_Participant);
        //开始结束时间
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_endTime = findViewById(R.id.tv_endTime);
        //地点
        et_local = findViewById(R.id.et_local);
        //日程描述
        et_description = findViewById(R.id.et_description);
        //创建类型
        tv_style = findViewById(R.id.tv_style);
        //提醒类型
        tv_notifyType = findViewById(R.id.tv_notifyType);
        //完成
        tv_finish = findViewById(R.id.tv_finish);

        // Default heading for new mode; init overwrites it for edit or view.
        tv_title.setText("新建日程");

        findViewById(R.id.iv_fanhui).setOnClickListener(onMultiClickListener);
        findViewById(R.id.tv_finish).setOnClickListener(onMultiClickListener);
        findViewById(R.id.rl_starttime).setOnClickListener(onMultiClickListener);
        findViewById(R.id.rl_endtime).setOnClickListener(onMultiClickListener);
        findViewById(R.id.rl_style).setOnClickListener(onMultiClickListener);
        findViewById(R.id.rl_notifyType).setOnClickListener(onMultiClickListener);
        findViewById(R.id.iv_xzdd).setOnClickListener(onMultiClickListener);
        // Participant tap in new mode: posts the current selection, even when empty, as a sticky
        // event so the picker can read it after it starts, then opens the picker with the target
        // user and conversation type when a target exists.
        et_Participant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddScheduleActivity.this, SelectedPersonActivity.class);
                Bundle bundle = new Bundle();
                if(!TextUtils.isEmpty(toUserId)){
                    bundle.putString("toUserId",toUserId);
                    bundle.putString("conversationType",conversationType);
                }
                if (allCheckItem != null && allCheckItem.size() > 0) {
                    EventBus.getDefault().postSticky(allCheckItem);
                }else {
                    EventBus.getDefault().postSticky(allCheckItem);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the screen state from the launch extras; the branch on scheduleBean decides between
     * view/edit and new mode.
     */
    @Override
    public void init() {

        // Creates the progress dialog up front so saveAlarmBeanToDB can show it directly.
        setLpd();
        map = new HashMap<>();
        // 获取传递过来的参数
        Intent intent = getIntent();
        // Existing schedule to show or edit; a missing extra means a new one.
        scheduleBean = (MyScheduleBean.DataBean.ListBean) intent.getSerializableExtra("data");
        checkflag = getIntent().getStringExtra("checkflag");
        toUserId = getIntent().getStringExtra("toUserId");
         // Each date part falls back to today's value when the extra is absent.
         currentYear = getIntent().getIntExtra("currentYear", DateFormatUtil.getYear((new Date())));
         currentMonth = getIntent().getIntExtra("currentMonth", DateFormatUtil.getMonth((new Date())));
         currentDay = getIntent().getIntExtra("currentDay", DateFormatUtil.getDay((new Date())));
        fromIm = getIntent().getStringExtra("fromIm");
        conversationType = getIntent().getStringExtra("conversationType");
        // A null token is passed on to the API calls unchanged.
        SharedPreferences pre = getSharedPreferences("config", MODE_PRIVATE);
        access_token = pre.getString("access_token", null);

        // Calendar.getInstance() keeps the current time of day and only the date fields are
        // replaced, so opening at 14:30 on chosen day D gives a start of D 14:30 and an end of D
        // 16:30.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, currentMonth - 1);
        c.set(Calendar.YEAR, currentYear);
        c.set(Calendar.DATE, currentDay);

        String time = DateFormatUtil.dateFormatymd(c.getTime());
        // Start text is the chosen date plus the current clock time, in the same "yyyy-MM-dd
        // HH:mm" shape the save parser reads back.
        tv_startTime.setText(time + " " + DateFormatUtil.longTimetoHHMM(System.currentTimeMillis()));
        // 1000*60*60*2 = 7,200,000 ms, which is two hours and fits in an int. The default end is
        // two hours after the current time on the chosen day, moving to the next date if needed.
        long endMillis = c.getTimeInMillis() + 1000*60*60*2;
        tv_endTime.setText(DateFormatUtil.dateFormatymd(new Date(endMillis)) + " " + DateFormatUtil.longTimetoHHMM(endMillis));
        // Loads the create-type list and then, inside its callback, the notify-type list; both
        // write into the same map, the second request runs whatever the first returned, and only
        // the second's success triggers setUserInfo so labels are filled once both lists are in.
        new GetSpecificTypedictListAPI("schedule_create_type",access_token,
                map, new GetSpecificTypedictListAPI.GetSpecificTypedictListIF() {
            @Override
            public void getDicListResult(boolean state, HashMap<String, List<DictionaryBean>> dataMap) {
                new GetSpecificTypedictListAPI("schedule_notify_type",access_token,
                        map, new GetSpecificTypedictListAPI.GetSpecificTypedictListIF() {
                    @Override
                    public void getDicListResult(boolean state, HashMap<String, List<DictionaryBean>> dataMap) {
                        if (state) {
                            setUserInfo(map);
                        }
                    }
                }).request();
            }
        }).request();

        // Cancel button menu: item 0 cancels and item 1 switches to editing; a schedule whose
        // status is 3 is treated as already cancelled and blocks both actions with a toast.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = {"取消日程", "修改日程"};
                new MaterialDialog.Builder(AddScheduleActivity.this)
                        .title("操作")
                        .items(items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog,
                                                    View itemView, int position,
                                                    CharSequence text) {
                                if (position == 0) {
                                    if(scheduleBean.getStatus() == 3){
                                        UIUtils.showToast("此日程已被取消");
                                    }else {
                                        cancelSchedule(scheduleBean.getId());
                                    }
                                } else if (position == 1) {
                                    if(scheduleBean.getStatus() == 3){
                                        UIUtils.showToast("无法修改已取消的日程");
                                    }else {
                                        setViewEditType();
                                    }
                                }
                            }
                        })
                        .show();
            }
        });
        //查看状态 ，则显示 日程详情
        if (scheduleBean != null) {
            // View or edit mode: copies the saved schedule into the fields, replacing the defaults
            // set above.
            tv_title.setText("修改日程");
            et_title.setText(scheduleBean.getTitle());
            oldTitle = scheduleBean.getTitle();
            // Keeps the original start as a timestamp alongside the original title.
            oldstarttime = Utils.dateToStamp(scheduleBean.getBeginTime());
            // Status 3 is shown as cancelled, with a struck-through title and the "[已取消]" prefix.
            if(scheduleBean.getStatus() == 3){
                et_title.setPaintFlags(et_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                et_title.setText("[已取消]" + scheduleBean.getTitle());
            }
            String startTime =  scheduleBean.getBeginTime();
            String endTime =  scheduleBean.getEndTime();
            // Parses the saved begin and end and writes them back as "yyyy-MM-dd HH:mm"; if
            // parsing fails the default times set above stay in place.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            try {
                Date date = sdf.parse(startTime);
                sdf2.format(date);
                tv_startTime.setText(sdf.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                Date date = sdf.parse(endTime);
                sdf2.format(date);
                tv_endTime.setText(sdf.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(!Utils.isEmpty(scheduleBean.getAddress())){
                et_local.setText(scheduleBean.getAddress());
            }
            if(!Utils.isEmpty(scheduleBean.getPartner())){
                String partnerList = scheduleBean.getPartner();
                String partner[] = partnerList.split(",");
                if (partner != null && partner.length > 0) {
                    // A first entry that is not exactly 32 characters is treated as free text and
                    // shown as it is; otherwise each entry is read as a user id after stripping
                    // "<", ">" and spaces.
                    if(partner[0].length() !=32){
                        et_Participant.setText(scheduleBean.getPartner());
                    }else {
                        List<String> list = new ArrayList<>();
                        for (String str : partner) {
                            String str1 = str.replace("<", "").replace(">", "").replaceAll(" ", "");
                            list.add(str1);
                        }
                        // One id gives the text "我邀请0人" (invited 0 people).
                        if (list.size() == 1) {
                            et_Participant.setText("我邀请" + (list.size() - 1) + "人");
                        } else if (list.size() > 1) {
                            // With several ids the count is size minus one; if the current user
                            // created it the name shown is the first id unless that id is the
                            // current user, in which case it is the second. For ids [me, a, b]
                            // created by me this gives "我邀请" + a's name + "等2人".
                            String createBy = scheduleBean.getCreateBy();
                            if (!TextUtils.isEmpty(createBy)) {
                                if (createBy.equals(ChatManager.Instance().getUserId())) {
                                    if (!ChatManager.Instance().getUserInfo(list.get(0), false).uid.equals(ChatManager.Instance().getUserId())) {
                                        et_Participant.setText("我邀请" + ChatManager.Instance().getUserInfo(list.get(0), false).displayName + "等" + (list.size() - 1) + "人");
                                    } else {
                                        et_Participant.setText("我邀请" + ChatManager.Instance().getUserInfo(list.get(1), false).displayName + "等" + (list.size() - 1) + "人");
                                    }
                                } else {
                                    // For a schedule created by someone else the text starts with
                                    // the creator's name, followed by the first id that is not the
                                    // creator.
                                    if (!ChatManager.Instance().getUserInfo(list.get(0), false).uid.equals(createBy)) {
                                        et_Participant.setText(ChatManager.Instance().getUserInfo(createBy, false).displayName + "邀请" + ChatManager.Instance().getUserInfo(list.get(0), false).displayName + "等" + (list.size() - 1) + "人");
                                    } else {
                                        et_Participant.setText(ChatManager.Instance().getUserInfo(createBy, false).displayName + "邀请" + ChatManager.Instance().getUserInfo(list.get(1), false).displayName + "等" + (list.size() - 1) + "人");
                                    }
                                }
                            }
                        }
                    }
                    // Rebuilds allCheckItem from every stripped id for either partner format; ids
                    // with no user info are skipped, so the list can be shorter than the id count.
                    if (!TextUtils.isEmpty(partnerList)) {
                        String[] split = partnerList.replaceAll("<", "").replaceAll(">", "").replaceAll(" ", "").trim().split(",");
                        for (String getInfo : split) {
                            UserInfo userInfo = ChatManager.Instance().getUserInfo(getInfo, false);
                            if (userInfo != null) {
                                UIUserInfo uiUserInfo = new UIUserInfo(userInfo);
                                allCheckItem.add(uiUserInfo);
                            }
                        }
                    }
                }
                // Replaces the picker listener from findView: here a tap only opens the read-only
                // ShowSelectedActivity with the id list, and only for the 32-character id format;
                // otherwise the tap does nothing.
                et_Participant.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String partnerList = scheduleBean.getPartner();
                        String[] split = partnerList.split(",");
                        if(split[0].length() ==32){
                            List<String> list = new ArrayList<>();
                            for (String str : split) {
                                String str1 = str.replace("<", "").replace(">", "").replaceAll(" ", "");
                                list.add(str1);
                            }
                            Intent intent = new Intent(AddScheduleActivity.this, ShowSelectedActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("userIds", (ArrayList<String>) list);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
            }

            // 需要设置是否可以取消日程
            // 这里添加判断 只有创建者才有取消按钮
            String createBy = scheduleBean.getCreateBy();
            if (!TextUtils.isEmpty(createBy)) {
                if (createBy.equals(ChatManager.Instance().getUserId())) {
                    findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_cancel).setVisibility(View.GONE);
                }
            }
            et_description.setText(scheduleBean.getContent());
            // View mode: turns off the pickers, dictionary rows and editing, hides the finish
            // button and clears the hints so empty fields show nothing.
            if (!Utils.isEmpty(checkflag)) {//查看状态
                tv_title.setText("查看日程");
                findViewById(R.id.rl_starttime).setEnabled(false);
                findViewById(R.id.rl_endtime).setEnabled(false);
                findViewById(R.id.rl_style).setEnabled(false);
                findViewById(R.id.rl_notifyType).setEnabled(false);
                findViewById(R.id.tv_finish).setVisibility(View.GONE);
                et_local.setFocusable(false);
                et_local.setFocusableInTouchMode(false);
                et_local.setCursorVisible(false);
                et_description.setFocusable(false);
                et_description.setCursorVisible(false);
                et_title.setEnabled(false);
                et_local.setHint(null);
                et_Participant.setHint(null);
                et_description.setHint(null);
                et_title.setHint(null);
            }

        } else {
            //新增模式
            scheduleBean = new MyScheduleBean.DataBean.ListBean();
            // New-mode defaults: type "5" and notify type "3"; the notify label is set directly
            // and setUserInfo may later replace it with the dictionary label for "3".
            scheduleBean.setType("5");
            scheduleBean.setNotifyType("3");
            // Initial begin and end values; saveAlarmBeanToDB overwrites both from the time fields
            // before submitting.
            scheduleBean.setBeginTime(DateFormatUtil.longTimetoYYYYMMMMDD(System.currentTimeMillis()));
            scheduleBean.setEndTime(DateFormatUtil.longTimetoYYYYMMMMDD(System.currentTimeMillis()+1000*60*60*2));
            tv_notifyType.setText("15分钟前，应用内提醒");
            // 重置提醒内容
            oldTitle = null;
            oldstarttime = 0;
        }
    }

    /**
     * Switches view mode to editing: clears checkflag, shows finish, hides cancel, re-enables the
     * fields and rows, and puts back the participant picker listener in place of the read-only
     * one.
     */
    private void setViewEditType(){

        checkflag = null;
        tv_finish.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        tv_title.setText("修改日程");
        et_local.setFocusable(true);
        et_local.setFocusableInTouchMode(true);
        et_local.setCursorVisible(true);
        et_Participant.setEnabled(true);
        et_description.setFocusable(true);
        et_description.setFocusableInTouchMode(true);
        et_description.setEnabled(true);
        et_description.setCursorVisible(true);
        et_title.setEnabled(true);
        tv_notifyType.setEnabled(true);
        findViewById(R.id.rl_style).setEnabled(true);
        findViewById(R.id.rl_starttime).setEnabled(true);
        findViewById(R.id.rl_endtime).setEnabled(true);
        findViewById(R.id.rl_notifyType).setEnabled(true);
        et_Participant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddScheduleActivity.this, SelectedPersonActivity.class);
                Bundle bundle = new Bundle();
                if(!TextUtils.isEmpty(toUserId)){
                    bundle.putString("toUserId",toUserId);
                    bundle.putString("conversationType",conversationType);
                }
                if (allCheckItem != null && allCheckItem.size() > 0) {
                    EventBus.getDefault().postSticky(allCheckItem);
                }else {
                    EventBus.getDefault().postSticky(allCheckItem);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    
    /**
     * Builds the submit progress dialog once; save shows it and the API callback cancels it.
     */
    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在提交日程，请稍等...");
        lpd.create(this, 0);
    }



    /**
     * Checks the form in order (title, start, end, end after start, description length) and stops
     * at the first failure with a message; fields set on the bean before a failure stay set.
     */
    private void saveAlarmBeanToDB(String scheduleId) {
        String title = et_title.getText().toString();
        String startDate = tv_startTime.getText().toString();
        String endtDate = tv_endTime.getText().toString();
        String address = et_local.getText().toString();
        String partner = et_Participant.getText().toString();
        String content = et_description.getText().toString();
        if (!Utils.isEmpty(title)) {
            scheduleBean.setTitle(title);
        }else {
            Utils.showDialog(mContext,"请输入日程标题");
            return;
        }

        if (Utils.isEmpty(startDate)) {
            Utils.showDialog(mContext,"请输入日程开始时间");
            return;
        }

        if (Utils.isEmpty(endtDate)) {
            Utils.showDialog(mContext,"请输入日程结束时间");
            return;
        }

        // Both texts are parsed as "yyyy-MM-dd HH:mm"; the end must be strictly later, so 10:00 to
        // 10:00 is rejected.
        long start = Utils.dateToStampForyyyymmddhhmm(startDate);
        long end = Utils.dateToStampForyyyymmddhhmm(endtDate);
        if (end <= start){
            Utils.showDialog(mContext,"结束时间要大于开始时间");
            return;
        }
        scheduleBean.setBeginTime(startDate);
        scheduleBean.setEndTime(endtDate);


        // Coordinates from the map go into the bean only together with a non-empty address and a
        // map result that has a latitude.
        if (!Utils.isEmpty(address)) {
            scheduleBean.setAddress(address);
            if(aMapRespBean != null && !TextUtils.isEmpty(aMapRespBean.getLat())){
                scheduleBean.setLat(aMapRespBean.getLat());
                scheduleBean.setLng(aMapRespBean.getLng());
            }
        }

        // With participant text present, the chosen users' ids are joined through List.toString
        // with the brackets removed, so [a, b] becomes "a, b"; with no text the partner is the
        // current user, plus toUserId after a comma when set.
        if (!Utils.isEmpty(partner)) {
            List<String> uiUserInfos = new ArrayList<>();
            for (UIUserInfo uiUserInfo : allCheckItem) {
                uiUserInfos.add(uiUserInfo.getUserInfo().uid);
            }
            String partnerString = uiUserInfos.toString().replace("[","").replace("]","");
            scheduleBean.setPartner(partnerString);
        }else {
            if(TextUtils.isEmpty(toUserId)){
                scheduleBean.setPartner(ChatManager.Instance().getUserId());
            }else {
                scheduleBean.setPartner(ChatManager.Instance().getUserId() + "," + toUserId.trim());
            }
        }

        if (!Utils.isEmpty(content)) {
            // Descriptions longer than 250 characters are rejected; exactly 250 passes.
            if(content.length()>250){
                Utils.showToast(mContext,"日程描述最多250字，您已超额");
                return;
            }
            scheduleBean.setContent(content);
        }
        // The current user is written as creator on every save, edits included.
        scheduleBean.setCreateBy(ChatManager.Instance().getUserId());

        lpd.show();

        // Submits the bean; on success message carries the schedule id, which is stored before the
        // bean is sent to partners and returned.
        new ScheduleAddChangeCancelAPI(access_token, null, scheduleBean, (state, message, msg) -> {
            lpd.cancel();
            if(state){
                // 添加日程成功后向参与人发送日程消息
                scheduleBean.setId(message);
                // Unless the screen came with fromIm, each partner id is stripped of spaces and
                // angle brackets and gets a schedule message in a single chat; any exception is
                // only printed so the result is still returned.
                if(TextUtils.isEmpty(fromIm)){
                    try {
                        String[] split = scheduleBean.getPartner().split(",");
                        for (String id : split) {
                            String a = id.replaceAll(" ","").replace("<","").replaceAll(">","");
                            Conversation conversation = new Conversation(Conversation.ConversationType.Single, a);
                            // 以通知形式添加消息进聊天记录
                            new ViewModelProvider(this).get(MessageViewModel.class).sendScheled(conversation,scheduleBean);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Returns the saved bean to the caller with result code 2 and closes the screen.
                Intent intent = new Intent(mContext, AddScheduleActivity.class);
                intent.putExtra("data", scheduleBean);
                setResult(2, intent);
                finish();
            }else {
                // Shows the server message when there is one, otherwise a generic failure text.
                if(!Utils.isEmpty(msg)){
                    Utils.showToast(mContext,msg);
                }else {
                    Utils.showToast(mContext,"新增失败");
                }
            }
        }).request();

    }
    /**
     * Opens a selection dialog for one dictionary; nothing opens if that list has not loaded or is
     * empty. The choice stores the entry's value on the bean and shows its label, adding ",应用内提醒"
     * for reminder types other than "无提醒".
     */
    private void showList(String strkey){
        List<DictionaryBean> dictionaryBeans = map.get(strkey);
        if(dictionaryBeans != null && dictionaryBeans.size()>0){
            BsSelectDialog bsSelectDialog = new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                @Override
                public void onBsSelect(int state, int Position) {
                    DictionaryBean dictionaryBean = dictionaryBeans.get(Position);
                    if("schedule_create_type".equals(strkey)){
                        scheduleBean.setType(dictionaryBean.getValue());
                        tv_style.setText(dictionaryBean.getLabel());
                    }
                    if("schedule_notify_type".equals(strkey)){
                        if(dictionaryBean.getLabel().equals("无提醒")){
                            tv_notifyType.setText(dictionaryBean.getLabel());
                            scheduleBean.setNotifyType(dictionaryBean.getValue());
                        }else {
                            tv_notifyType.setText(dictionaryBean.getLabel()+",应用内提醒");
                            scheduleBean.setNotifyType(dictionaryBean.getValue());
                        }
                    }
                }
            });
            bsSelectDialog.showPopuWindow_DictListData(AddScheduleActivity.this,0,"请选择",dictionaryBeans);
        }
    }
    /**
     * Thin wrappers that build a fresh picker on every tap.
     */
    void openStartTimePicker(){
        getStartTimePickerDialog();
    }

    void openEndTimePicker(){
        getEndTimePickerDialog();
    }

    /**
     * The picker opens on the screen's chosen day at the current time, or on the last confirmed
     * start, limited to five years either way; confirming updates both the text and the bean.
     */
    private void getStartTimePickerDialog(){
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, currentMonth - 1);
        c.set(Calendar.YEAR, currentYear);
        c.set(Calendar.DATE, currentDay);
        Date initDate = c.getTime();
        mStartTimePicker = new DatePickDialog(this);
        //设置上下年分限制
        mStartTimePicker.setYearLimt(5);
        //设置标题
        mStartTimePicker.setTitle("选择时间");
        //设置初始日期
        mStartTimePicker.setStartDate(initDate);
        if(startDate != null){
            mStartTimePicker.setStartDate(startDate);
        }
        mStartTimePicker.setType(DateType.TYPE_YMDHM);
        //设置显示格式
        mStartTimePicker.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        mStartTimePicker.setOnChangeLisener(null);
        //设置点击确定按钮回调
        mStartTimePicker.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                startDate = date;
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                tv_startTime.setText(sdf.format(date));
                scheduleBean.setBeginTime(sdf.format(date));
            }
        });
        mStartTimePicker.show();
    }
    /**
     * Same as the start picker for the end; with no previous pick it also opens on the chosen day
     * at the current time, not at the default end.
     */
    private void getEndTimePickerDialog(){
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, currentMonth - 1);
        c.set(Calendar.YEAR, currentYear);
        c.set(Calendar.DATE, currentDay);
        Date initDate = c.getTime();
        mEndTimePicker = new DatePickDialog(this);
        //设置上下年分限制
        mEndTimePicker.setYearLimt(5);
        //设置标题
        mEndTimePicker.setTitle("选择时间");
        //设置初始日期
        mEndTimePicker.setStartDate(initDate);
        if(endDate != null){
            mEndTimePicker.setStartDate(endDate);
        }
        mEndTimePicker.setType(DateType.TYPE_YMDHM);
        //设置显示格式
        mEndTimePicker.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        mEndTimePicker.setOnChangeLisener(null);
        //设置点击确定按钮回调
        mEndTimePicker.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                endDate = date;
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                tv_endTime.setText(sdf.format(date));
                scheduleBean.setEndTime(sdf.format(date));
            }
        });
        mEndTimePicker.show();
    }




    /**
     * Dictionary callback for this screen as listener; on success it fills the labels from the
     * given map.
     */
    @Override
    public void getDicListResult(boolean state, HashMap<String,List<DictionaryBean>> dataMap) {
        if (state) {
            setUserInfo(dataMap);
        }
    }

    /**
     * Turns the bean's stored type and notify values into their dictionary labels; if several
     * entries share a value the last match wins.
     */
    private void setUserInfo(HashMap<String,List<DictionaryBean>> dicMap) {
        if (scheduleBean != null) {

            // 判断创建方式
            if(!Utils.isEmpty(scheduleBean.getType())){
                List<DictionaryBean> dictionaryBeanList = dicMap.get("schedule_create_type");
                for(int i = 0; dictionaryBeanList != null && i< dictionaryBeanList.size();i++){
                    DictionaryBean dictionaryBean = dictionaryBeanList.get(i);
                    if(scheduleBean.getType().equals(dictionaryBean.getValue())){
                        tv_style.setText(dictionaryBean.getLabel());
                    }
                }
            }

            // 判断提醒方式
            if(!Utils.isEmpty(scheduleBean.getNotifyType())){
                // Same matching for the notify type, with "无提醒" shown alone and other labels given
                // the in-app reminder suffix.
                List<DictionaryBean> dictionaryBeanList = dicMap.get("schedule_notify_type");
                for(int i = 0; i< dictionaryBeanList.size();i++){
                    DictionaryBean dictionaryBean = dictionaryBeanList.get(i);
                    if(scheduleBean.getNotifyType().equals(dictionaryBean.getValue())){
                        if(dictionaryBean.getLabel().equals("无提醒")){
                            tv_notifyType.setText(dictionaryBean.getLabel());
                        }else {
                            tv_notifyType.setText(dictionaryBean.getLabel()+",应用内提醒");
                        }

                    }
                }
            }
        }
    }

    /**
     * 接收地图传递过来的日程地点
     * @param aMapRespBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverAMapInfo(AMapRespBean aMapRespBean){
        // Place posted by the map screen: puts its text in the address field and keeps the whole
        // result so save can copy the coordinates.
        et_local.setText(aMapRespBean.getLocation());
        this.aMapRespBean = aMapRespBean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverUserList(SelectedPersonInfoBean selectedPersonInfoBean){
        // Takes the picker's selection as the new participant list and rebuilds the summary text
        // from it.
        allCheckItem = selectedPersonInfoBean.getAllCheckItem();
        if (allCheckItem.isEmpty()) {
            et_Participant.setText("");
        } else if (allCheckItem.size() == 1) {
            // A single entry reads "我邀请0人", matching the count of size minus one used for longer
            // lists.
            et_Participant.setText("我邀请" +(allCheckItem.size() - 1) + "人");
        } else {
            // Names the second entry unless it is the current user, in which case it names the
            // first; for [a, me, b] the text is "我邀请" + a's name + "等2人".
            if(ChatManager.Instance().getUserInfo(allCheckItem.get(1).getUserInfo().uid, false).uid.equals(ChatManager.Instance().getUserId())){
                et_Participant.setText("我邀请" + ChatManager.Instance().getUserInfo(allCheckItem.get(0).getUserInfo().uid, false).displayName + "等" + (allCheckItem.size() - 1) + "人");
            }else {
                et_Participant.setText("我邀请" + ChatManager.Instance().getUserInfo(allCheckItem.get(1).getUserInfo().uid, false).displayName + "等" + (allCheckItem.size() - 1) + "人");
            }
        }
    }

    /**
     * Sends the cancel as a PUT form with a bearer token read from the same preferences as init;
     * all UI work runs through runOnUiThread whatever thread delivers the result.
     */
    private void cancelSchedule(String scheduleId){
        SharedPreferences pre = getSharedPreferences("config", MODE_PRIVATE);
        String token = pre.getString("access_token", null);
        String url = "https://app.example//admin/api/schedule/"+scheduleId+"/cancel";
        RxHttp.putForm(url)
                .addHeader("Authorization","Bearer "+token)
                .asObject(CancelSchduleBean.class)
                .subscribe(  cancelSchduleBean->{
                            // Only a body status of 200 counts as success; other statuses show the
                            // server message and an error shows the exception text.
                            if (cancelSchduleBean.getStatus() == 200) {
                                runOnUiThread(()->{
                                    try {
                                        CancelSchduleBean.DataBean dataBean = cancelSchduleBean.getData();
                                        // Copies the returned schedule into a list bean so each
                                        // partner can be sent the cancelled schedule as a chat
                                        // message; failures there are only printed and the screen
                                        // still shows success and closes.
                                        MyScheduleBean.DataBean.ListBean listBean = new MyScheduleBean.DataBean.ListBean();
                                        listBean.setStatus(dataBean.getStatus());
                                        listBean.setBeginTime(dataBean.getBeginTime());
                                        listBean.setTitle(dataBean.getTitle());
                                        listBean.setEndTime(dataBean.getEndTime());
                                        listBean.setAddress(dataBean.getAddress());
                                        listBean.setPartner(dataBean.getPartner());
                                        listBean.setLat(dataBean.getLat());
                                        listBean.setLng(dataBean.getLng());
                                        listBean.setContent(dataBean.getContent());
                                        listBean.setNotifyType(dataBean.getNotifyType());
                                        listBean.setType(dataBean.getType());
                                        String[] split = listBean.getPartner().split(",");
                                        for (String id : split) {
                                                String a = id.replaceAll(" ","").replace("<","").replaceAll(">","");
                                                Conversation conversation = new Conversation(Conversation.ConversationType.Single, a);
                                                // 以通知形式添加消息进聊天记录
                                                new ViewModelProvider(this).get(MessageViewModel.class).sendScheled(conversation,listBean);
                                        }

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    UIUtils.showToast("取消成功");
                                    finish();
                                });
                            }else {
                                runOnUiThread(()->{
                                    UIUtils.showToast(cancelSchduleBean.getMsg());
                                });
                            }

                        }, throwable -> {
                    runOnUiThread(()->{
                        UIUtils.showToast(throwable.toString());
                    });
                });
    }

    /**
     * Returns true when the touch lies outside the given EditText's window area and false inside
     * it, for null or for other views; the bounds are strict, so with left 100 and width 200 only
     * x between 100 and 300, exclusive, counts as inside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Unregisters the EventBus subscriber registered in findView before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Layout inflated for this screen.
     */
    @Override
    public int layoutResID() {
        return R.layout.activity_add_schedule;
    }

    /**
     * Left empty; this screen's clicks go through onMultiClickListener and the anonymous
     * listeners.
     */
    @Override
    public void onClick(View v) {
    }
}
