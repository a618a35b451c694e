/*
 * Keeps one department's member list in memory and filters it locally on each search. The
 * constructor starts a single CaiGetDepartmentUserAPI request. Its callback fills userInfoList
 * with chat UserInfo objects and then opens the latch. search waits on that latch, then keeps the
 * users whose display name or mobile number contains the text. The list is loaded only once, so
 * results reflect membership at the time the module was built.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.module;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.viewholder.UserViewHolder;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiGetDepartmentUserAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentUserModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DepartmentUserSearchModule extends SearchableModule<UserInfo, UserViewHolder> {

    String orgId;
    String token;
    /**
     * Written only by the load callback. search reads it only after the latch has opened.
     */
    private List<UserInfo> userInfoList = new ArrayList<>();
    /**
     * Opened once by the load and never reset. After the first load, await returns at once, so
     * only searches made during the load have to wait.
     */
    CountDownLatch latch = new CountDownLatch(1);

    public DepartmentUserSearchModule(String orgId, String token) {
        this.orgId = orgId;
        this.token = token;
        // The load starts at construction, so it may already be finished by the time the first
        // search runs.
        getData();
    }

    @Override
    public UserViewHolder onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.search_item_contact, parent, false);
        return new UserViewHolder(fragment, null, itemView);
    }

    @Override
    public void onBind(Fragment fragment, UserViewHolder holder, UserInfo userInfo) {
        holder.onBind(new UIUserInfo(userInfo));
    }

    @Override
    public void onClick(Fragment fragment, UserViewHolder holder, View itemView, UserInfo userInfo) {
        Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);

        fragment.startActivity(intent);
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // With an orgId, the request asks for level 2 within that organization. With a null or
        // empty orgId, it asks for level 1 and sends no orgId.
        if(!TextUtils.isEmpty(orgId)) {
            params.put("orgId", orgId);
            params.put("level", "2");
        } else {
            params.put("level", "1");
        }
        new CaiGetDepartmentUserAPI(this, token, params, new MyInterface.ResultIF<List<DepartmentUserModel>>() {
            @Override
            public void onResult(boolean success, String message, List<DepartmentUserModel> inData) {
                if(success) {
                    for (DepartmentUserModel departmentUserModel : inData) {
                        UserInfo userInfo = ChatManager.Instance().getUserInfo(departmentUserModel.getId(), false);
                        userInfoList.add(userInfo);
                    }
                }
                // Opened even when the load fails. A failed load leaves the list empty, and every
                // search then returns nothing.
                latch.countDown();
            }
        }).request();

    }

    @Override
    public boolean expandable() {
        return false;
    }

    @Override
    public List<UserInfo> search(String text) {
        // A new list on each call, so filtering never changes the cached list.
        List<UserInfo> userInfos = new ArrayList<>();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for (UserInfo userInfo : userInfoList) {
            // Case-sensitive substring match on either field; a null mobile is skipped. For
            // example, "138" matches a user whose mobile contains 138 whatever the name. Empty
            // text matches every loaded user.
            if(userInfo.displayName.contains(text) || (userInfo.mobile != null && userInfo.mobile.contains(text))) {
                userInfos.add(userInfo);
            }
        }

        return userInfos;
    }

    @Override
    public String category() {
        return null;
    }

    @Override
    public int priority() {
        return 95;
    }

    @Override
    public int getViewType(UserInfo userInfo) {
        return R.layout.search_item_contact;
    }
}
