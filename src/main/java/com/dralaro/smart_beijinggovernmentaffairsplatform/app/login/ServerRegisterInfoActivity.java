/*
 * Edits an employee's existing registration profile. On create it loads the current user record
 * with the access token kept in preferences, then pre-fills the form and requests dictionaries,
 * regions, departments, office areas and building numbers so that stored codes can be shown as
 * labels. Choices form a chain: region, then service unit, then department, then office area, then
 * building number. The service unit and department are picked in other screens and arrive as
 * EventBus events, and changing an upstream choice clears the choices and cached lists below it.
 * The *_flag fields keep the values loaded at start, so register() can refuse an unchanged form
 * and choose the argument it sends.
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
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetRegionListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetUserInfoAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.RegisterUserAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UserAuditStatusAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuildNoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DictionaryBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.OfficeAreaBean;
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
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import rxhttp.wrapper.param.RxHttp;

/**
 * Implements View.OnClickListener so that a single onClick switch handles every tappable row. It
 * is registered on EventBus from onCreate until onDestroy.
 */
public class ServerRegisterInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private EditText et_serviceUnit;
    private TextView tv_sex, tv_dateOfBirth, tv_service_assurance_type, tv_corp, tv_org,
                tv_officeArea,tv_region , tv_serviceBuildingNo, tv_cardType, tv_title, tv_name , tv_phone,
                tv_title_name, tv_title_phone, tv_title_cardType;

    /**
     * Working copy of the profile that every picker writes into and that register() submits. It is
     * assigned only when GetUserInfoAPI succeeds, and the activity finishes on failure, so the
     * handlers that write to it expect that load to have succeeded.
     */
    private RegisterEmployeeInfoBean registerEmployeeInfoBean;
    /**
     * Currently chosen service unit. It is null until it is rebuilt from the loaded corpId in
     * initData or replaced by an onGetMessage event, and getBuMenList needs it to be set.
     */
    private DepartmentBean departmentBean;
    private String access_token;
    /**
     * Dictionary lists keyed by type, such as "user_register_sex". The map stays empty until
     * GetDictListAPI succeeds, so showList shows nothing before then.
     */
    private HashMap<String, List<DictionaryBean>> dictionaryMap = new HashMap<>();
    private LoadingProgressDialog lpd;
    private EditText et_cardNum;
    /**
     * The next three lists are caches for the department tree, office areas and building numbers.
     * Null means not yet fetched, or discarded after an upstream change, so the next tap requests
     * the list again.
     */
    private List<OfficeAreaBean.Data> officeBeanList;
    private List<RegistBuMenBean.Children> bumenList;
    private List<BuildNoBean.Data> buildNoBeanList;
    /**
     * Filled in place by regionListIF. It is never replaced, so it is never null.
     */
    private List<RegistRegionBean> regionBeanList = new ArrayList<>();
    private String editUserInfoflag;//传过来的是editUserInfo,修改信息表示,这里是有值的;
    private TextView tv_bt_officeArea, tv_bt_buildNO;
    private Button btn_Register;
    private TextView tv_titel_region;
    /**
     * Region matched to the loaded regionId in regionListIF. selectEmploywork requires it, and
     * isFuzhongxin reads its code.
     */
    private RegistRegionBean selectedRegionBean;
    /**
     * Set asynchronously by UserAuditStatusAPI and false until that reply arrives. While it is
     * true, register() refuses to submit.
     */
    private boolean isAuditStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the views are built so that DepartmentBean and RegistBuMenBean.Children
        // events reach onGetMessage and getBuMenInfo. It is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register( this);
        StatusBarUtil.setStatusBar(getColor(R.color.white), this);
        setContentView(R.layout.activity_server_register_info);
        mContext = this;
        editUserInfoflag = getIntent().getStringExtra("editUserInfo");
        // May be null if no token was saved. It is passed unchanged to the API wrappers that take
        // a token.
        access_token = getSharedPreferences("config", MODE_PRIVATE).getString("access_token", null);
        // The views must be bound before iniUserInfo, because its callbacks write into them.
        findiView();
        iniUserInfo();

    }

    /**
     * Binds the views and routes row taps to onClick. Name, phone, card type and region get no
     * click listener and are shown in the hint grey, so on this screen they are display-only.
     */
    private void findiView() {
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_sex = findViewById(R.id.tv_sex);
        tv_cardType = findViewById(R.id.tv_cardType);
        et_cardNum = findViewById(R.id.et_cardNum);
        tv_dateOfBirth = findViewById(R.id.tv_dateOfBirth);
        et_serviceUnit = findViewById(R.id.et_serviceUnit);
        tv_service_assurance_type = findViewById(R.id.tv_service_assurance_type);
        tv_region = findViewById(R.id.tv_region);
        tv_corp = findViewById(R.id.tv_employWorkId);
        tv_org = findViewById(R.id.tv_serviceDepartment);
        tv_officeArea = findViewById(R.id.tv_officeArea);
        tv_bt_officeArea = findViewById(R.id.tv_bt_officeArea);
        tv_bt_buildNO = findViewById(R.id.tv_bt_buildNO);
        tv_serviceBuildingNo = findViewById(R.id.tv_serviceBuildingNo);
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_phone = findViewById(R.id.tv_title_phone);
        tv_title_cardType = findViewById(R.id.tv_title_cardType);
        tv_titel_region = findViewById(R.id.tv_titel_region);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_dateOfBirth).setOnClickListener(this);
        findViewById(R.id.ll_service_assurance_type).setOnClickListener(this);
        findViewById(R.id.ll_employwork).setOnClickListener(this);
        findViewById(R.id.ll_serviceDepartment).setOnClickListener(this);
        findViewById(R.id.ll_officeArea).setOnClickListener(this);
        findViewById(R.id.ll_serviceBuildingNo).setOnClickListener(this);
        btn_Register = findViewById(R.id.btn_Register);
        btn_Register.setOnClickListener(this);

        // Debounces ID-number checking. Each change removes any pending checkIdCardRun and posts
        // it again 3000 ms later, so typing 18 characters quickly produces a single check 3 s
        // after the last key. If the field is cleared, the pending check is cancelled and nothing
        // is reposted. The setText call in initData also fires this watcher, so the loaded number
        // is checked too.
        et_cardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Mlog.d("afterTextChanged====" + charSequence.toString());

                
                // checkIdCardRun and chePaiHandler are instance fields initialised at
                // construction, so both already exist when this watcher runs.
                if (checkIdCardRun != null) {
                    chePaiHandler.removeCallbacks(checkIdCardRun);
                }

                if (!Utils.isEmpty(charSequence.toString())) {
                    //开启一个延迟处理任务,输入停止3秒后再校验证件号码
                    chePaiHandler.postDelayed(checkIdCardRun, 3000);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Greys out both the labels and the values of the four display-only rows.
        tv_title_name.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_name.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_title_phone.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_phone.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_title_cardType.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_cardType.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_titel_region.setTextColor(getResources().getColor(R.color.huise_hint));
        tv_region.setTextColor(getResources().getColor(R.color.huise_hint));

    }

    /**
     * Creates the non-cancelable progress dialog that register() later reuses, and shows it while
     * the user record loads. On success the record is stored and initData fills the form. On
     * failure the screen shows a toast and closes. The audit-status request runs in parallel, so
     * its reply may arrive before or after the user record.
     */
    private void iniUserInfo() {
        setLpd();
        lpd.setMessage("正在获取用户信息，请稍等...");

        // The title and button text are set to edit mode whatever extra was passed.
        tv_title.setText("修改个人信息");
        btn_Register.setText("确定");
        lpd.show();
        new GetUserInfoAPI(access_token, new GetUserInfoAPI.UserInfoIF() {
            @Override
            public void userResult(boolean b, RegisterEmployeeInfoBean registerEmployeeInfoBean) {
                lpd.cancel();
                if (b) {
                    ServerRegisterInfoActivity.this.registerEmployeeInfoBean = registerEmployeeInfoBean;
                    initData();
                } else {
                    Utils.showToast(mContext, "获取用户信息失败");
                    finish();
                }

            }
        }).request();

        // Only the boolean result is kept. It is read later by register().
        new UserAuditStatusAPI(this, access_token, new MyInterface.OnlyBoolIF() {
            @Override
            public void isDone(boolean b) {
                isAuditStatus = b;
            }
        }).request();
    }

    /**
     * Starts the dictionary and region loads, whose callbacks turn stored codes into labels. It
     * then fills the plain fields directly and copies each non-empty loaded value into its *_flag
     * baseline. Fields that are empty keep a null baseline.
     */
    private void initData() {
        new GetDictListAPI(dictListDataIF).request();
        new GetRegionListAPI(regionListIF).request();
        
        if (registerEmployeeInfoBean != null){

            if (!Utils.isEmpty(registerEmployeeInfoBean.getEmployName()))
                tv_name.setText(registerEmployeeInfoBean.getEmployName());

            if (!Utils.isEmpty(registerEmployeeInfoBean.getEmployTelephone()))
                tv_phone.setText(registerEmployeeInfoBean.getEmployTelephone());

            // Setting the text here schedules the debounced ID check described at the watcher.
            if (!Utils.isEmpty(registerEmployeeInfoBean.getCertificateNumber())) {
                et_cardNum.setText(registerEmployeeInfoBean.getCertificateNumber());
                cardNum_flag = registerEmployeeInfoBean.getCertificateNumber();
            }

            // The loaded date is expected as "yyyy-MM-dd HH:mm:ss". For example, "1990-05-01
            // 00:00:00" shows "1990-05-01" and parses into startDate, which becomes the picker's
            // initial date. If parsing fails, startDate stays null and the picker opens at today.
            if (!Utils.isEmpty(registerEmployeeInfoBean.getDateOfBirth())){
                dateOfBirth_flag = registerEmployeeInfoBean.getDateOfBirth();
                String[] split = registerEmployeeInfoBean.getDateOfBirth().split(" ");
                tv_dateOfBirth.setText(split[0]);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    startDate = format.parse(registerEmployeeInfoBean.getDateOfBirth());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!Utils.isEmpty(registerEmployeeInfoBean.getServiceUnit())){
                serviceUnit_flag = registerEmployeeInfoBean.getServiceUnit();
                et_serviceUnit.setText(serviceUnit_flag);
            }

            // Only the region name is shown here. The RegistRegionBean itself is matched later in
            // regionListIF.
            if (!Utils.isEmpty(registerEmployeeInfoBean.getRegionName()))
                tv_region.setText(registerEmployeeInfoBean.getRegionName());

            // Rebuilds a DepartmentBean from the loaded corp fields. This lets getBuMenList and
            // the id comparison in onGetMessage work without a fresh unit selection.
            if (!Utils.isEmpty(registerEmployeeInfoBean.getCorpId())){
                tv_corp.setText(registerEmployeeInfoBean.getEmployWorkName());
                corpId_flag = registerEmployeeInfoBean.getCorpId();

                departmentBean = new DepartmentBean();
                departmentBean.setId(registerEmployeeInfoBean.getCorpId());
                departmentBean.setCorpName(registerEmployeeInfoBean.getEmployWorkName());
                departmentBean.setCode(registerEmployeeInfoBean.getCorpCode());
            }

            // A stored department id starts two silent lookups: the department name through the
            // tree, and the office-area and building chain. If corpId was empty, departmentBean is
            // still null and getBuMenList returns without a message.
            if (!Utils.isEmpty(registerEmployeeInfoBean.getOrgId())){
                orgId_flag = registerEmployeeInfoBean.getOrgId();
                getBuMenList( true);
                initDataOfficeArea();
            }

        }
    }

    /**
     * Fetches the office areas for the loaded department and caches them. It then looks for the
     * entry whose dictionary code equals the stored service office area. On a match it records the
     * entry's id, its label and the baseline code, and then starts the building lookup. If nothing
     * matches, no building request is made.
     */
    private void initDataOfficeArea() {
        new GetOfficeAreaNewAPI(this, access_token, orgId_flag, new GetOfficeAreaNewAPI.GetOfficeAreaListIF() {
            @Override
            public void getOfficeAreaList(boolean b, List<OfficeAreaBean.Data> list) {
                if (b){
                    officeBeanList = list;
                    if (!Utils.isEmpty(registerEmployeeInfoBean.getServiceOfficeArea())){
                        for (OfficeAreaBean.Data data : list) {
                            if (registerEmployeeInfoBean.getServiceOfficeArea().equals(data.getDictionaryCode())){
                                // The building-number API is keyed by this id, not by the code, so
                                // it must be set before initDataBuildNo runs.
                                registerEmployeeInfoBean.setOfficeArea_Id(data.getId());

                                tv_officeArea.setText(data.getDictionaryName());
                                officeArea_flag = data.getDictionaryCode();

                                initDataBuildNo();//根据服务办公选择查询楼号,进行填充值,

                                break;
                            }
                        }

                    }
                }
            }
        }).request();
    }

    /**
     * Same pattern one level down: fetch the buildings for the matched office area, cache them,
     * then show the label and set the baseline for the stored building code.
     */
    private void initDataBuildNo() {
        new GetBuildNoListNewAPI(this, access_token, registerEmployeeInfoBean.getOfficeArea_Id(), (success, arg, buildNoList) -> {
            if (success){
                buildNoBeanList = buildNoList;

                if (!Utils.isEmpty(registerEmployeeInfoBean.getServiceBuildingNo())){
                    for (BuildNoBean.Data data : buildNoList) {
                        if (registerEmployeeInfoBean.getServiceBuildingNo().equals(data.getDictionaryCode())){
                            tv_serviceBuildingNo.setText(data.getDictionaryName());
                            buildingNo_flag = data.getDictionaryCode();
                            break;
                        }
                    }
                }
            }
        }).request();
    }

    /**
     * The dialog is made non-cancelable so it cannot be dismissed while a request is running.
     * Callers overwrite this default message before showing it.
     */
    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在注册中，请稍等...");
        lpd.create(mContext, 0);
        lpd.setCancelable(false);
    }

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
            case R.id.ll_service_assurance_type:
                showList("user_register_service_guarantee_type");
                break;
            case R.id.ll_employwork:
                selectEmploywork();
                break;
            case R.id.ll_serviceDepartment:
                getBuMenList( false);
                break;
            case R.id.ll_officeArea:
                getServiceOfficeArea();
                break;
            case R.id.ll_serviceBuildingNo:
                showBuildNoList();
                break;
            case R.id.btn_Register:
                register();
                break;
        }
    }

    /**
     * Returns true only when a region is selected and its code equals "SJ-FZX". For that region,
     * register() also requires an office area and a building number, and regionListIF shows their
     * markers.
     */
    private boolean isFuzhongxin(){
        if (selectedRegionBean == null || !selectedRegionBean.getRegionCode().equals("SJ-FZX"))
            return false;
        return true;
    }

    /**
     * Shared by initData, the date picker and the ID-number handler. It supplies the picker's
     * initial date and is null until one of them sets it.
     */
    Date startDate;
    private DatePickDialog mStartTimePicker;//出生日期

    /**
     * Builds a new picker on every tap. It starts from the last loaded, chosen or derived date, or
     * from today if there is none. On confirm it shows the date part and stores the full
     * "yyyy-MM-dd HH:mm:ss" form in the bean, the same shape as the loaded value, so register()
     * compares like strings against dateOfBirth_flag.
     */
    private void getStartTimePickerDialog() {
        mStartTimePicker = new DatePickDialog(this);
        //设置上下年分限制
        mStartTimePicker.setYearLimt(100);
        //设置标题
        mStartTimePicker.setTitle("选择时间");
        //设置初始日期
        if (startDate != null){
            mStartTimePicker.setStartDate(startDate);
        }else {
            Date date = new Date();
            mStartTimePicker.setStartDate(date);
        }
        mStartTimePicker.setType(DateType.TYPE_YMD);
        //设置消息体的显示格式，日期格式
        mStartTimePicker.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        mStartTimePicker.setOnChangeLisener(null);
        //设置点击确定按钮回调
        mStartTimePicker.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                startDate = date;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                tv_dateOfBirth.setText(format.format(date));
                registerEmployeeInfoBean.setDateOfBirth(format2.format(date));
            }
        });
        mStartTimePicker.show();
    }

    /**
     * Unit selection needs a region, so the region is passed to RegiterSecectOfficeActivity. The
     * chosen unit comes back as a DepartmentBean event handled by onGetMessage.
     */
    private void selectEmploywork() {
        if (selectedRegionBean == null){
            Utils.showToast(mContext, "请先选择服务单位区域选项");
            return;
        }
        Intent intent = new Intent(mContext, RegiterSecectOfficeActivity.class);
        intent.putExtra("selectedRegionBean", selectedRegionBean);
        startActivity(intent);
    }

    /**
     * 获取从其他页面选择的服务单位
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DepartmentBean bean) {
        // When an existing unit is replaced by one with a different id, the department, office
        // area and building number belong to the old unit, so they are cleared along with their
        // caches. Picking the same unit again, or picking the first unit while departmentBean is
        // null, clears nothing.
        if (departmentBean != null && !departmentBean.getId().equals(bean.getId())) {
            tv_org.setText("");
            registerEmployeeInfoBean.setOrgId("");
            registerEmployeeInfoBean.setDepartmentName("");
            bumenList = null;

            tv_officeArea.setText("");
            registerEmployeeInfoBean.setServiceOfficeArea("");
            officeBeanList = null;
            tv_serviceBuildingNo.setText("");
            registerEmployeeInfoBean.setServiceBuildingNo("");
            buildNoBeanList = null;
        }
        departmentBean = bean;
        tv_corp.setText(departmentBean.getCorpName());
        registerEmployeeInfoBean.setCorpId(departmentBean.getId());
        registerEmployeeInfoBean.setEmployWorkName(departmentBean.getCorpName());
    }

    /**
     * Has two modes. With isIniData true it runs silently and only resolves the stored department
     * id to its name. With false it comes from a tap and opens RegistBuMenActivity with the tree.
     * A cached tree is reused in both modes. Otherwise it posts the corpId and acts only on status
     * 200. Other statuses and errors leave the screen unchanged.
     */
    private void getBuMenList(boolean isIniData) {
        if (departmentBean == null) {
            if (!isIniData)
                Utils.showToast(mContext, "请先选择服务单位");
            return;
        }

        if (bumenList != null) {
            if (isIniData) {
                initDataBumen(bumenList);
            } else {
                Intent intent = new Intent(mContext, RegistBuMenActivity.class);
                // The list is passed as an intent extra, so its runtime type must be Serializable.
                intent.putExtra("childList", (Serializable) bumenList);
                startActivity(intent);
            }

            return;
        }

        JsonObject object = new JsonObject();
        object.addProperty("corpId", departmentBean.getId());
        RxHttp.postJson("https://api.example/admin/api/register/orgs/getDepartmentList")
                .addAll(object)
                .asObject(RegistBuMenBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.getStatus() == 200) {
                        List<RegistBuMenBean.Children> list = bean.getData().getChildren();
                        bumenList = list;

                        if (isIniData) {
                            initDataBumen(list);
                        } else {
                            Intent intent = new Intent(mContext, RegistBuMenActivity.class);
                            intent.putExtra("childList", (Serializable) bumenList);
                            startActivity(intent);
                        }
                    }
                }, e -> e.getMessage());
    }

    /**
     * Depth-first search of the department tree for the stored org id. The first match sets the
     * label and the department name and returns true, which stops every enclosing loop. For
     * example, a match in a grandchild returns true through two recursive calls. With no match
     * anywhere it returns false and the label stays as it was.
     */
    private boolean initDataBumen(List<RegistBuMenBean.Children> childList_bu) {
        for (RegistBuMenBean.Children child : childList_bu) {
            Mlog.d("服务部门ID对比：" + child.getId() + "--" + registerEmployeeInfoBean.getOrgId());
            if (TextUtils.equals(child.getId(), registerEmployeeInfoBean.getOrgId())) {
                tv_org.setText(child.getName());
                registerEmployeeInfoBean.setDepartmentName(child.getName());
                return true;
            }else {
                if (child.getChildren() != null && child.getChildren().size() > 0){
                    boolean b = initDataBumen(child.getChildren());
                    if (b){
                        return true;
                    }
                }
            }

        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBuMenInfo(RegistBuMenBean.Children children) {
        if (!TextUtils.equals(children.getId(), registerEmployeeInfoBean.getOrgId())){
            tv_officeArea.setText("");
            registerEmployeeInfoBean.setServiceOfficeArea("");
            officeBeanList = null;
            tv_serviceBuildingNo.setText("");
            registerEmployeeInfoBean.setServiceBuildingNo("");
            buildNoBeanList = null;
        }

        tv_org.setText(children.getName());
        registerEmployeeInfoBean.setOrgId(children.getId());
        registerEmployeeInfoBean.setDepartmentName(children.getName());
    }

    /**
     * Requires a department. A cached area list opens the picker at once. Otherwise the list is
     * fetched for the current department, cached and then shown. Picking the area that is already
     * set changes nothing. Picking a different one clears the building number and its cache, then
     * stores the new code and the id that the building request uses.
     */
    private void getServiceOfficeArea() {
        if (TextUtils.isEmpty(registerEmployeeInfoBean.getOrgId())){
            Utils.showToast(mContext, "请先选择服务部门");
            return;
        }

        if (officeBeanList != null){
            new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                @Override
                public void onBsSelect(int groupPosition, int position) {
                    OfficeAreaBean.Data data = officeBeanList.get(position);
                    if (!TextUtils.equals(data.getDictionaryCode(), registerEmployeeInfoBean.getServiceOfficeArea()))
                    {
                        buildNoBeanList = null;
                        tv_serviceBuildingNo.setText("");
                        registerEmployeeInfoBean.setServiceBuildingNo("");

                        tv_officeArea.setText(data.getDictionaryName());
                        registerEmployeeInfoBean.setServiceOfficeArea(data.getDictionaryCode());

                        registerEmployeeInfoBean.setOfficeArea_Id(data.getId());

                    }
                }
            }).showPopuWindow_OfficeAreaList(mContext, 0, "服务办公区", officeBeanList);

            return;
        }

        new GetOfficeAreaNewAPI(this, access_token, registerEmployeeInfoBean.getOrgId(), new GetOfficeAreaNewAPI.GetOfficeAreaListIF() {
            @Override
            public void getOfficeAreaList(boolean success, List<OfficeAreaBean.Data> dataList) {
                if (success){
                    officeBeanList = dataList;
                    new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                        @Override
                        public void onBsSelect(int groupPosition, int position) {
                            OfficeAreaBean.Data data = dataList.get(position);
                            if (!TextUtils.equals(data.getDictionaryCode(), registerEmployeeInfoBean.getServiceOfficeArea()))
                            {
                                buildNoBeanList = null;
                                tv_serviceBuildingNo.setText("");
                                registerEmployeeInfoBean.setServiceBuildingNo("");

                                tv_officeArea.setText(data.getDictionaryName());
                                registerEmployeeInfoBean.setServiceOfficeArea(data.getDictionaryCode());

                                registerEmployeeInfoBean.setOfficeArea_Id(data.getId());

                            }

                        }
                    }).showPopuWindow_OfficeAreaList(mContext, 0, "服务办公区", dataList);
                }else {
                    Utils.showToast(mContext, "获取服务办公区失败");
                }

            }
        }).request();
    }

    /**
     * Requires an office area code, but the fetch is keyed by OfficeArea_Id, which is set together
     * with the code. Picking any entry overwrites the building number. There is no downstream
     * state to clear.
     */
    private void showBuildNoList() {
        if (TextUtils.isEmpty(registerEmployeeInfoBean.getServiceOfficeArea())){
            Utils.showToast(mContext, "请先选择所在办公区域");
            return;
        }

        if (buildNoBeanList != null){
            new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                @Override
                public void onBsSelect(int groupPosition, int position) {
                    BuildNoBean.Data data = buildNoBeanList.get(position);
                    tv_serviceBuildingNo.setText(data.getDictionaryName());
                    registerEmployeeInfoBean.setServiceBuildingNo(data.getDictionaryCode());
                }
            }).showPopuWindow_BuildNoList(mContext, 0, "服务楼号", buildNoBeanList);
            return;
        }

        new GetBuildNoListNewAPI(this, access_token, registerEmployeeInfoBean.getOfficeArea_Id(), new MyInterface.ResultIF<List<BuildNoBean.Data>>() {
            @Override
            public void onResult(boolean success, String arg, List<BuildNoBean.Data> dataList) {
                if (success){
                    buildNoBeanList = dataList;
                    new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                        @Override
                        public void onBsSelect(int groupPosition, int position) {
                            BuildNoBean.Data data = dataList.get(position);
                            tv_serviceBuildingNo.setText(data.getDictionaryName());
                            registerEmployeeInfoBean.setServiceBuildingNo(data.getDictionaryCode());
                        }
                    }).showPopuWindow_BuildNoList(mContext, 0, "服务楼号", dataList);
                }else {
                    Utils.showToast( mContext, "获取服务楼号失败");
                }

            }
        }).request();
    }

    /**
     * 基础数据字典
     */
    GetDictListAPI.GetDictListDataIF dictListDataIF = new GetDictListAPI.GetDictListDataIF() {
        @Override
        public void getDicListResult(boolean b, HashMap<String, List<DictionaryBean>> stringListHashMap) {
            if (b) {
                dictionaryMap = stringListHashMap;
                setUserInfo(dictionaryMap);
            }
        }
    };

    /**
     * 区域选择
     */
    GetRegionListAPI.GetRegionListIF regionListIF = new GetRegionListAPI.GetRegionListIF() {
        @Override
        public void getRegionList(boolean b, List<RegistRegionBean> registRegionBeans) {
            if (b){
                regionBeanList.clear();
                regionBeanList.addAll(registRegionBeans);
                if (registerEmployeeInfoBean != null && !Utils.isEmpty(editUserInfoflag)){
                    for (RegistRegionBean bean : regionBeanList) {
                        if (registerEmployeeInfoBean.getRegionId().equals(bean.getId())) {
                            selectedRegionBean = bean;
                            if (isFuzhongxin()){
                                tv_bt_officeArea.setVisibility(View.VISIBLE);
                                tv_bt_buildNO.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }

        }
    };

    /**
     * 显示列表框
     */
    private void showList(String strkey) {
        List<DictionaryBean> dictionaryBeans = dictionaryMap.get(strkey);
        if (dictionaryBeans != null && dictionaryBeans.size() > 0) {
            new BsSelectDialog(new BsSelectDialog.BsSelectIF() {
                @Override
                public void onBsSelect(int groupPosition, int position) {
                    DictionaryBean bean = dictionaryBeans.get(position);
                    if ("user_register_card_type".equals(strkey)) {
                        tv_cardType.setText(bean.getLabel());
                        registerEmployeeInfoBean.setDocumentType(bean.getValue());
                    }
                    if ("user_register_sex".equals(strkey)) {
                        tv_sex.setText(bean.getLabel());
                        registerEmployeeInfoBean.setSex(bean.getValue());
                    }
                    if ("user_register_service_guarantee_type".equals(strkey)) {
                        tv_service_assurance_type.setText(bean.getLabel());
                        registerEmployeeInfoBean.setServiceAssuranceType(bean.getValue());
                    }
                }
            }).showPopuWindow_DictListData(mContext, 0, dictionaryBeans.get(0).getDescription(), dictionaryBeans);
        }


    }

    /**
     * Baselines captured when loaded data is applied, in initData, initDataOfficeArea,
     * initDataBuildNo and setUserInfo. Each stays null when its field was empty or could not be
     * matched. register() compares the current values against them.
     */
    private String sex_flag, cardNum_flag, dateOfBirth_flag, serviceassurancetype_flag, corpId_flag, orgId_flag,
            officeArea_flag, buildingNo_flag, serviceUnit_flag;

    /**
     * 注册用户
     */
    private void register() {
        // While a change is still awaiting review, the user is told to wait and nothing is sent.
        if(isAuditStatus){
            AlertDialog alert = new AlertDialog.Builder(mContext).create();
            alert.setMessage("您有修改未被审核，请等待管理员审核后再提交!");
            alert.show();
            return;
        }

        String sex01 = registerEmployeeInfoBean.getSex();//性别
        String cardNum01 = et_cardNum.getText().toString();//证件号码
        String dateOfBirth01 = registerEmployeeInfoBean.getDateOfBirth();//出生日期
        String serviceUnit01 = et_serviceUnit.getText().toString();//服务单位
        String serviceAssuranceType01 = registerEmployeeInfoBean.getServiceAssuranceType();//服务保障类型
        String corpId01 = registerEmployeeInfoBean.getCorpId();//公司id
        String orgId01 = registerEmployeeInfoBean.getOrgId();//部门id
        String serviceOfficeArea01 = registerEmployeeInfoBean.getServiceOfficeArea();//服务办公区
        String serviceBuildingNo01= registerEmployeeInfoBean.getServiceBuildingNo();//服务楼号

        // TextUtils.equals treats two nulls as equal. If nothing was touched, all nine values
        // match their baselines, so the dialog appears and nothing is sent. The card number is
        // read from the text box, not from the bean.
        if (TextUtils.equals(sex01, sex_flag) && TextUtils.equals(cardNum01, cardNum_flag) &&
                TextUtils.equals(dateOfBirth01, dateOfBirth_flag) && TextUtils.equals(serviceUnit01, serviceUnit_flag) &&
                TextUtils.equals(serviceAssuranceType01, serviceassurancetype_flag) &&
                TextUtils.equals(corpId01, corpId_flag) && TextUtils.equals(orgId01, orgId_flag) &&
                TextUtils.equals(serviceOfficeArea01, officeArea_flag) && TextUtils.equals(serviceBuildingNo01, buildingNo_flag))
        {
            Utils.showDialog(mContext, "您未对信息做修改，不能提交数据");
            return;
        }

        // Required fields are checked in screen order, and the first one missing stops with a
        // toast.
        if (Utils.isEmpty(registerEmployeeInfoBean.getSex())) {
            Utils.showToast(mContext, "请选择性别");
            return;
        }
        if (Utils.isEmpty(cardNum01)) {
            Utils.showToast(mContext, "请输入证件号码");
            return;
        }

        // Only the "id_card" document type is checked for format. Other types store whatever was
        // typed.
        if ("id_card".equals(registerEmployeeInfoBean.getDocumentType())) {
            if (!Utils.checkCetificateNumber(cardNum01)) {
                Utils.showToast(mContext, "请输入正确的身份证号码,注意X需要大写");
                return;
            }
            registerEmployeeInfoBean.setCertificateNumber(cardNum01);
        }else {
            registerEmployeeInfoBean.setCertificateNumber(cardNum01);
        }


        if (Utils.isEmpty(registerEmployeeInfoBean.getDateOfBirth())) {
            Utils.showToast(mContext, "请选择出生日期");
            return;
        }

        // The service unit is copied only when it is non-empty. Clearing the box keeps the
        // previously stored value in the bean.
        if (!Utils.isEmpty(serviceUnit01)) {
            registerEmployeeInfoBean.setServiceUnit(serviceUnit01);
        }

        if (Utils.isEmpty(corpId01)){
            Utils.showToast(mContext, "请选择服务单位");
            return;
        }

        if (Utils.isEmpty(orgId01)){
            Utils.showToast(mContext, "请选择服务部门");
            return;
        }

        // The office area and building number are required only for the region that isFuzhongxin
        // recognises.
        if (isFuzhongxin()) {
            if (Utils.isEmpty(registerEmployeeInfoBean.getServiceOfficeArea())) {
                Utils.showToast(mContext, "请选择服务办公区");
                return;
            }

            if (Utils.isEmpty(registerEmployeeInfoBean.getServiceBuildingNo())) {
                Utils.showToast(mContext, "请选择服务楼号");
                return;
            }
        }


        // Reuses the dialog created in iniUserInfo with a new message. registerUserIF closes it.
        lpd.setMessage("正在修改中,请稍等...");
        lpd.show();

        // Sends "0" when the card number, unit, department and office area all equal their
        // baselines, and "1" when any of them differs. For example, changing only sex or birth
        // date sends "0". The 2 is passed the same way in both cases.
        if (TextUtils.equals(cardNum01, cardNum_flag) && TextUtils.equals(corpId01, corpId_flag) &&
                TextUtils.equals(orgId01, orgId_flag) && TextUtils.equals(serviceOfficeArea01, officeArea_flag)) {
            new RegisterUserAPI(registerEmployeeInfoBean, "0", 2,registerUserIF).request();
        }else {
            new RegisterUserAPI(registerEmployeeInfoBean, "1", 2,registerUserIF).request();
        }
    }

    /**
     * 注册用户返回数据
     */
    RegisterUserAPI.RegisterUserIF registerUserIF = new RegisterUserAPI.RegisterUserIF() {
        @Override
        public void onRegisterUserResult(boolean b, String data, String coder) {
            lpd.cancel();

                if (b) {
                    if (Utils.isEmpty(editUserInfoflag)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        alertDialog.setMessage(data);
                        alertDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000 * 3);
                                } catch (InterruptedException e) {
                                }
                                alertDialog.dismiss();
                                finish();
                            }
                        }).start();
                    } else {
                        if ("0".equals(coder)){
                            Utils.showToast(mContext, "修改成功");
                        }else {
                            Utils.showToast(mContext, "修改成功，等待后台审核！");
                        }
                        finish();
                    }
                } else {
                    if (!Utils.isEmpty(data)){
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                        alertDialog.setMessage(data);
                        alertDialog.show();
                    }
                }
        }
    };

    /**
     * 初始化用户信息
     */
    private void setUserInfo(HashMap<String, List<DictionaryBean>> dictionaryMap) {
        if (registerEmployeeInfoBean != null) {
            if (!Utils.isEmpty(registerEmployeeInfoBean.getSex())) {
                List<DictionaryBean> user_register_sexs = dictionaryMap.get("user_register_sex");
                for (int i = 0; i < user_register_sexs.size(); i++) {
                    DictionaryBean dictionaryBean = user_register_sexs.get(i);
                    if (registerEmployeeInfoBean.getSex().equals(dictionaryBean.getValue())) {
                        tv_sex.setText(dictionaryBean.getLabel());
                        sex_flag = registerEmployeeInfoBean.getSex();
                    }
                }
            }
            if (!Utils.isEmpty(registerEmployeeInfoBean.getDocumentType())) {
                List<DictionaryBean> cardTypes = dictionaryMap.get("user_register_card_type");
                for (int i = 0; i < cardTypes.size(); i++) {
                    DictionaryBean dictionaryBean = cardTypes.get(i);

                    if (registerEmployeeInfoBean.getDocumentType().equals(dictionaryBean.getValue()))
                        tv_cardType.setText(dictionaryBean.getLabel());
                }
            }
            if (!Utils.isEmpty(registerEmployeeInfoBean.getServiceAssuranceType())) {
                List<DictionaryBean> serviceAssurances = dictionaryMap.get("user_register_service_guarantee_type");
                for (int i = 0; i < serviceAssurances.size(); i++) {
                    DictionaryBean dictionaryBean = serviceAssurances.get(i);
                    if (registerEmployeeInfoBean.getServiceAssuranceType().equals(dictionaryBean.getValue())) {
                        tv_service_assurance_type.setText(dictionaryBean.getLabel());
                        serviceassurancetype_flag = registerEmployeeInfoBean.getServiceAssuranceType();
                    }
                }
            }

        }
    }

    /**
     * Sends message 1 to chePaiHandler so that the check runs in handleMessage.
     */
    private Runnable checkIdCardRun = new Runnable() {
        @Override
        public void run() {
            chePaiHandler.sendEmptyMessage(1);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there and can touch the views. The check applies only when the document
     * type is "id_card". For a valid number, the birthday and sexCode come from
     * Utils.getBirAgeSex. Date and sex are filled only if their views are still empty, so loaded
     * or chosen values are never overwritten. An invalid number shows a toast.
     */
    private Handler chePaiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String certificateNo = et_cardNum.getText().toString();
                //身份证号码有效时,用其中的出生日期和性别填充尚未填写的项
                if ("id_card".equals(registerEmployeeInfoBean.getDocumentType())) {
                    if (Utils.checkCetificateNumber(certificateNo)) {
                        Map<String, String> map = Utils.getBirAgeSex(certificateNo);
                        String birthday = map.get("birthday");
                        String sexCode = map.get("sexCode");
                        // For example, a derived birthday "1990-05-01" is stored as "1990-05-01
                        // 00:00:00", the same shape the picker writes, and is parsed into
                        // startDate for the picker.
                        if (TextUtils.isEmpty(tv_dateOfBirth.getText().toString()) && !Utils.isEmpty(birthday)) {
                            tv_dateOfBirth.setText(birthday);
                            registerEmployeeInfoBean.setDateOfBirth(birthday + " 00:00:00");
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                startDate = format.parse(registerEmployeeInfoBean.getDateOfBirth());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        if (TextUtils.isEmpty(tv_sex.getText().toString()) && !Utils.isEmpty(sexCode)) {
                            tv_dateOfBirth.setText(birthday);
                            // "F" and "M" map to the codes "sex02" and "sex01" with fixed labels,
                            // without consulting the dictionary.
                            if (sexCode.equals("F")) {
                                tv_sex.setText("女");
                                registerEmployeeInfoBean.setSex("sex02");
                            }
                            if (sexCode.equals("M")) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events are delivered after the activity is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
