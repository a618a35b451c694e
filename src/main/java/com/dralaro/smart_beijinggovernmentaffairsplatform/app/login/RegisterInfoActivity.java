/*
 * Lets the signed-in employee view and edit their own profile, then submit the changes. onCreate
 * reads the stored access token, binds the views and calls getUserInfo, which fetches the user
 * record and the pending-audit status in parallel. When the record arrives, initData fills the
 * form and starts several asynchronous lookups: dictionaries, regions, ranks, office areas and
 * then building numbers. Their callbacks turn stored codes into labels and save the original
 * values in the *_flag fields. The user's picks write straight into registerEmployeeInfoBean, and
 * work-unit and department picks arrive as EventBus events that clear the fields depending on
 * them. register compares the current values with the flags, validates them and sends the record
 * with a review marker of "0" or "1".
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.JsonObject;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetBuildNoListNewAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetDictListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetOfficeAreaNewAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetRankListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetRegionListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetUserInfoAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.RegisterUserAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UserAuditStatusAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuildNoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DictionaryBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.OfficeAreaBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RankBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegistBuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegistRegionBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RegisterEmployeeInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.BsSelectDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.StatusBarUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;

/**
 * Acts as its own click listener for every selectable row, and is also an EventBus subscriber for
 * the work-unit and department results posted from other screens.
 */
