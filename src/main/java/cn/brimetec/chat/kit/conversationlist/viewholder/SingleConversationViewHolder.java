/*
 * Binds a one-to-one conversation row. It looks up the peer user, shows the name resolved by the
 * fragment-scoped UserViewModel, and picks a portrait. A portrait URL is used if present;
 * otherwise a text portrait is built from displayName, with an activated flag read from the extra
 * JSON.
 */
package cn.brimetec.chat.kit.conversationlist.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.annotation.ConversationInfoType;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.user.UserViewModel;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.UserInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

@ConversationInfoType(line = 0, type = Conversation.ConversationType.Single)
@EnableContextMenu
public class SingleConversationViewHolder extends ConversationViewHolder {
    public SingleConversationViewHolder(Fragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBindConversationInfo(ConversationInfo conversationInfo) {
        // For a single conversation, the target is the other user's id.
        UserInfo userInfo = ChatManagerHolder.gChatManager.getUserInfo(conversationInfo.conversation.target, false);
        // ViewModelProviders.of(fragment) returns the same UserViewModel for every row bound under
        // this fragment.
        String name = ViewModelProviders
                .of(fragment)
                .get(UserViewModel.class)
                .getUserDisplayName(userInfo);
        nameTextView.setText(name);
        if (!Utils.isEmpty(userInfo.portrait)) {
            portraitImageView.setImage(userInfo.portrait);
        } else if (!Utils.isEmpty(userInfo.extra)) {
            // 无头像时按 extra 中的 activate 状态显示文字头像
            boolean activate = false;
            try {
                JSONObject extra = new JSONObject(userInfo.extra);
                // optBoolean yields false when the key is absent or not a boolean, and malformed
                // JSON also leaves activate false. For example, {"activate":true} gives an
                // activated text portrait, while {} gives an inactive one.
                activate = extra.optBoolean("activate");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The text portrait uses the raw displayName, which can differ from the name shown in
            // nameTextView.
            portraitImageView.setText(activate, userInfo.displayName);
        } else {
            portraitImageView.setText(false, userInfo.displayName);
        }
    }
}
