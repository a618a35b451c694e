/*
 * Lets the user review and confirm a checked list of people. The list starts from the current user
 * and, from the "toUserId" and "conversationType" extras, either the other party of a one-to-one
 * chat or the members of a group. SelectRcUserAdapter renders uiUserInfos. The header checkbox
 * checks or unchecks every row, and the confirm label shows the checked count, recomputed on each
 * PersonCheckChangeEvent. The add row posts the list as a sticky EB_SelectedPerson and opens
 * SelectOrgActivity. People picked there come back as a SelectDepartmentPersonMapEvent and are
 * merged, de-duplicated by uid and sorted. Confirm posts the checked people as a
 * SelectedPersonInfoBean and finishes.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.main;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.search.module.ContactSearchModule;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.adapters.SelectRcUserAdapter;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.PersonCheckChangeEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectDepartmentPersonMapEvent;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.SelectedPersonInfoBean;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_SelectedPerson;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The event subscribers below run on the main thread, so they change uiUserInfos and the adapter
 * on the same thread as the UI callbacks.
 */
public class SelectedPersonActivity extends WfcBaseActivity {
    @BindView(R.id.re_selectry)
    RelativeLayout re_selectry;
    @BindView(R.id.rv_ry)
    RecyclerView rv_ry;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.iv_more)
    TextView iv_sure;
    @BindView(R.id.tv_title_my)
    TextView tv_title_my;

    private SelectRcUserAdapter selectRcUserAdapter;

    private UserViewModel userViewModel;
    /**
     * The adapter holds this same list instance, so every change must mutate it in place and then
     * notify the adapter.
     */
    private List<UIUserInfo> uiUserInfos = new ArrayList<>();
    private String otherUserId;
    private String conversationType;

    @Override
    protected int contentLayout() {
        return R.layout.activity_selected_person;
    }

    @Override
    protected void beforeViews() {
        super.beforeViews();
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void afterViews() {
        super.afterViews();

        // The list is still empty here. initData fills it and then notifies the adapter.
        selectRcUserAdapter = new SelectRcUserAdapter(R.layout.item_selectperson,uiUserInfos,this,this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_ry.setLayoutManager(layoutManager);
        rv_ry.setAdapter(selectRcUserAdapter);

        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);

        try {
            // getExtras() is null when the intent has no extras. The exception is caught and both
            // fields stay null, which initData treats as a non-group conversation with no other
            // user.
            otherUserId = getIntent().getExtras().getString("toUserId");
            conversationType = getIntent().getExtras().getString("conversationType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This must run after userViewModel is assigned, because initData looks up user info
        // through it.
        initData();


        // When refreshed user info arrives, each row whose uid matches an incoming entry takes the
        // new UserInfo and redraws only that row. This is a nested scan over both lists.
        userViewModel.userInfoLiveData().observe(this, new Observer<List<UserInfo>>() {
            @Override
            public void onChanged(List<UserInfo> userInfos) {

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                Mlog.d("name--------------" + userInfos.get(0).displayName);
                //更新名字
                Mlog.d("处理前的长度-----" + uiUserInfos.size());
                for (int i = 0; i < uiUserInfos.size(); i++) {

                    UserInfo oldUserInfo = uiUserInfos.get(i).getUserInfo();

                    for (int j = 0; j < userInfos.size(); j++) {
                        String uidtwo = userInfos.get(j).uid;
                        if (oldUserInfo.uid.equals(uidtwo)) {

                            uiUserInfos.get(i).setUserInfo(userInfos.get(j));
                            selectRcUserAdapter.notifyItemChanged(i);
                        }
                    }

                }
                Mlog.d("处理后的长度-----" + uiUserInfos.size());
            }
        });

        // Group members are added unchecked in initData, so this marks every seeded row as
        // checked.
        selectRcUserAdapter.setAllChecked();

        //跳转组织架构选人页
        re_selectry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EB_SelectedPerson eb_selectedPerson = new EB_SelectedPerson();
                eb_selectedPerson.setSelectedPerson(uiUserInfos);
                // Posted sticky because SelectOrgActivity does not exist yet. It receives the
                // event when it registers in its beforeViews.
                EventBus.getDefault().postSticky(eb_selectedPerson);

                startActivity(new Intent(SelectedPersonActivity.this, SelectOrgActivity.class));
            }
        });

        // Checking writes the adapter's checked count into the label. Unchecking resets it to
        // zero.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                selectRcUserAdapter.setAllChecked();
                List<UIUserInfo> allCheckItem = selectRcUserAdapter.getAllCheckItem();
                if (allCheckItem != null) {
                    iv_sure.setText("确定(" + allCheckItem.size() + ")");
                } else {
                    iv_sure.setText("确定(0)");
                }
            } else {
                selectRcUserAdapter.setAllUnChecked();
                iv_sure.setText("确定(0)");
            }
        });

        tv_title_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定
        iv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The guard compares label text, so it depends on the listeners writing exactly
                // this zero-count string. For example, after the header box is unchecked the label
                // matches and confirm is refused.
                if (iv_sure.getText().equals("确定(0)")){

                    UIUtils.showToast("至少选择一位人员");

                    return;
                }


                List<UIUserInfo> allCheckItem = selectRcUserAdapter.getAllCheckItem();

                Log.d(TAG, "onClick: " + allCheckItem.size());
                if (allCheckItem != null) {
                    SelectedPersonInfoBean selectedPersonInfoBean = new SelectedPersonInfoBean();
                    selectedPersonInfoBean.setAllCheckItem(allCheckItem);
                    // This is a normal post, not sticky, so only subscribers registered at this
                    // moment receive the selection.
                    EventBus.getDefault().post(selectedPersonInfoBean);

                    finish();
                }
            }
        });

        // If the box was unchecked, this fires the listener above, which checks every row and sets
        // the count in the label.
        checkbox.setChecked(true);

    }

    /**
     * Order of seeding: self is looked up, then group members or the one-to-one partner, then self
     * is added for non-group conversations. Last, a non-empty list from a previous selection
     * replaces all of it.
     */
    private void initData() {
        // 根据当前人员生成新的checkbox列表
        String uid = ChatManager.Instance().getUserId();
        UserInfo selfUserInfo = userViewModel.getUserInfo(uid, true);
        UIUserInfo uiSelfInfo = new UIUserInfo(selfUserInfo);

        if (!TextUtils.isEmpty(otherUserId)) {
            UserInfo otherUserInfo = null;
            UIUserInfo uiOtherInfo = null;
            // The conversation type arrives as text, so it is compared with the string form of the
            // Group enum constant.
            if (conversationType != null && conversationType.equals(Conversation.ConversationType.Group + "")) {
                List<GroupMember> members = ChatManager.Instance().getGroupMembers(otherUserId, true);
                for (GroupMember member : members) {
                    UserInfo memberUserInfo = userViewModel.getUserInfo(member.memberId, true);
                    UIUserInfo uiMemberInfo = new UIUserInfo(memberUserInfo);

                    uiUserInfos.add(uiMemberInfo);
                }
            } else {
                otherUserInfo = userViewModel.getUserInfo(otherUserId, true);
                uiOtherInfo = new UIUserInfo(otherUserInfo);

            }

            if (uiOtherInfo != null) {
                uiOtherInfo.setChecked(true);
                uiUserInfos.add(uiOtherInfo);
            }
        }

        // In a group conversation the current user is not added separately. Only the member list
        // fetched above is used.
        if (conversationType != null && conversationType.equals(Conversation.ConversationType.Group + "")) {
        } else {
            //如果是S或者通道
            uiSelfInfo.setChecked(true);
            uiUserInfos.add(uiSelfInfo);
        }

        selectRcUserAdapter.notifyDataSetChanged();

        //从选择人返回的数据回显

        if (allCheckItem!=null&&allCheckItem.size()>0) {

            // A previous selection takes precedence: the seeded people are dropped, and the list
            // instance is kept so the adapter still points at it.
            uiUserInfos.clear();
            uiUserInfos.addAll(allCheckItem);
            selectRcUserAdapter.notifyDataSetChanged();
        }
    }

    //接收选择的人数EventBus发送过来的
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverAMapInfo(PersonCheckChangeEvent event) {
        // The adapter posts this event whenever a row's check state changes, so the label always
        // follows the current checked count.
        List<UIUserInfo> allCheckItem = selectRcUserAdapter.getAllCheckItem();
        if (allCheckItem != null) {
            iv_sure.setText("确定(" + allCheckItem.size() + ")");
        } else {
            iv_sure.setText("确定(0)");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverAMapInfo(SelectDepartmentPersonMapEvent event) {

        Mlog.d("----receiverAMapInfo--------");
        // Uids from every department in the map are joined into one list. A uid listed under two
        // departments is removed later by removeDuplicate.
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : event.getStringListMap().entrySet()) {
            list.addAll(entry.getValue());
        }

        List<UIUserInfo> uiUserInfoList = UIUserInfo.fromUserInfos(userViewModel.getUserInfos(list));
        for (UIUserInfo u : uiUserInfoList) {
            u.setChecked(true);
            Mlog.d("---------uid-----------" + u.getUserInfo().uid);
            Mlog.d("---------name-----------" + u.getUserInfo().displayName);
        }

        // removeDuplicate and the sort both work on this same list object, so the adapter's
        // reference stays valid after the reassignment.
        uiUserInfos.addAll(uiUserInfoList);
        //集合去重
        uiUserInfos = removeDuplicate(uiUserInfos);

        //集合按首字母排序
        Collections.sort(uiUserInfos, SelectedPersonComparator.INSTANCE);

        selectRcUserAdapter.notifyDataSetChanged();

        // Switching the header off and on reruns its listener, which checks the newly merged rows
        // and refreshes the count. This happens only when the header was already checked.
        if (checkbox.isChecked()){
            checkbox.setChecked(false);
            checkbox.setChecked(true);
        }


    }

    /**
     * Set only by the sticky subscriber below. It stays null when no earlier selection was posted.
     */
    List<UIUserInfo> allCheckItem;
    //接收上次选择人员
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void receiverAMapInfo(List<UIUserInfo> allCheckItem){

        this.allCheckItem=allCheckItem;
        Log.d(TAG, "receiverAMapInfo: 回显的人员"+this.allCheckItem.size());

    }
    //集合去重
    public static List<UIUserInfo> removeDuplicate(List<UIUserInfo> list) {
        // The first occurrence of each uid is kept. The inner loop walks backward, so a removal
        // never shifts an index it has yet to visit. Example with uids [a,b,a,c,b]: with i=0,
        // index 2 is removed, giving [a,b,c,b]. With i=1, index 3 is removed, giving [a,b,c]. The
        // list is changed in place and returned.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getUserInfo().uid.equals(list.get(i).getUserInfo().uid)) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    //集合去重
    public static List<UserInfo> removeDuplicate2(List<UserInfo> list) {
        // Same backward-scan de-duplication as removeDuplicate, applied to UserInfo objects
        // compared by uid.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).uid.equals(list.get(i).uid)) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
}
