/*
 * Shows a list of recommended users loaded with the saved access token and filters it locally as
 * the user types. afterViews registers the fragment as the adapter's add-button listener and
 * observes the recommendation result into recommendList. It also attaches a text watcher that runs
 * search on every edit. recommendList is the only state shared between loading and filtering, so
 * typing before the load finishes changes nothing. Tapping a row opens that user's profile, and
 * tapping add opens the invite screen; both carry the row's UserInfo.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.imExpand.recommendUser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.brimetec.chat.kit.contact.BaseUserListFragment;
import cn.brimetec.chat.kit.contact.UserListAdapter;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.newfriend.InviteFriendActivity;
import cn.brimetec.chat.kit.search.module.ContactSearchModule;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.brimetec.chat.kit.utils.PinyinUtils;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;

public class UserRecommendFragment extends BaseUserListFragment implements UserListAdapter.OnAddClickListener {
    @BindView(R.id.ed_username)
    EditText ed_username;
    /**
     * Full, unfiltered result of the last successful load. search always filters this list, never
     * the adapter's current contents, so deleting characters widens the match again.
     */
    private List<UIUserInfo> recommendList;

    @Override
    protected int contentLayout() {
        return R.layout.fragment_recommend_user;
    }

    @Override
    protected void afterViews(View view) {
        super.afterViews(view);
        showQuickIndexBar(true);

        // The token is null if nothing was saved under access_token, and it is passed unchanged to
        // getRecommendUsers.
        SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        String token = sp.getString("access_token", null);

        userListAdapter.setOnAddClickListener(this);

        // Only a successful result replaces recommendList and leaves the progress state through
        // showContent. A failed result is ignored and the fragment keeps its current view.
        contactViewModel.getRecommendUsers(token).observe(this, result -> {
            if (result.isSuccess()) {
                recommendList = result.getResult();
                showContent();
                userListAdapter.setUsers(recommendList);
            }
        });

        ed_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String contact = s.toString();
                // search returns null only while recommendList is still unset, and then the
                // adapter keeps what it shows. An empty list clears the adapter.
                List<UIUserInfo> uiUserInfos = search(contact);
                if (uiUserInfos != null) {
                    userListAdapter.setUsers(uiUserInfos);
                }
            }
        });
    }

    @Override
    public void onUserClick(UIUserInfo userInfo) {
        super.onUserClick(userInfo);
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo.getUserInfo());
        startActivity(intent);
    }

    @Override
    public void onAddClick(UIUserInfo userInfo) {
        Intent intent1 = new Intent(getContext(), InviteFriendActivity.class);
        intent1.putExtra("userInfo", userInfo.getUserInfo());
        startActivity(intent1);
    }

    /**
     * Chooses which field to match by the shape of the query. Letter queries are checked against
     * the display name or its pinyin, integer queries against the mobile number, and anything else
     * against the raw display name. For example, if isInteger classes "138" as an integer, any
     * user whose mobile contains 138 is kept.
     */
    public List<UIUserInfo> search(String contact) {
        List<UIUserInfo> list = new ArrayList<>();
        if (recommendList == null) {
            return null;
        }
        boolean flag = ContactSearchModule.isEnglish(contact);
        // The query is lowercased once so both English branches match case-insensitively; for
        // example, the query "Ann" finds "ANNA".
        String lcontact = contact.toLowerCase();
        if (flag) {
            for (UIUserInfo uiUserInfo : recommendList) {
                String displayName = uiUserInfo.getUserInfo().displayName;
                // Users without a display name cannot match a letter query, so they are skipped.
                if (TextUtils.isEmpty(displayName)) {
                    continue;
                }
                if (ContactSearchModule.isEnglish(displayName)) {
                    if (displayName.toLowerCase().contains(lcontact)) {
                        list.add(uiUserInfo);
                    }
                } else {
                    // Non-English names are converted to pinyin and lowercased, so a letter query
                    // matches the romanised spelling.
                    String name = PinyinUtils.getPinyin(displayName).toLowerCase();
                    if (name.contains(lcontact)) {
                        list.add(uiUserInfo);
                    }

                }
            }

        } else {
            boolean isNum = ContactSearchModule.isInteger(contact);
            if (isNum) {
                for (UIUserInfo uiUserInfo : recommendList) {
                    String mobile = uiUserInfo.getUserInfo().mobile;
                    if (mobile != null && mobile.contains(contact)) {
                        list.add(uiUserInfo);
                    }
                }
            } else {
                // This branch is case-sensitive because it uses contact, not lcontact.
                for (UIUserInfo uiUserInfo : recommendList) {
                    String name = uiUserInfo.getUserInfo().displayName;
                    if (name != null && name.contains(contact)) {
                        list.add(uiUserInfo);
                    }
                }
            }
        }
        return list;
    }
}
