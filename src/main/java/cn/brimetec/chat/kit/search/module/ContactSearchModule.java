/*
 * Matches the user's friends against a keyword and shows them as contact rows at priority 90.
 * search walks getMyFriendList, looks each uid up, and keeps a friend when the display name, the
 * pinyin initials of that name or the mobile matches. getAllFirstLetter builds the initials
 * through PinyinUtils. A click hands the UserInfo to UserInfoActivity under the "userInfo" extra.
 */
package cn.brimetec.chat.kit.search.module;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.contact.viewholder.UserViewHolder;
import cn.brimetec.chat.kit.search.SearchableModule;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.brimetec.chat.kit.utils.PinyinUtils;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the user's friends by display name, name initials or mobile; a result opens the
 * friend's profile.
 */
public class ContactSearchModule extends SearchableModule<UserInfo, UserViewHolder> {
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
    public void onClick(Fragment fragment, UserViewHolder holder, View view, UserInfo userInfo) {
        Intent intent = new Intent(fragment.getActivity(), UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        fragment.startActivity(intent);
    }

    @Override
    public int getViewType(UserInfo userInfo) {
        // The layout id doubles as the view type, matching the layout inflated in
        // onCreateViewHolder.
        return R.layout.search_item_contact;
    }

    @Override
    public List<UserInfo> search(String keyword) {
        ChatManager chatManager = ChatManager.Instance();
        // Upper-cased once so the initials test ignores case: "zs" becomes "ZS", which the
        // initials of 张三 contain.
        String initials = keyword.toUpperCase();
        List<UserInfo> result = new ArrayList<>();
        for (String uid : chatManager.getMyFriendList(false)) {
            UserInfo userInfo = chatManager.getUserInfo(uid, false);
            // A uid whose lookup returns null is skipped instead of matched.
            if (userInfo == null) {
                continue;
            }
            String name = chatManager.getUserDisplayName(userInfo);
            // The name test is case-sensitive. The initials test runs only for keywords of latin
            // letters, so "张" or "138" skip it, while "138" still finds any mobile containing it.
            if (name.contains(keyword)
                    || (isEnglish(keyword) && getAllFirstLetter(name).contains(initials))
                    || (userInfo.mobile != null && userInfo.mobile.contains(keyword))) {
                result.add(userInfo);
            }
        }
        return result;
    }

    @Override
    public String category() {
        return "联系人";
    }

    @Override
    public int priority() {
        return 90;
    }

    /**
     * The initial of each character, upper case: of a Chinese character the first letter of its
     * pinyin, else the character itself. "张三a" gives "ZSA".
     */
    public static String getAllFirstLetter(String text) {
        StringBuilder initials = new StringBuilder();
        if (text != null) {
            for (char c : text.toCharArray()) {
                // getPinyin keeps a character that has no pinyin, so "a" or "1" gives itself as
                // its initial.
                initials.append(PinyinUtils.getPinyin(String.valueOf(c)).charAt(0));
            }
        }
        // Only the kept latin characters change here; pinyin already comes back upper case.
        return initials.toString().toUpperCase();
    }

    /**
     * Whether the text is made of latin letters only.
     */
    public static boolean isEnglish(String text) {
        return text != null && text.matches("[a-zA-Z]+");
    }

    /**
     * Whether the text is made of digits only.
     */
    public static boolean isInteger(String text) {
        // Empty text fails too, since + needs one digit or more; signs and spaces also fail.
        return text != null && text.matches("[0-9]+");
    }
}
