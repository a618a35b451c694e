/*
 * Renders a shared contact-card chat message and opens that user's profile when the row is tapped.
 * onBind parses the message's JSON extra into a UserInfo with Gson and takes uid from a "userId"
 * key when needed. It then shows the name and display name and draws the avatar through
 * setUserImage. The parsed UserInfo stays in a field, and the click handler passes it to
 * UserInfoActivity. When parsing fails the field is null, the row is blanked and clicks do
 * nothing.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContentType;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.user.UserInfoActivity;
import cn.wildfirechat.message.ShareFriendBusinessCardContent;
import cn.wildfirechat.model.UserInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

import org.json.JSONException;
import org.json.JSONObject;

@MessageContentType(ShareFriendBusinessCardContent.class)
@EnableContextMenu
public class ShareFridCardContentViewHolder extends NormalMessageContentViewHolder {

    @BindView(R.id.iv_userImage)
    PortraitView iv_userImage;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_userId)
    TextView tv_userId;

    /**
     * Reset to null at the start of every bind, so a failed parse cannot leave the previous card's
     * user in place for the click handler.
     */
    UserInfo userInfo = null;

    public ShareFridCardContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(final UiMessage message) {
        ShareFriendBusinessCardContent messageContent = (ShareFriendBusinessCardContent) message.message.content;
        userInfo = null;
        try {
            Mlog.d("content----------" + messageContent.extra);
            JSONObject jsonObject = new JSONObject(messageContent.extra);

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm");
            Gson gson = gsonBuilder.create();
            userInfo = gson.fromJson(jsonObject.toString(), new TypeToken<UserInfo>() {
            }.getType());
            // Gson fills uid only from a key that matches the field name. When the JSON carries
            // the id as "userId" instead, it is copied across; the has() check keeps getString
            // from throwing.
            if (userInfo.uid == null && jsonObject.has("userId")) {
                userInfo.uid = jsonObject.getString("userId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If parsing failed, both texts are cleared and the avatar is put in text mode with no
        // text and the flag false.
        if (userInfo != null) {
            if (!Utils.isEmpty(userInfo.name)) {
                tv_name.setText(userInfo.name);
            } else {
                tv_name.setText("");
            }

            // The second line shows displayName, not the user id its view name suggests.
            if (!Utils.isEmpty(userInfo.displayName)) {
                tv_userId.setText(userInfo.displayName);
            } else {
                tv_userId.setText("");
            }
            setUserImage(userInfo);
        } else {
            tv_name.setText("");
            tv_userId.setText("");
            iv_userImage.setText(false, "");
        }
    }

    @OnClick(R.id.ll_all)
    public void onClickTest(View v) {
        // A card whose extra failed to parse does not respond to clicks.
        if (userInfo == null) {
            return;
        }


        Intent intent = new Intent(fragment.getContext(), UserInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        fragment.startActivity(intent);
    }
    /**
     * A non-empty portrait is loaded as an image. Otherwise the avatar shows displayName as text,
     * with an activation flag read from the "activate" key of the user's extra JSON. optBoolean
     * yields false when the key is missing, and malformed or empty extra also leaves the flag
     * false.
     */
    public void setUserImage(UserInfo userInfo) {
        boolean isActivate = false;
        String extra = userInfo.extra;
        Mlog.d("----extra-----------" + extra);

        if (!Utils.isEmpty(userInfo.portrait)) {
            iv_userImage.setImage(userInfo.portrait);
        } else {
            if (!Utils.isEmpty(extra)) {
                try {
                    JSONObject jsonObjectform = new JSONObject(extra);
                    isActivate = jsonObjectform.optBoolean("activate");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                iv_userImage.setText(isActivate, userInfo.displayName);
            } else {
                iv_userImage.setText(isActivate, userInfo.displayName);
            }

        }
    }
}
