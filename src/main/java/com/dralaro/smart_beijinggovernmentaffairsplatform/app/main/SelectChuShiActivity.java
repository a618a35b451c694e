/*
 * Shows the users of one department as a checklist and sends the checked users' uids back over
 * EventBus. On start it reads orgId, departmentId and name from the intent and fetches the user
 * list with the stored access token. Any uid carried in a sticky EB_SelectedPerson event is
 * pre-checked. The confirm label shows the checked count and is refreshed after loading, on
 * select-all toggles and whenever a PersonCheckChangeEvent arrives. Confirming posts a
 * SelectDepartmentPersonMapEvent and closes the screen.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;
import cn.brimetec.chat.kit.third.utils.UIUtils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.SelectChuShiUserAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetDepartmentUserListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.PersonCheckChangeEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectDepartmentPersonMapEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_SelectedPerson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectChuShiActivity extends WfcBaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title_my)
    TextView tv_title;
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    private LinearLayoutManager layoutManager;

    /**
     * Refilled in place when a fetch succeeds rather than being replaced, and the adapter is then
     * notified; a failed fetch leaves it unchanged.
     */
    private List<RecommendUserInfo> buMenUserBeanList;
    private SelectChuShiUserAdapter buMenUserAdapter;

    private String orgId;
    private String departmentId;

    private LoadingProgressDialog lpd;

    @Override
    protected int contentLayout() {
        return R.layout.activity_select_chu_shi;
    }


    /**
     * Uids already selected elsewhere, filled by receiverInfo. It stays null when no
     * EB_SelectedPerson sticky event exists, and then nothing is pre-checked.
     */
    List<String> uidList;

    @Override
    protected void afterViews() {
        super.afterViews();
        // Registration comes before the request starts, so a pending sticky EB_SelectedPerson is
        // delivered during registration and uidList is ready for pre-checking.
        EventBus.getDefault().register(this);
        setLpd();
        iv_fanhui.setOnClickListener(v -> {
            finish();
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        buMenUserBeanList = new ArrayList<>();

        buMenUserAdapter = new SelectChuShiUserAdapter(getBaseContext(), buMenUserBeanList);
        recyclerView.setAdapter(buMenUserAdapter);

        orgId = getIntent().getStringExtra("orgId");
        departmentId = getIntent().getStringExtra("departmentId");
        String name = getIntent().getStringExtra("name");
        // Without an orgId no request is made and the list stays empty; departmentId is passed
        // along as read, even if absent.
        if (!Utils.isEmpty(orgId)) {
            lpd.show();
            // The access token comes from the private "config" preferences and is null if it was
            // never stored.
            SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
            String access_token = sp.getString("access_token", null);
            new GetDepartmentUserListAPI(access_token, orgId, departmentId, new GetDepartmentUserListAPI.GetDepartmentUserListIF() {
                @Override
                public void getDepartmentUserList(boolean state, List<RecommendUserInfo> mUserBeanList) {
                    // The dialog is dismissed on success and failure alike, so a failed request
                    // does not leave it on screen.
                    lpd.cancel();
                    if (state) {
                        buMenUserBeanList.clear();
                        buMenUserBeanList.addAll(mUserBeanList);
                        // pre-check users that were already selected
                        for (RecommendUserInfo recommendUserInfo : buMenUserBeanList) {
                            // A uid is pre-checked only if it also appears in the fetched list;
                            // selected uids from other departments are ignored here.
                            if (uidList != null && uidList.contains(recommendUserInfo.uid)) {
                                recommendUserInfo.setCheck(true);
                            }
                        }
                        // Called directly with null to refresh the count label; this works because
                        // the handler never reads its argument.
                        receiverAMapInfo(null);
                        buMenUserAdapter.notifyDataSetChanged();
                    }
                }
            }).request();
        }

        if (!Utils.isEmpty(name)) {
            tv_title.setText(name);
        }

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RecommendUserInfo> list = buMenUserAdapter.getAllCheckItem();
                // An empty or null selection only shows a toast and keeps the screen open.
                if (list == null || list.size() == 0) {
                    UIUtils.showToast("至少选择一位联系人");
                } else {

                    if (list != null) {

                        // Only uids are sent. For example, two checked users yield a list holding
                        // their two uids.
                        List<String> stringList = new ArrayList<>();
                        for (RecommendUserInfo check : list) {
                            stringList.add(check.uid);
                        }
                        // the selected uids are posted under a random key
                        HashMap<String, List<String>> stringListMap = new HashMap<>();
                        // A fresh UUID key is made for each confirmation, so maps from separate
                        // confirmations carry distinct keys.
                        stringListMap.put(UUID.randomUUID().toString(), stringList);
                        SelectDepartmentPersonMapEvent selectDepartmentPersonMapEvent = new SelectDepartmentPersonMapEvent();
                        selectDepartmentPersonMapEvent.setStringListMap(stringListMap);
                        EventBus.getDefault().post(selectDepartmentPersonMapEvent);
                        finish();
                    }

                }
            }
        });

        // Select-all toggle: checking marks every row and shows how many are checked; unchecking
        // clears all rows and resets the label to zero.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buMenUserAdapter.setAllChecked();
                    List<RecommendUserInfo> list = buMenUserAdapter.getAllCheckItem();
                    // A null result from the adapter is shown as zero selected.
                    if (list != null)
                        tv_sure.setText("确定(" + list.size() + ")");
                    else tv_sure.setText("确定(0)");
                } else {
                    buMenUserAdapter.setAllUnChecked();
                    tv_sure.setText("确定(0)");
                }

            }
        });
    }

    /**
     * Builds the loading dialog; afterViews calls this before anything calls lpd.show().
     */
    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取中，请稍等...");
        lpd.create(this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterViews, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    private void searchUser() {
        Intent intent = new Intent(this, SearchUserActivity.class);
        startActivity(intent);
    }

    /**
     * Sticky, so a selection posted before this screen opened is still delivered. Each delivery
     * replaces uidList with the uids of the given users.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverInfo(EB_SelectedPerson navigations) {
        uidList = new ArrayList<>();
        for (UIUserInfo info : navigations.getSelectedPerson()
        ) {
            uidList.add(info.getUserInfo().uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverAMapInfo(PersonCheckChangeEvent event) {
        List<RecommendUserInfo> list = buMenUserAdapter.getAllCheckItem();
        if (list != null)
            tv_sure.setText("确定(" + list.size() + ")");
        else tv_sure.setText("确定(0)");
    }
}
