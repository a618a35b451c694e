/*
 * Shows an organization's name and its first department, loaded through ZuZhiJiaGouModel using the
 * access token kept in the "config" preferences, and opens person pickers for the organization or
 * for that department. init() attaches success and error observers and then asks the model to
 * reload. The success observer fills zhiBean, which both navigation methods read, so they depend
 * on a load having finished. The activity is on EventBus from beforeViews until onDestroy. In that
 * time a sticky EB_SelectedPerson fills uidList, and a SelectDepartmentPersonMapEvent closes the
 * screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.BuMenBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectDepartmentPersonMapEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.ZuZhiBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_SelectedPerson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.viewModel.ZuZhiJiaGouModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectOrgActivity extends WfcBaseActivity implements View.OnClickListener {

    private LinearLayout ll_zuzhiJiagou;

    private TextView tv_shiju, tv_chushi;
    private ZuZhiJiaGouModel zuZhiJiaGouModel;
    private RelativeLayout rl_tips;
    private TextView tv_tips;
    //组织架构数据
    private ZuZhiBean zhiBean;

    protected ContactViewModel contactViewModel;


    @Override
    protected void beforeViews() {
        super.beforeViews();
        // Registering here, before the views exist, means a sticky EB_SelectedPerson posted before
        // this activity started is delivered at once through receiverInfo.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_select_org;
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        //初始化view
        tv_shiju = findViewById(R.id.tv_shiju);
        tv_chushi = findViewById(R.id.tv_chushi);
        findViewById(R.id.tv_shiju).setOnClickListener(this);
        findViewById(R.id.tv_chushi).setOnClickListener(this);
        findViewById(R.id.tv_allgrous).setOnClickListener(this);
        findViewById(R.id.rl_chushiGroup).setOnClickListener(this);
        findViewById(R.id.llbuMenContect).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        ll_zuzhiJiagou = findViewById(R.id.ll_zuzhiJiagou);
        rl_tips = findViewById(R.id.rl_tips);
        tv_tips = findViewById(R.id.tv_tips);

        //初始化数据
        init();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
        // The token is null when the key was never stored, and it is passed to the reload as it
        // is.
        String token = sharedPreferences.getString("access_token", null);

        zuZhiJiaGouModel = new ViewModelProvider(this).get(ZuZhiJiaGouModel.class);

        //组织架构数据加载成功时
        zuZhiJiaGouModel.ZuZhiJiaGouLiveData().observe(this, zuZhiBean -> {
            zhiBean = zuZhiBean;
            showZuizhiAndJiaGou(zhiBean);
            ll_zuzhiJiagou.setVisibility(View.VISIBLE);
            rl_tips.setVisibility(View.GONE);

        });
        //加载出错时显示提示信息
        zuZhiJiaGouModel.errMsgLiveData().observe(this, str -> {
            rl_tips.setVisibility(View.VISIBLE);
            ll_zuzhiJiagou.setVisibility(View.GONE);
            tv_tips.setText(str);
        });
        zuZhiJiaGouModel.reloadZuzhiJiaGou(token);


    }

    /**
     * Only the first department is shown. With a null or empty list, tv_chushi keeps whatever text
     * it had.
     */
    private void showZuizhiAndJiaGou(ZuZhiBean zhiBean) {
        Mlog.d("zhuzhijiagou +====" + zhiBean.getName());

        tv_shiju.setText(zhiBean.getName());

        List<BuMenBean> departments = zhiBean.getDepartments();
        if (departments != null) {
            if (departments.size() > 0) {
                BuMenBean buMenBean = departments.get(0);
                tv_chushi.setText(buMenBean.getName());
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Both the organization label and the department-contacts row lead to the same
        // organization-wide picker.
        switch (v.getId()) {
            case R.id.iv_fanhui:
                finish();
                break;
            case R.id.tv_shiju://跳转部门通讯录
                shijuBuMenList();
                break;
            case R.id.llbuMenContect://跳转部门通讯录
                shijuBuMenList();
                break;
            case R.id.tv_chushi://跳转处室通讯录
                chushiUserList();
                break;
        }
    }


    /**
     * Because the event is sticky, the list SelectedPersonActivity posts just before starting this
     * screen is received when this activity registers. Each delivery replaces uidList with a new
     * list of uids instead of appending.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverInfo(EB_SelectedPerson person) {
        uidList = new ArrayList<>();
        for (UIUserInfo info : person.getSelectedPerson()) {
            uidList.add(info.getUserInfo().uid);
        }
    }

    /**
     * SelectedPersonActivity subscribes to the same event to merge the picked people. Finishing
     * here hands control back to that screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(SelectDepartmentPersonMapEvent event) {
        finish();
    }

    List<String> uidList;

    /**
     * Reads zhiBean, so it needs the success observer to have run at least once.
     */
    private void shijuBuMenList() {
        Intent intent = new Intent(this, SelectDepartmentPersonActivity.class);
        intent.putExtra("name", zhiBean.getName());
        intent.putExtra("orgId", zhiBean.getId());
        startActivity(intent);
    }


    /**
     * Returns without navigating when the organization has no departments. Otherwise it passes the
     * first department's name and id together with the organization id.
     */
    private void chushiUserList() {
        Intent intent = new Intent(this, SelectChuShiActivity.class);
        List<BuMenBean> departments = zhiBean.getDepartments();
        if (departments == null || departments.isEmpty()) {
            return;
        }
        BuMenBean buMenBean = departments.get(0);
        intent.putExtra("name", buMenBean.getName());
        intent.putExtra("orgId", zhiBean.getId());
        intent.putExtra("departmentId", buMenBean.getId());
        startActivity(intent);
    }

}