public class RegisterInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, so that toasts, dialogs and intents created inside anonymous
     * callbacks get an Activity context.
     */
    private Context mContext;
    /**
     * One loading dialog, created in setLpd during getUserInfo and reused by register; callers
     * change its message before each show.
     */
    private LoadingProgressDialog lpd;
    /**
     * Read from the "config" SharedPreferences and passed to every authenticated request; it is
     * null when no token was ever saved.
     */
    private String access_token;
    private TextView
            tv_title, tv_title_name, tv_name, tv_title_phone, tv_phone,
            tv_sex,
            tv_title_cardType, tv_cardType,
            tv_title_dateOfBirth, tv_dateOfBirth,
            tv_title_area, tv_area, tv_workOffice,
            tv_bumenName, tv_office_area, tv_floor_no,
            tv_position;
    private EditText et_cardNum, et_officePhone, et_post;
    private Button btn_Register;
    /**
     * The record being edited; it is set only when GetUserInfoAPI succeeds, and every later
     * selection writes into it before register sends it as a whole.
     */
    private RegisterEmployeeInfoBean registerEmployeeInfoBean;
    /**
     * Set only by regionListIF, to the region whose id matches the record's regionId; it must be
     * set before the work-unit picker can open, and isFuzhongxin reads its code.
     */
    private RegistRegionBean selectedRegionBean;
    /**
     * Maps a dictionary type key such as "user_register_sex" to its entries; it starts empty, so
     * showList does nothing until GetDictListAPI answers.
     */
    private HashMap<String, List<DictionaryBean>> dictionaryMap = new HashMap<>();
    /**
     * Holds the current work unit, not a department: its id is sent as corpId when the department
     * list is requested, and onGetMessage compares against it.
     */
    private DepartmentBean departmentBean;
    /**
     * Cache of office areas for the current department; null means the next getOfficeArea call
     * must fetch the list, and a department or work-unit change resets it to null.
     */
    private List<OfficeAreaBean.Data> officeBeanList;
    /**
     * Cache of buildings for the current office area, cleared to null whenever the office area,
     * department or work unit changes.
     */
    private List<BuildNoBean.Data> buildNoBeanList;
    /**
     * Never reassigned; rankListIF clears and refills it in place, and showRanklist opens only
     * when it is non-empty.
     */
    private List<RankBean.Data> rankList = new ArrayList<>();
    /**
     * Required-field marks for office area and building, made visible only for the "SJ-FZX"
     * region.
     */
    private TextView tv_bt_floor_no, tv_bt_office_area;
    /**
     * True blocks submission because an earlier edit awaits approval; it stays false until
     * UserAuditStatusAPI answers.
     */
    private boolean isAuditStatus;
    private DatePickDialog mStartTimePicker;
    /**
     * The date the picker opens on; it is taken from the stored birth date, the ID-card check or
     * the last picker choice, and stays null when parsing fails.
     */
    Date startDate;
    //用于比较修改信息
    private String

            sex_flag, cardNum_flag, dateOfBirth_flag, employWorkId_flag,
            department_flag, officeArea_flag, buildingNo_flag,
            OfficePhone_flag, Post_flag, rank_flag;

    /**
     * Startup order matters: views must be bound before getUserInfo, because its callbacks write
     * into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the status bar white before the layout is inflated.
        StatusBarUtil.setStatusBar(getColor(R.color.white), this);
        setContentView(R.layout.activity_register_info);
        mContext = this;
        // Registers for EventBus here and unregisters in onDestroy, so onGetMessage and
        // getBuMenInfo receive results only while this screen exists.
        EventBus.getDefault().register(this);
        // A missing token gives null, which is then passed unchanged to every API call.
        access_token = mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).getString("access_token", null);

        // Binds the views and attaches the listeners; the text watcher on et_cardNum also fires
        // for the setText in initData, so the ID check runs after load too.
        findiView();
        getUserInfo();
    }


    /**
     * Looks up all views and wires the clickable rows to onClick.
     */
    private void findiView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_name = findViewById(R.id.tv_name);
        tv_title_phone = findViewById(R.id.tv_title_phone);
        tv_phone = findViewById(R.id.tv_phone);
        tv_sex = findViewById(R.id.tv_sex);
        tv_title_cardType = findViewById(R.id.tv_title_cardType);
        tv_cardType = findViewById(R.id.tv_cardType);
        et_cardNum = findViewById(R.id.et_cardNum);
        tv_title_dateOfBirth = findViewById(R.id.tv_title_dateOfBirth);
        tv_dateOfBirth = findViewById(R.id.tv_dateOfBirth);

        tv_title_area = findViewById(R.id.tv_title_area);
        tv_area = findViewById(R.id.tv_area);
        tv_workOffice = findViewById(R.id.tv_workOffice);
        tv_bumenName = findViewById(R.id.tv_bumenName);

        tv_bt_office_area = findViewById(R.id.tv_bt_office_area);
        tv_office_area = findViewById(R.id.tv_office_area);

        tv_bt_floor_no = findViewById(R.id.tv_bt_floor_no);
        tv_floor_no = findViewById(R.id.tv_floor_no);
        et_officePhone = findViewById(R.id.et_officePhone);
        et_post = findViewById(R.id.et_post);

        tv_position = findViewById(R.id.tv_position);
        btn_Register = findViewById(R.id.btn_Register);

        et_cardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Debounces typing: each change cancels the pending check and schedules a new one 3000
            // ms later. The check therefore runs 3 s after the last keystroke, and clearing the
            // field cancels it without scheduling a new one.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Mlog.d("afterTextChanged====" + s.toString());
                if (checkIdCardRun != null) {
                    chePaiHandler.removeCallbacks(checkIdCardRun);
                }
                if (!Utils.isEmpty(s.toString())) {
                    chePaiHandler.postDelayed(checkIdCardRun, 3000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only these rows and the button get click listeners; the name, phone, card-type and area
        // rows get none here.
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_dateOfBirth).setOnClickListener(this);
        findViewById(R.id.ll_workOffice).setOnClickListener(this);
        findViewById(R.id.ll_bumen_select).setOnClickListener(this);
        findViewById(R.id.ll_office_area).setOnClickListener(this);
        findViewById(R.id.ll_floor_no).setOnClickListener(this);
        findViewById(R.id.ll_position).setOnClickListener(this);
        btn_Register.setOnClickListener(this);

        // The four rows with no listener are drawn in the hint colour.
        tv_title_name.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_name.setTextColor(getResources().getColor(R.color.huise_hint));

        tv_title_phone.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_phone.setTextColor(getResources().getColor(R.color.huise_hint));

        tv_title_cardType.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_cardType.setTextColor(getResources().getColor(R.color.huise_hint));

        tv_title_area.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_area.setTextColor(getResources().getColor(R.color.huise_hint));

    }

    /**
     * Runs once from onCreate. It creates the loading dialog, sets the screen to edit mode and
     * fires two independent requests whose answers may arrive in either order.
     */
    private void getUserInfo() {
        setLpd();
        lpd.setMessage("正在获取用户信息，请稍等...");
        tv_title.setText("修改个人信息");
        btn_Register.setText("确定");
        lpd.show();

        new GetUserInfoAPI(access_token, new GetUserInfoAPI.UserInfoIF() {
            @Override
            public void userResult(boolean bool, RegisterEmployeeInfoBean userInfoBean) {
                // On failure the screen closes, because every later step needs
                // registerEmployeeInfoBean.
                lpd.cancel();
                if (bool) {
                    registerEmployeeInfoBean = userInfoBean;
                    initData();
                } else {
                    Utils.showToast(mContext, "获取用户信息失败");
                    finish();
                }
            }
        }).request();

        // Runs in parallel with the user fetch; until it answers, isAuditStatus stays false and
        // register does not block.
        new UserAuditStatusAPI(this, access_token, new MyInterface.OnlyBoolIF() {
            @Override
            public void isDone(boolean b) {
                isAuditStatus = b;
            }
        }).request();

    }

    /**
     * Starts the dictionary, region and rank lookups first and then fills the form from the
     * record. Each *_flag is recorded only when the source value is non-empty, so an empty
     * original leaves its flag null.
     */
    private void initData() {

        new GetDictListAPI(dictListDataIF).request();
        //区域
        new GetRegionListAPI(regionListIF).request();
        new GetRankListAPI(this, rankListIF).request();
        if (registerEmployeeInfoBean != null) {
            if (!Utils.isEmpty(registerEmployeeInfoBean.getEmployName())) {
                tv_name.setText(registerEmployeeInfoBean.getEmployName());
            }
            if (!Utils.isEmpty(registerEmployeeInfoBean.getEmployTelephone())) {
                tv_phone.setText(registerEmployeeInfoBean.getEmployTelephone());
            }
            if (!Utils.isEmpty(registerEmployeeInfoBean.getCertificateNumber())) {
                et_cardNum.setText(registerEmployeeInfoBean.getCertificateNumber());
                cardNum_flag = registerEmployeeInfoBean.getCertificateNumber();
            }
            if (!Utils.isEmpty(registerEmployeeInfoBean.getDateOfBirth())) {
                dateOfBirth_flag = registerEmployeeInfoBean.getDateOfBirth();

                String dateOfBirth = registerEmployeeInfoBean.getDateOfBirth();
                // The server date carries a time part, so only the date before the first space is
                // shown: "1990-05-12 00:00:00" becomes "1990-05-12".
                String[] split = dateOfBirth.split(" ");
                tv_dateOfBirth.setText(split[0]);
                // The same string is parsed with its time part so the picker can open on it; a
                // ParseException leaves startDate as it was.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    startDate = sdf.parse(registerEmployeeInfoBean.getDateOfBirth());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!Utils.isEmpty(registerEmployeeInfoBean.getRegionName())) {
                tv_area.setText(registerEmployeeInfoBean.getRegionName());
            }
            if (!Utils.isEmpty(registerEmployeeInfoBean.getEmployWorkName())) {
                tv_workOffice.setText(registerEmployeeInfoBean.getEmployWorkName());
                // The work-unit id flag is recorded only when the work-unit name is present.
                employWorkId_flag = registerEmployeeInfoBean.getEmployWorkId();
            }

            if (!Utils.isEmpty(registerEmployeeInfoBean.getDepartmentName())) {
                tv_bumenName.setText(registerEmployeeInfoBean.getDepartmentName());
                // Rebuilds the current work unit from the record, so the department picker can
                // send corpId without the user first choosing a work unit again.
                departmentBean = new DepartmentBean();
                departmentBean.setId(registerEmployeeInfoBean.getEmployWorkId());
                departmentBean.setCorpName(registerEmployeeInfoBean.getEmployWorkName());
                departmentBean.setCode(registerEmployeeInfoBean.getCorpCode());
                // department_flag also feeds the office-area request below, so it must be set
                // before initDataOfficeArea is called.
                department_flag = registerEmployeeInfoBean.getDepartment();
                initDataOfficeArea();
            }
            if (!Utils.isEmpty(registerEmployeeInfoBean.getOfficePhone())) {
                et_officePhone.setText(registerEmployeeInfoBean.getOfficePhone());
                OfficePhone_flag = registerEmployeeInfoBean.getOfficePhone();
            }
            if (!Utils.isEmpty(registerEmployeeInfoBean.getPost())) {
                et_post.setText(registerEmployeeInfoBean.getPost());
                Post_flag = registerEmployeeInfoBean.getPost();
            }

        }
    }

    /**
     * First step of a chain: it loads the office areas for the original department, finds the one
     * whose code matches the record, and stores its id, which initDataBuildNo needs.
     */
    private void initDataOfficeArea() {
        new GetOfficeAreaNewAPI(this, access_token, department_flag, new GetOfficeAreaNewAPI.GetOfficeAreaListIF() {
            @Override
            public void getOfficeAreaList(boolean resultBool, List<OfficeAreaBean.Data> officeAreaBeanList) {
                if (resultBool) {
                    officeBeanList = officeAreaBeanList;
                    // When no area matches the stored code, officeArea_flag stays null and no
                    // building lookup is made.
                    if (!Utils.isEmpty(registerEmployeeInfoBean.getOfficeArea())) {
                        Iterator<OfficeAreaBean.Data> iterator = officeAreaBeanList.iterator();
                        while (iterator.hasNext()) {
                            OfficeAreaBean.Data officeAreaBean = iterator.next();
                            if (registerEmployeeInfoBean.getOfficeArea().equals(officeAreaBean.getDictionaryCode())) {
                                // The building request takes the area's id, not its code, so the
                                // id is stored before initDataBuildNo runs.
                                registerEmployeeInfoBean.setOfficeArea_Id(officeAreaBean.getId());
                                tv_office_area.setText(officeAreaBean.getDictionaryName());
                                officeArea_flag = officeAreaBean.getDictionaryCode();
                                initDataBuildNo();
                                break;
                            }
                        }

                    }

                }
            }
        }).request();
    }

    /**
     * Loads the buildings for the stored office-area id, caches them and, if one matches the
     * record's building code, shows it and records buildingNo_flag.
     */
    private void initDataBuildNo() {
        new GetBuildNoListNewAPI(this, access_token, registerEmployeeInfoBean.getOfficeArea_Id(), (resultBool, message, buildNoBeanList) -> {
            if (resultBool) {
                this.buildNoBeanList = buildNoBeanList;
                if (!Utils.isEmpty(registerEmployeeInfoBean.getBuildingNo())) {
                    for (BuildNoBean.Data noBean : buildNoBeanList) {
                        if (registerEmployeeInfoBean.getBuildingNo().equals(noBean.getDictionaryCode())) {
                            tv_floor_no.setText(noBean.getDictionaryName());
                            buildingNo_flag = noBean.getDictionaryCode();
                            break;
                        }
                    }


                }

            }
        }).request();
    }

    /**
     * Dispatches the row clicks; rows with a precondition show a toast and stop when it is not
     * met.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.ll_sex:
                showList("user_register_sex");
                break;
            case R.id.ll_dateOfBirth:
                getStartTimePickerDialog();
                break;
            case R.id.ll_workOffice:
                // The work-unit picker needs the user's region, which exists only after
                // regionListIF has matched it.
                if (selectedRegionBean == null) {
                    Utils.showToast(mContext, "请先选择区域选项");
                    return;
                }
                Intent intent = new Intent(mContext, RegiterSecectOfficeActivity.class);
                intent.putExtra("selectedRegionBean", selectedRegionBean);
                startActivity(intent);
                break;
            case R.id.ll_bumen_select:
                getBuMenList();
                break;
            case R.id.ll_office_area:
                getOfficeArea();
                break;
            case R.id.ll_floor_no:
                showBuildNoList();
                break;
            case R.id.ll_position:
                showRanklist();
                break;
            case R.id.btn_Register:
                register();
                break;
        }
    }

    /**
     * Runs when the 3000 ms delay ends and hands the check to the handler as message 1.
     */
    private Runnable checkIdCardRun = new Runnable() {
        @Override
        public void run() {
            chePaiHandler.sendEmptyMessage(1);
        }
    };

    /**
     * Created with no Looper argument during construction, so it is bound to the main thread's
     * looper and handleMessage can touch the views.
     */
    private Handler chePaiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Relies on registerEmployeeInfoBean already being loaded, because it reads the
            // document type.
            if (msg.what == 1) {
                String sfz = et_cardNum.getText().toString();
                Mlog.d("修改完成");


                // Only "id_card" numbers are checked and decoded; other document types are never
                // checked while typing.
                if ("id_card".equals(registerEmployeeInfoBean.getDocumentType())) {
                    boolean resultidCard = Utils.checkCetificateNumber(sfz);
                    if (resultidCard) {
                        // Derives the birth date and sex from a valid ID number; the map's
                        // "birthday" and "sexCode" entries are read below.
                        Map<String, String> birAgeSex = Utils.getBirAgeSex(sfz);
                        String birthday = birAgeSex.get("birthday");
                        String seCode = birAgeSex.get("sexCode");


                        // Fills the birth date only when none is shown, so a date the user chose
                        // is never overwritten. " 00:00:00" is appended to match the server
                        // format: "1990-05-12" is stored as "1990-05-12 00:00:00".
                        if (TextUtils.isEmpty(tv_dateOfBirth.getText().toString()) && !Utils.isEmpty(birthday)) {
                            tv_dateOfBirth.setText(birthday);
                            registerEmployeeInfoBean.setDateOfBirth(birthday + " 00:00:00");
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                startDate = sdf.parse(registerEmployeeInfoBean.getDateOfBirth());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // Fills sex only when none is shown: "F" gives 女 with code sex02, "M"
                        // gives 男 with code sex01, and any other code leaves it blank.
                        if (TextUtils.isEmpty(tv_sex.getText().toString()) && !Utils.isEmpty(seCode)) {
                            if (seCode.equals("F")) {
                                tv_sex.setText("女");
                                registerEmployeeInfoBean.setSex("sex02");
                            }
                            if (seCode.equals("M")) {
                                tv_sex.setText("男");
                                registerEmployeeInfoBean.setSex("sex01");
                            }
                        }
                    } else {
                        Utils.showToast(mContext, "请输入正确的身份证号码,注意X需要大写");
                    }
                }
            }
        }
    };

    //获取部门
    private void getBuMenList() {

        // The department list belongs to a work unit, so one must be known, either from the record
        // in initData or from onGetMessage.
        if (departmentBean == null) {
            Utils.showToast(mContext, "请先选择工作单位");
            return;
        }
        // The request body is {"corpId": <work-unit id>}.
        JsonObject jo = new JsonObject();
        jo.addProperty("corpId", departmentBean.getId());
        RxHttp.postJson("https://api.example/admin/api/register/orgs/getDepartmentList").addAll(jo).asObject(RegistBuMenBean.class)
                .subscribe(regionBean -> {
                    // Only status 200 opens the department screen with the child list; other
                    // statuses and errors show nothing to the user.
                    if (regionBean.getStatus() == 200) {
                        Mlog.d("getOrgList--onResume: " + regionBean.getData().getChildren());
                        Intent intent = new Intent(mContext, RegistBuMenActivity.class);
                        intent.putExtra("childList", (Serializable) regionBean.getData().getChildren());
                        startActivity(intent);

                    }
                }, throwable -> {
                    throwable.getMessage();
                });
    }

    //    选择部门获取信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBuMenInfo(RegistBuMenBean.Children children) {


        // Receives the chosen department on the main thread. A different department invalidates
        // the office area and the building, so both and their caches are cleared; picking the same
        // one keeps them.
        if (!TextUtils.equals(children.getId(), registerEmployeeInfoBean.getDepartment())) {
            tv_office_area.setText("");
            registerEmployeeInfoBean.setOfficeArea("");
            officeBeanList = null;

            tv_floor_no.setText("");
            registerEmployeeInfoBean.setBuildingNo("");
            buildNoBeanList = null;
        }
        tv_bumenName.setText(children.getName());
        registerEmployeeInfoBean.setDepartment(children.getId());
        registerEmployeeInfoBean.setDepartmentName(children.getName());

    }

    /*
     * 获取人员所在办公区域
     * */
    private void getOfficeArea() {
        // Office areas depend on the department, so one must be chosen first.
        if (TextUtils.isEmpty(registerEmployeeInfoBean.getDepartment())) {
            Utils.showToast(mContext, "请先选择部门");
            return;
        }

        // A cached list is shown directly; otherwise it is fetched, cached and then shown.
        if (officeBeanList != null) {
            new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                @Override
                public void onBsSelect(int groupPosition, int childPosition) {
                    OfficeAreaBean.Data data = officeBeanList.get(childPosition);
                    // Choosing the current area again changes nothing; a new area clears the
                    // building and its cache, because buildings belong to one area.
                    if (!TextUtils.equals(data.getDictionaryCode(), registerEmployeeInfoBean.getOfficeArea())) {
                        buildNoBeanList = null;

                        tv_floor_no.setText("");
                        registerEmployeeInfoBean.setBuildingNo("");

                        tv_office_area.setText(data.getDictionaryName());
                        registerEmployeeInfoBean.setOfficeArea(data.getDictionaryCode());

                        registerEmployeeInfoBean.setOfficeArea_Id(data.getId());//接口请求需要
                    }

                }
            }).showPopuWindow_OfficeAreaList(mContext, 0, "所在办公区域", officeBeanList);
        } else {
            // Fetches the list for the department currently in the record, which may differ from
            // department_flag after getBuMenInfo.
            new GetOfficeAreaNewAPI(this, access_token, registerEmployeeInfoBean.getDepartment(), new GetOfficeAreaNewAPI.GetOfficeAreaListIF() {
                @Override
                public void getOfficeAreaList(boolean resultBool, final List<OfficeAreaBean.Data> dataList) {
                    if (resultBool) {
                        officeBeanList = dataList;
                        new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                            @Override
                            public void onBsSelect(int groupPosition, int childPosition) {
                                OfficeAreaBean.Data data = dataList.get(childPosition);
                                if (!TextUtils.equals(data.getDictionaryCode(), registerEmployeeInfoBean.getOfficeArea())) {
                                    buildNoBeanList = null;

                                    tv_floor_no.setText("");
                                    registerEmployeeInfoBean.setBuildingNo("");

                                    tv_office_area.setText(data.getDictionaryName());
                                    registerEmployeeInfoBean.setOfficeArea(data.getDictionaryCode());

                                    registerEmployeeInfoBean.setOfficeArea_Id(data.getId());//接口请求需要
                                }
                            }
                        }).showPopuWindow_OfficeAreaList(mContext, 0, "所在办公区域", dataList);

                    } else {
                        Utils.showToast(mContext, "获取所在办公区域失败");
                    }
                }
            }).request();
        }


    }

    /*
     * 获取所在楼号
     * */
    private void showBuildNoList() {

        // Buildings are keyed by the office area, so an area must be chosen first.
        if (TextUtils.isEmpty(registerEmployeeInfoBean.getOfficeArea())) {
            Utils.showToast(mContext, "请先选择所在办公区域");
            return;
        }

        // Reuses the cached list; the fetch branch below uses the stored OfficeArea_Id set by
        // initDataOfficeArea or the area picker.
        if (buildNoBeanList != null) {
            new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                @Override
                public void onBsSelect(int groupPosition, int childPosition) {
                    BuildNoBean.Data data = buildNoBeanList.get(childPosition);
                    tv_floor_no.setText(data.getDictionaryName());
                    registerEmployeeInfoBean.setBuildingNo(data.getDictionaryCode());
                }
            }).showPopuWindow_BuildNoList(mContext, 0, "所在楼号", buildNoBeanList);
        } else {
            new GetBuildNoListNewAPI(this, access_token, registerEmployeeInfoBean.getOfficeArea_Id(), new MyInterface.ResultIF<List<BuildNoBean.Data>>() {
                @Override
                public void onResult(boolean resultBool, String msg, List<BuildNoBean.Data> dataList) {
                    if (resultBool) {
                        buildNoBeanList = dataList;

                        new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                            @Override
                            public void onBsSelect(int groupPosition, int childPosition) {
                                BuildNoBean.Data data = dataList.get(childPosition);
                                tv_floor_no.setText(data.getDictionaryName());
                                registerEmployeeInfoBean.setBuildingNo(data.getDictionaryCode());
                            }
                        }).showPopuWindow_BuildNoList(mContext, 0, "所在楼号", dataList);
                    } else {
                        Utils.showToast(mContext, "获取所在楼号失败");
                    }
                }
            }).request();
        }

    }

    /*
     * 获取职级列表
     * */
    private void showRanklist() {

        // Opens only after rankListIF has filled the list; before that, a tap does nothing.
        if (rankList != null && rankList.size() > 0) {
            new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                @Override
                public void onBsSelect(int groupPosition, int childPosition) {
                    RankBean.Data data = rankList.get(childPosition);
                    tv_position.setText(data.getDictionaryName());
                    registerEmployeeInfoBean.setRank(data.getDictionaryCode());
                }
            }).showPopuWindow_RankList(mContext, 0, "职级", rankList);
        }
    }


    /**
     * Called from getUserInfo before the first show; cancelable is off, so the user cannot dismiss
     * it during a request, and the default message is replaced by each caller.
     */
    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在注册中，请稍等...");
        lpd.create(mContext, 0);
        lpd.setCancelable(false);
    }

    /**
     * Handles the submit result. Success closes the screen with a message that depends on the
     * returned editNoExamine: "0" means saved directly, and any other value means it awaits
     * review.
     */
    RegisterUserAPI.RegisterUserIF registerUserIF = new RegisterUserAPI.RegisterUserIF() {
        @Override
        public void onRegisterUserResult(boolean resultBool, String msg, String editNoExamine) {
            lpd.cancel();
            if (resultBool) {
                if ("0".equals(editNoExamine)) {
                    Utils.showToast(mContext, "修改成功");
                    finish();
                } else {
                    Utils.showToast(mContext, "修改成功，等待后台审核！");
                    finish();
                }
            } else {
                // On failure the screen stays open; the server message is shown in an alert only
                // when it is non-empty, otherwise only the loading dialog disappears.
                if (!Utils.isEmpty(msg)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setMessage(msg);
                    alertDialog.show();
                }
            }
        }
    };

    /**
     * Receives the chosen work unit on the main thread. When a previous unit exists with a
     * different id, the department, office area, building and both caches are cleared; the first
     * selection, when departmentBean is null, clears nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DepartmentBean message) {

//        更换工作单位时，清空已选的部门、办公区域和楼号
        if (departmentBean != null && !departmentBean.getId().equals(message.getId())) {
            tv_bumenName.setText("");
            registerEmployeeInfoBean.setDepartment("");
            registerEmployeeInfoBean.setDepartmentName("");

            tv_office_area.setText("");
            registerEmployeeInfoBean.setOfficeArea("");
            officeBeanList = null;

            tv_floor_no.setText("");
            registerEmployeeInfoBean.setBuildingNo("");
            buildNoBeanList = null;
        }


        // The new unit replaces the old one, so later department requests use its id as corpId.
        departmentBean = message;
        tv_workOffice.setText(message.getCorpName());
        registerEmployeeInfoBean.setEmployWorkId(departmentBean.getId());
        registerEmployeeInfoBean.setEmployWorkName(departmentBean.getCorpName());
    }


    /**
     * Finds the user's region by matching ids and stops at the first match; nothing happens if the
     * record is not loaded or the request fails.
     */
    GetRegionListAPI.GetRegionListIF regionListIF = new GetRegionListAPI.GetRegionListIF() {
        @Override
        public void getRegionList(boolean resultBool, List<RegistRegionBean> regionBeanList) {
            if (resultBool && registerEmployeeInfoBean != null) {
                for (RegistRegionBean registerRegionBean : regionBeanList) {
                    if (registerEmployeeInfoBean.getRegionId().equals(registerRegionBean.getId())) {
                        selectedRegionBean = registerRegionBean;

                        // The required marks for office area and building are shown only for the
                        // "SJ-FZX" region.
                        if (isFuzhongxin()) {
                            tv_bt_floor_no.setVisibility(View.VISIBLE);
                            tv_bt_office_area.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * True only when a region has been matched and its code is "SJ-FZX"; until regionListIF
     * answers it returns false, so register skips those two checks.
     */
    private boolean isFuzhongxin() {
        if (selectedRegionBean == null || !selectedRegionBean.getRegionCode().equals("SJ-FZX")) {//负中心规定这两个参数必填
            return false;
        }
        return true;
    }

    /**
     * Replaces the whole map and then maps the stored card-type and sex codes to their labels.
     */
    private GetDictListAPI.GetDictListDataIF dictListDataIF = new GetDictListAPI.GetDictListDataIF() {
        @Override
        public void getDicListResult(boolean result, HashMap<String, List<DictionaryBean>> map) {
            if (result) {
                dictionaryMap = map;
                setUserInfo(dictionaryMap);
            }
        }
    };

    /**
     * Refills the shared list in place and shows the label of the stored rank; the loop does not
     * break, so the last matching entry wins.
     */
    GetRankListAPI.GetRankListIF rankListIF = new GetRankListAPI.GetRankListIF() {
        @Override
        public void getRankList(boolean resultBool, List<RankBean.Data> rankBeanList) {
            if (resultBool) {
                rankList.clear();
                rankList.addAll(rankBeanList);
                if (registerEmployeeInfoBean != null) {
                    for (RankBean.Data rankBean : rankBeanList) {
                        if (TextUtils.equals(registerEmployeeInfoBean.getRank(), rankBean.getDictionaryCode())) {
                            tv_position.setText(rankBean.getDictionaryName());
                            rank_flag = registerEmployeeInfoBean.getRank();
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds a new date-only picker on every tap, limited to 100 years, opening on startDate or on
     * today when none is known.
     */
    private void getStartTimePickerDialog() {
        // 时间选择器
        mStartTimePicker = new DatePickDialog(this);
        //设置上下年分限制
        mStartTimePicker.setYearLimt(100);
        //设置标题
        mStartTimePicker.setTitle("选择时间");
        if (startDate != null) {
            mStartTimePicker.setStartDate(startDate);
        } else {
            //默认时间
            Date mDate = new Date();
            mStartTimePicker.setStartDate(mDate);
        }
        //设置类型
        mStartTimePicker.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        mStartTimePicker.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        mStartTimePicker.setOnChangeLisener(null);
        //设置点击确定按钮回调
        mStartTimePicker.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // Keeps the choice for the next opening. The view shows "yyyy-MM-dd", while the
                // record gets "yyyy-MM-dd HH:mm:ss" using the Date's own time part.
                startDate = date;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                tv_dateOfBirth.setText(sdf.format(date));
                registerEmployeeInfoBean.setDateOfBirth(sdf1.format(date));
            }
        });

        mStartTimePicker.show();
    }

    /**
     * Shows the entries of one dictionary type, titled with the first entry's description; an
     * absent or empty list shows nothing.
     */
    private void showList(String strkey) {
        List<DictionaryBean> dictionaryBeans = dictionaryMap.get(strkey);

        if (dictionaryBeans != null && dictionaryBeans.size() > 0) {
            new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                @Override
                public void onBsSelect(int groupPosition, int childPosition) {
                    DictionaryBean dictionary = dictionaryBeans.get(childPosition);
                    // The card-type and sex branches each act only for their own key; onClick
                    // passes only "user_register_sex".
                    if ("user_register_card_type".equals(strkey)) {
                        tv_cardType.setText(dictionary.getLabel());
                        registerEmployeeInfoBean.setDocumentType(dictionary.getValue());
                    }
                    if ("user_register_sex".equals(strkey)) {
                        tv_sex.setText(dictionary.getLabel());
                        registerEmployeeInfoBean.setSex(dictionary.getValue());
                    }
                }
            }).showPopuWindow_DictListData(mContext, 0, dictionaryBeans.get(0).getDescription(), dictionaryBeans);
        }
    }

    /**
     * Runs after the dictionaries load and shows the labels for the stored document type and sex;
     * only sex records a flag here.
     */
    private void setUserInfo(HashMap<String, List<DictionaryBean>> map) {
        if (registerEmployeeInfoBean != null) {
//            证件类别
            if (!Utils.isEmpty(registerEmployeeInfoBean.getDocumentType())) {
                List<DictionaryBean> cardTypeBeanList = map.get("user_register_card_type");
                for (int i = 0; i < cardTypeBeanList.size(); i++) {
                    DictionaryBean cardTypeBean = cardTypeBeanList.get(i);
                    if (registerEmployeeInfoBean.getDocumentType().equals(cardTypeBean.getValue())) {
                        tv_cardType.setText(cardTypeBean.getLabel());
                    }
                }
            }

//            性别
            if (!Utils.isEmpty(registerEmployeeInfoBean.getSex())) {
                List<DictionaryBean> sexBeanList = map.get("user_register_sex");
                for (int i = 0; i < sexBeanList.size(); i++) {
                    DictionaryBean sexBean = sexBeanList.get(i);
                    if (registerEmployeeInfoBean.getSex().equals(sexBean.getValue())) {
                        tv_sex.setText(sexBean.getLabel());
                        sex_flag = registerEmployeeInfoBean.getSex();
                    }
                }
            }
        }
    }

    /**
     * Submit order: block if an audit is pending, refuse if nothing changed, validate the required
     * fields, copy the typed text into the record, then send it with a review marker.
     */
    private void register() {
        if (isAuditStatus) {
            AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
            alertDialog.setMessage("您有修改未被审核，请等待管理员审核后再提交!");
            alertDialog.show();
            return;
        }
        //用于比较修改信息
        String iSex = registerEmployeeInfoBean.getSex();
        String cardNum = et_cardNum.getText().toString();
        String dateOfBirth = registerEmployeeInfoBean.getDateOfBirth();
        String employWorkId = registerEmployeeInfoBean.getEmployWorkId();
        String department = registerEmployeeInfoBean.getDepartment();
        String officeArea = registerEmployeeInfoBean.getOfficeArea();
        String buildingNo = registerEmployeeInfoBean.getBuildingNo();
        String officePhone = et_officePhone.getText().toString();
        String post = et_post.getText().toString();
        String rank = registerEmployeeInfoBean.getRank();


        // Every field must equal its flag for the edit to be refused. A flag left null only equals
        // another null, so a field read from an EditText, which is never null, differs from a null
        // flag.
        if (TextUtils.equals(iSex, sex_flag) &&
                TextUtils.equals(cardNum, cardNum_flag) &&
                TextUtils.equals(dateOfBirth, dateOfBirth_flag) &&
                TextUtils.equals(employWorkId, employWorkId_flag) &&
                TextUtils.equals(department, department_flag) &&
                TextUtils.equals(officeArea, officeArea_flag) &&
                TextUtils.equals(buildingNo, buildingNo_flag) &&
                TextUtils.equals(officePhone, OfficePhone_flag) &&
                TextUtils.equals(post, Post_flag) &&
                TextUtils.equals(rank, rank_flag)) {
            Utils.showDialog(mContext, "您未对信息做修改，不能提交数据");
            return;
        }


        if (Utils.isEmpty(registerEmployeeInfoBean.getSex())) { //性别
            Utils.showToast(mContext, "请选择性别");
            return;
        }


        // The number comes from the text field, not the record; it is copied into the record only
        // after it passes the checks below.
        if (Utils.isEmpty(cardNum)) { //证件号
            Utils.showToast(mContext, "请输入证件号码");
            return;
        }

        // An "id_card" number must pass Utils.checkCetificateNumber; any other document type
        // accepts any non-empty text.
        if ("id_card".equals(registerEmployeeInfoBean.getDocumentType())) {
            boolean resultidCard = Utils.checkCetificateNumber(cardNum);
            if (resultidCard) {
                registerEmployeeInfoBean.setCertificateNumber(cardNum);
            } else {
                Utils.showToast(mContext, "请输入正确的身份证号码,注意X需要大写");
                return;
            }
        } else {
            registerEmployeeInfoBean.setCertificateNumber(cardNum);
        }


        if (Utils.isEmpty(registerEmployeeInfoBean.getDateOfBirth())) { //出生日期
            Utils.showToast(mContext, "请选择出生日期");
            return;
        }
        if (Utils.isEmpty(registerEmployeeInfoBean.getEmployWorkId())) { //工作单位
            Utils.showToast(mContext, "请选择工作单位");
            return;
        }

        if (Utils.isEmpty(registerEmployeeInfoBean.getDepartment())) { //请选择部门
            Utils.showToast(mContext, "请选择部门");
            return;
        }
        // Office area and building are required only for the "SJ-FZX" region.
        if (isFuzhongxin()) { //负中心规定这两个参数必填
            if (Utils.isEmpty(registerEmployeeInfoBean.getOfficeArea())) { //请选择所在办公区域
                Utils.showToast(mContext, "请选择办公区域");
                return;
            }
            if (Utils.isEmpty(registerEmployeeInfoBean.getBuildingNo())) { //请选择所在楼号
                Utils.showToast(mContext, "请选择楼号");
                return;
            }
        }
        // An empty phone or post is not written, so the record keeps whatever value it already
        // had.
        if (!Utils.isEmpty(officePhone)) { //办公电话
            registerEmployeeInfoBean.setOfficePhone(et_officePhone.getText().toString());
        }


        if (!Utils.isEmpty(post)) { //岗位
            registerEmployeeInfoBean.setPost(et_post.getText().toString());
        }
        lpd.setMessage("正在修改中,请稍等...");
        lpd.show();

//            用于判断审核
        if (TextUtils.equals(cardNum, cardNum_flag) &&
                TextUtils.equals(employWorkId, employWorkId_flag) &&
                TextUtils.equals(department, department_flag) &&
                TextUtils.equals(officeArea, officeArea_flag)) {
            // "0" is sent when card number, work unit, department and office area all equal their
            // originals. Changing only sex, birth date, building, phone, post or rank still sends
            // "0", while changing, say, the department sends "1".
            new RegisterUserAPI(registerEmployeeInfoBean, "0", registerUserIF).request();
        } else {
            new RegisterUserAPI(registerEmployeeInfoBean, "1", registerUserIF).request();
        }

    }

    /**
     * Pairs with the registration in onCreate, so no events are delivered to this activity after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
