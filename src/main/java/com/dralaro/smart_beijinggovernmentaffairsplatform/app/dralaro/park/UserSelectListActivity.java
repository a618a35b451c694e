/*
 * Lets the user pick people from one department for a selection that is shared across departments.
 * It reads a map of department id to selected uids, an org id, a department id and a title from
 * the intent. It then fetches that department's users with the access token stored in the "config"
 * preferences and shows them through the adapter. A sticky EventBus event supplies uids to
 * pre-check when the list loads, and typing filters the list by initials, phone digits or name
 * text. Back and confirm both replace this department's entry in the map with the checked uids,
 * post the whole map in an event and finish.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;
import cn.brimetec.chat.kit.search.module.ContactSearchModule;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.UseSelectrAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.GetDepartmentUserListAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.PersonCheckChangeEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.RecommendUserInfo;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectPersonsMapEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_SelectedPerson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSelectListActivity extends WfcBaseActivity implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title_my)
    TextView tv_title;
    @BindView(R.id.iv_fanhui)
    ImageView iv_fanhui;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.ed_username)
    EditText ed_username;
    private LinearLayoutManager layoutManager;
    private UseSelectrAdapter buMenUserAdapter;
    private List<RecommendUserInfo> buMenUserBeanList;
    private LoadingProgressDialog lpd;
    private String orgId;
    private String departmentId;
    /**
     * Uids from the latest sticky selection event. It stays null until such an event arrives, and
     * then nothing is pre-checked.
     */
    List<String> uidList;
    /**
     * The checked items found by the last count refresh. Search merges them into its results so
     * checked people stay visible while filtering.
     */
    List<RecommendUserInfo> searchRes;
    /**
     * Department id mapped to selected uids, shared with the adapter. onClick edits it in place
     * and posts it back, so other departments' entries pass through unchanged.
     */
    private HashMap<String, List<String>> hashMap;

    @Override
    protected int contentLayout() {
        return R.layout.activity_user_select;
    }


    @Override
    protected void beforeViews() {
        super.beforeViews();
        // A sticky subscriber receives the last posted sticky event on registration, so uidList is
        // filled here, before the department fetch callback reads it.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void afterViews() {
        super.afterViews();
        hashMap = (HashMap<String, List<String>>) getIntent().getSerializableExtra("map");
        orgId = getIntent().getStringExtra("orgId");
        departmentId = getIntent().getStringExtra("departmentId");
        String name = getIntent().getStringExtra("name");
        setLpd();
        findViewById(R.id.ll_search).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        buMenUserBeanList = new ArrayList<>();
        buMenUserAdapter = new UseSelectrAdapter(getBaseContext(), buMenUserBeanList, hashMap, departmentId);
        recyclerView.setAdapter(buMenUserAdapter);
        // Runs before any data arrives, so the confirm label starts from the adapter's initial
        // checked count.
        setCheckNum();
        // Without an org id no request is made and the list stays empty.
        if (!Utils.isEmpty(orgId)) {
            lpd.show();
            String access_token = getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", null);
            new GetDepartmentUserListAPI(access_token, orgId, departmentId, new GetDepartmentUserListAPI.GetDepartmentUserListIF() {
                @Override
                public void getDepartmentUserList(boolean success, List<RecommendUserInfo> recommendUserInfos) {
                    // The dialog is closed on failure too; a failed fetch leaves the current list
                    // as it was.
                    lpd.cancel();
                    if (success) {
                        buMenUserBeanList.clear();
                        buMenUserBeanList.addAll(recommendUserInfos);
                        // Pre-checks each fetched user whose uid came in the sticky selection
                        // event.
                        for (RecommendUserInfo buMenUserBean : buMenUserBeanList) {
                            if (uidList != null && uidList.contains(buMenUserBean.uid)) {
                                buMenUserBean.setCheck(true);
                            }
                        }
                        setCheckNum();
                        buMenUserAdapter.notifyDataSetChanged();
                    }
                }
            }).request();
        }
        if (!Utils.isEmpty(name)) {
            tv_title.setText(name);
        }

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The count is read back from the adapter after checking all, so the label
                    // matches what the adapter reports as checked. Unchecking simply writes zero.
                    buMenUserAdapter.setAllChecked();
                    List<RecommendUserInfo> allCheckItem = buMenUserAdapter.getAllCheckItem();
                    if (allCheckItem != null) {
                        tv_sure.setText("确定(" + allCheckItem.size() + ")");
                    } else {
                        tv_sure.setText("确定(0)");
                    }
                } else {
                    buMenUserAdapter.setAllUnChecked();
                    tv_sure.setText("确定(0)");
                }
            }
        });
        ed_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the search finds nothing, setUsers is not called and the adapter keeps
                // showing its current users.
                List<RecommendUserInfo> keyIndicators = search(editable.toString());
                if (keyIndicators != null && keyIndicators.size() > 0) {
                    if (searchRes != null && keyIndicators.size() > 0) {
                        // Appends the checked items, then drops repeats. For example, matches [A,
                        // B] plus checked [B, C] gives [A, B, B, C], which becomes [A, B, C], with
                        // matches first.
                        keyIndicators.addAll(searchRes);
                        keyIndicators = removeDuplicate(keyIndicators);
                    }
                    buMenUserAdapter.setUsers(keyIndicators);
                }
            }
        });
    }

    /**
     * 按 uid 去除列表中的重复项（保留先出现的一项）
     *
     * @param list
     * @return
     */
    public List<RecommendUserInfo> removeDuplicate(List<RecommendUserInfo> list) {
        // For each position i, it scans from the end down to i+1 and removes later items with the
        // same uid. Walking j backwards means a removal never shifts an index still to be visited.
        // The given list is modified and returned, and the work is quadratic in its size.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).uid.equals(list.get(i).uid)) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Chooses one of three match modes from the keyword's form and only scans the department list
     * loaded from the server.
     */
    private List<RecommendUserInfo> search(String keyword) {
        List<RecommendUserInfo> result = new ArrayList<>();

        if (ContactSearchModule.isEnglish(keyword)) {
            // Only the first character of each display name is used. A Latin character is
            // lowercased, and any other character is turned into its first letter by
            // ContactSearchModule. It matches if either string contains the other; for example,
            // keyword "ab" and first letter "a" match because "ab" contains "a".
            keyword = keyword.toLowerCase();
            for (RecommendUserInfo buMenUserBean : buMenUserBeanList) {
                String name = buMenUserBean.displayName;
                if (!TextUtils.isEmpty(name)) {
                    String first = name.substring(0, 1);
                    String firstLetter;
                    if (ContactSearchModule.isEnglish(first)) {
                        firstLetter = first.toLowerCase();
                        if (firstLetter.contains(keyword) || keyword.contains(firstLetter)) {
                            result.add(buMenUserBean);
                        }
                    } else {
                        firstLetter = ContactSearchModule.getAllFirstLetter(first);
                        firstLetter = firstLetter.toLowerCase();
                        if (firstLetter.contains(keyword) || keyword.contains(firstLetter)) {
                            result.add(buMenUserBean);
                        }
                    }

                }
            }
        } else if (ContactSearchModule.isInteger(keyword)) {
            // A numeric keyword matches any user whose mobile contains it as a substring. A user
            // with a null mobile throws inside the try and is skipped.
            for (RecommendUserInfo buMenUserBean : buMenUserBeanList) {
                try {
                    String phoneNumber = buMenUserBean.mobile;
                    if (phoneNumber.contains(keyword)) {
                        result.add(buMenUserBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other keyword is a case-sensitive substring match on the display name. Null
            // names are skipped through the caught exception.
            for (RecommendUserInfo buMenUserBean : buMenUserBeanList) {
                try {
                    String cnName = buMenUserBean.displayName;
                    if (cnName.contains(keyword)) {
                        result.add(buMenUserBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Must run before afterViews calls lpd.show; the dialog is built once and reused.
     */
    private void setLpd() {
        lpd = new LoadingProgressDialog();
        lpd.setMessage("正在获取中，请稍等...");
        lpd.create(this, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fanhui:
                // Back also saves. If the adapter returns null, this department's entry is removed
                // and not replaced.
                List<RecommendUserInfo> allCheckItem = buMenUserAdapter.getAllCheckItem();
                hashMap.remove(departmentId);
                if (allCheckItem != null) {
                    List<String> uids = new ArrayList<>();
                    for (RecommendUserInfo userInfo : allCheckItem) {
                        uids.add(userInfo.uid);
                        ChatManager.Instance().getUserInfo(userInfo.uid, true);
                    }
                    hashMap.put(departmentId, uids);
                }
                SelectPersonsMapEvent event = new SelectPersonsMapEvent();
                event.setStringListMap(hashMap);
                EventBus.getDefault().post(event);
                finish();
                break;
            case R.id.ll_search:
            case R.id.iv_more:
                searchUser();
                break;
            case R.id.tv_sure:
                List<RecommendUserInfo> allCheckItems = buMenUserAdapter.getAllCheckItem();
                // Unlike back, confirm refuses an empty selection with a toast and leaves the map
                // and screen untouched.
                if (allCheckItems == null || allCheckItems.size() == 0) {
                    UIUtils.showToast("至少选择一位联系人");
                    return;
                }
                // The old list is removed before the new one is put, so the entry always reflects
                // the current checks rather than accumulating.
                hashMap.remove(departmentId);
                if (allCheckItems != null) {
                    List<String> uids = new ArrayList<>();
                    for (RecommendUserInfo userInfo : allCheckItems) {
                        uids.add(userInfo.uid);
                        ChatManager.Instance().getUserInfo(userInfo.uid, true);
                    }
                    hashMap.put(departmentId, uids);
                }
                SelectPersonsMapEvent event1 = new SelectPersonsMapEvent();
                event1.setStringListMap(hashMap);
                Log.d("aaa", "onClick: " + hashMap.toString());
                EventBus.getDefault().post(event1);
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super ends delivery of events to a destroyed activity and releases
        // EventBus's reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the user search screen. Nothing from it is read back here.
     */
    private void searchUser() {
        Intent intent = new Intent(this, SearchUserActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiverInfo(EB_SelectedPerson eb_selectedPerson) {
        uidList = new ArrayList<>();
        for (UIUserInfo uiUserInfo : eb_selectedPerson.getSelectedPerson()) {
            uidList.add(uiUserInfo.getUserInfo().uid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverAMapInfo(PersonCheckChangeEvent personCheckChangeEvent) {
        setCheckNum();
    }

    /**
     * Writes "确定(n)", so three checked users give "确定(3)". searchRes is replaced only when the
     * adapter returns a list, so a null result keeps the previous one.
     */
    private void setCheckNum() {
        List<RecommendUserInfo> allCheckItem = buMenUserAdapter.getAllCheckItem();
        if (allCheckItem != null) {
            tv_sure.setText("确定(" + allCheckItem.size() + ")");
            searchRes = allCheckItem;
        } else {
            tv_sure.setText("确定(0)");
        }
    }

}
