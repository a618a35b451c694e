/*
 * Provides the "non-friends" section of the search screen. It looks up users by name or mobile
 * number and keeps only those who are not already friends. Each result is shown with the shared
 * contact row layout, and tapping a result opens that user's profile.
 */
package cn.brimetec.chat.kit.contact.newfriend;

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
import cn.wildfirechat.remote.SearchUserCallback;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UserSearchModule extends SearchableModule<UserInfo, UserViewHolder> {
    @Override
    public UserViewHolder onCreateViewHolder(Fragment fragment, ViewGroup container, int viewType) {
        View contactItemView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.search_item_contact, container, false);
        // The null second argument is passed through to UserViewHolder unchanged.
        return new UserViewHolder(fragment, null, contactItemView);
    }

    @Override
    public int getViewType(UserInfo info) {
        // The layout id doubles as the view type, so onCreateViewHolder always inflates the
        // matching search_item_contact layout.
        return R.layout.search_item_contact;
    }

    @Override
    public void onBind(Fragment fragment, UserViewHolder holder, UserInfo userInfo) {
        holder.onBind(new UIUserInfo(userInfo));
    }

    @Override
    public void onClick(Fragment fragment, UserViewHolder holder, View view, UserInfo item) {
        Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
        intent.putExtra("userInfo", item);
        fragment.startActivity(intent);
    }

    @Override
    public List<UserInfo> search(String keyword) {
        // The search blocks until either callback fires. The callback therefore has to run on a
        // thread other than the caller's, or await never returns.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        List<UserInfo> userInfos = new ArrayList<>();
        ChatManager.Instance().searchUser(keyword, ChatManager.SearchUserType.NameOrMobile, 0, new SearchUserCallback() {
            @Override
            public void onSuccess(List<UserInfo> infos) {
                for (UserInfo userInfo : infos) {
                    // Existing friends are dropped here. A search that matches only friends
                    // returns an empty list.
                    if (!ChatManager.Instance().isMyFriend(userInfo.uid))
                        userInfos.add(userInfo);
                }
                countDownLatch.countDown();
            }

            @Override
            public void onFail(int errorCode) {
                // On failure the list stays empty, so the caller gets an empty result rather than
                // an error.
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // If interrupted, the wait ends early and whatever the list holds at that moment is
            // returned. The thread's interrupt flag is left cleared.
            e.printStackTrace();
        }
        return userInfos;
    }

    @Override
    public String category() {
        return "非好友";
    }

    @Override
    public boolean expandable() {
        return false;
    }

    @Override
    public int priority() {
        // Fixed ordering weight that the search framework uses when placing this category among
        // other modules.
        return 100;
    }
}
