/*
 * Binds one channel conversation row in a conversation list, tagged with the Channel2 conversation
 * type. It sets the row's portrait, name and preview text. The channel's own portrait and name are
 * shown unless the channel lookup fails or the host fragment is an IMFragment, in which case a
 * fixed message-center icon and label are used. For three content types the last message's preview
 * text is then replaced: an article title taken from its digest, or a fixed label.
 */
package cn.brimetec.chat.kit.conversationlist.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.annotation.ConversationInfoType;
import cn.brimetec.chat.kit.channel.ChannelArticleBean;
import cn.wildfirechat.message.ChannelTextAndImageMessageContent;
import cn.wildfirechat.message.MeetingRoomBookMessageContent;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.TakeAwayMessageContent;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.fragment.IMFragment;

import org.json.JSONException;
import org.json.JSONObject;

@ConversationInfoType(line = 0, type = Conversation.ConversationType.Channel2)
public class MsgCenterConversationViewHolder extends ConversationViewHolder {

    public MsgCenterConversationViewHolder(Fragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    protected void onBindConversationInfo(ConversationInfo conversationInfo) {
        // The lookup may return null; a null result falls to the default icon and label below.
        ChannelInfo channelInfo = ChatManager.Instance().getChannelInfo(conversationInfo.conversation.target, false);
        String channelName;
        // Inside an IMFragment the default branch is always taken, even when channel info exists,
        // so every such row looks alike.
        if (channelInfo != null && !(fragment instanceof IMFragment)) {
            channelName = channelInfo.name;
            portraitImageView.setImage(channelInfo.portrait);
        } else {
            portraitImageView.setImageResource(R.mipmap.icon_msgcenter_channel);
            channelName = "订阅号消息";
        }
        Message lastMessage = conversationInfo.lastMessage;
        if (lastMessage != null) {
            MessageContent lastMessageContent = lastMessage.content;
            // Article messages carry JSON in their digest; it is mapped to ChannelArticleBean and
            // only the title is shown. A JSON or Gson parse error is only logged, so the content text keeps
            // whatever it held before.
            if (lastMessageContent instanceof ChannelTextAndImageMessageContent) {
                // The digest is parsed by JSONObject first, so text that is not a JSON object
                // fails early with JSONException. It is then re-serialised for Gson.
                String digest = lastMessage.digest();
                try {
                    JSONObject object = new JSONObject(digest);
                    // Date fields in the bean, if any, are parsed with the pattern yyyy-MM-dd
                    // HH:mm.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                    ChannelArticleBean bean = gson.fromJson(object.toString(), new TypeToken<ChannelArticleBean>() {
                    }.getType());
                    String fdTitle = bean.getFdTitle();
                    contentTextView.setText(fdTitle);
                } catch (JSONException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
            // These checks are separate ifs. A last message of any other content type, or no last
            // message at all, leaves contentTextView unchanged here.
            if (lastMessageContent instanceof MeetingRoomBookMessageContent) {
                try {
                    contentTextView.setText("会议室预约消息");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (lastMessageContent instanceof TakeAwayMessageContent) {
                try {
                    contentTextView.setText("外卖预约消息");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The name is set whether or not a last message exists.
        nameTextView.setText(channelName);
    }
}
