/*
 * Finds users of one organization by real name through CaiFindCropUserByNameAPI and turns each
 * match into a chat UserInfo for display with search_item_contact. search() blocks on a latch
 * until the API callback has filled the list, and a failed call yields an empty list. Clicking a
 * row opens UserInfoActivity for that user.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.search.module;

import android.content.Intent;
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
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.CaiFindCropUserByNameAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.beans.DepartmentUserModel;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.interfaces.MyInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DepartmentAllUserSearchModule extends SearchableModule<UserInfo, UserViewHolder> {

    private boolean expandable;
    private String token;
    /**
     * Sent with every search as the corpId request parameter next to realName.
     */
    private String corpId;

    public DepartmentAllUserSearchModule(String token, String corpId, boolean expandable) {
        this.token = token;
        this.corpId = corpId;
        this.expandable = expandable;
    }

    @Override
    public UserViewHolder onCreateViewHolder(Fragment fragment, ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.search_item_contact, parent, false);
        return new UserViewHolder(fragment, null, itemView);
    }

    @Override
    public void onBind(Fragment fragment, UserViewHolder holder, UserInfo userInfo) {
        // The UserInfo is wrapped in UIUserInfo because that is the type UserViewHolder.onBind
        // takes.
        holder.onBind(new UIUserInfo(userInfo));
    }

    @Override
    public void onClick(Fragment fragment, UserViewHolder holder, View itemView, UserInfo userInfo) {
        Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
        // The whole UserInfo is passed as the "userInfo" extra for UserInfoActivity to read.
        intent.putExtra("userInfo", userInfo);
        fragment.startActivity(intent);
    }

    @Override
    public boolean expandable() {
        return expandable;
    }

    @Override
    public List<UserInfo> search(String text) {
        final List<UserInfo> userInfos = new ArrayList<>();

        Map<String,String> params = new HashMap<>();
        params.put("realName", text);
        params.put("corpId", corpId);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CaiFindCropUserByNameAPI caiFindCropUserByNameAPI = new CaiFindCropUserByNameAPI(this, token, params, new MyInterface.ResultIF<List<DepartmentUserModel>>() {
            @Override
            public void onResult(boolean success, String message, List<DepartmentUserModel> departmentUserList) {
                // Only a successful reply adds users; on failure the list stays empty.
                if (success) {
                    for (DepartmentUserModel departmentUserModel : departmentUserList) {
                        // Each returned id is looked up in ChatManager, giving one UserInfo per
                        // department user in the order the API returned them.
                        UserInfo userInfo = ChatManager.Instance().getUserInfo(departmentUserModel.getId(), false);
                        userInfos.add(userInfo);
                    }
                }

                // The latch is released on both paths, after the list is filled, so the waiting
                // thread sees the complete list.
                countDownLatch.countDown();
            }
        });

        caiFindCropUserByNameAPI.request();

        try {
            // The calling thread waits here, so search() must not run on the thread that delivers
            // the API callback.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return new ArrayList<>();
        }

        return userInfos;
    }

    @Override
    public String category() {
        return "联系人";
    }

    @Override
    public int priority() {
        return 95;
    }

    @Override
    public int getViewType(UserInfo userInfo) {
        // The layout id serves as the view type and matches the layout onCreateViewHolder
        // inflates.
        return R.layout.search_item_contact;
    }
}
