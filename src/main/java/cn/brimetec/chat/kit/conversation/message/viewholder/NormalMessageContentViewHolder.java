/*
 * Base for bubble messages that show a sender. Its onBind runs the parent's time header and the
 * subclass content first, then sets the avatar, the group name, the sending or failed indicator,
 * and the multi-select checkbox restored from UiMessage. Retry and checkbox clicks are wired by
 * ButterKnife. The annotated methods are context menu items ordered by priority.
 * contextMenuItemFilter decides per message which of them are hidden, and contextMenuTitle
 * supplies their labels.
 */
package cn.brimetec.chat.kit.conversation.message.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.annotation.MessageContextMenuItem;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.ConversationFragment;
import cn.brimetec.chat.kit.conversation.forward.ForwardActivity;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.core.MessageDirection;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.Glide;
import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;

/**
 * 普通消息（有发送者头像的消息气泡）的 ViewHolder：显示发送者头像和群聊中的名字、发送状态（发送中、失败可重发），
 * 多选模式下的选择框，以及通用的上下文菜单项：转发、引用、撤回、私聊、多选。
 */
public abstract class NormalMessageContentViewHolder extends MessageContentViewHolder {
    /**
     * One minute in milliseconds; the recall window for members without group privileges.
     */
    private static final long RECALL_TIME_LIMIT = 60 * 1000;

    @BindView(R.id.portraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    @BindView(R.id.errorLinearLayout)
    LinearLayout errorLinearLayout;

    public NormalMessageContentViewHolder(ConversationFragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UiMessage message, int position) {
        super.onBind(message, position);
        Message msg = message.message;
        // Runs after super.onBind, so the subclass content is already drawn when sender and status
        // are set.
        setSenderInfo(msg);
        setSendStatus(msg);
        // The checkbox is shown only when the fragment is in multi-select mode and this holder
        // allows selection. Its checked state comes from UiMessage because row views are reused.
        boolean multi = fragment.isMultiMessageMode() && checkable(message);
        checkBox.setVisibility(multi ? View.VISIBLE : View.GONE);
        checkBox.setChecked(message.isChecked);
        // The base highlightItem clears isFocus, so the highlight happens only on the first bind
        // after focusing.
        if (message.isFocus) {
            highlightItem(itemView, message);
        }
    }

    private void setSenderInfo(Message msg) {
        UserInfo sender = ChatManager.Instance().getUserInfo(msg.sender, false);
        String portrait = sender == null ? null : sender.portrait;
        Glide.with(fragment).load(portrait).placeholder(R.mipmap.avatar_def).error(R.mipmap.avatar_def).into(portraitImageView);
        // The name is shown only for received messages in group conversations; elsewhere it is
        // hidden and left untouched.
        boolean showName = msg.direction == MessageDirection.Receive && msg.conversation.type == Conversation.ConversationType.Group;
        nameTextView.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            nameTextView.setText(ChatManager.Instance().getUserDisplayName(msg.sender));
        }
    }

    protected void setSendStatus(Message message) {
        boolean send = message.direction == MessageDirection.Send;
        // The spinner appears only for own messages in Sending and the error view only for
        // Send_Failure; both are hidden for received messages.
        progressBar.setVisibility(send && message.status == MessageStatus.Sending ? View.VISIBLE : View.GONE);
        errorLinearLayout.setVisibility(send && message.status == MessageStatus.Send_Failure ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean checkable(UiMessage message) {
        return true;
    }

    // 发送失败的消息，确认后重新发送
    @OnClick(R.id.errorLinearLayout)
    public void onRetryClick(View itemView) {
        // Resends through the view model only after the user confirms; cancel does nothing.
        new AlertDialog.Builder(fragment.getContext())
                .setMessage("重新发送?")
                .setNegativeButton("取消", null)
                .setPositiveButton("重发", (dialog, which) -> messageViewModel.resendMessage(message.message))
                .show();
    }

    @OnClick(R.id.checkbox)
    public void onCheckClick(View view) {
        // Copies the checkbox state into UiMessage, so the selection outlives the row view.
        message.isChecked = checkBox.isChecked();
    }

    @MessageContextMenuItem(tag = "forward", priority = 11)
    public void forward(View itemView, UiMessage message) {
        Intent intent = new Intent(fragment.getContext(), ForwardActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<Message> messages = new ArrayList<>();
        messages.add(message.message);
        // The forward screen receives a list under "sub" inside the "bundle" extra, even for a
        // single message.
        bundle.putParcelableArrayList("sub", messages);
        intent.putExtra("bundle", bundle);
        fragment.startActivity(intent);
    }

    // 引用这条消息，随下一条文字消息发出
    @MessageContextMenuItem(tag = "quote", priority = 12)
    public void quote(View itemView, UiMessage message) {
        fragment.getInputPanel().quoteMessage(message.message);
    }

    @MessageContextMenuItem(tag = "recall", confirm = true, priority = 13)
    public void recall(View itemView, UiMessage message) {
        messageViewModel.recallMessage(message.message);
    }

    // 频道中收到的消息，与发送者单聊
    @MessageContextMenuItem(tag = "chanelPrivateChat", priority = 14)
    public void chanelPrivateChat(View itemView, UiMessage message) {
        Intent intent = new Intent(fragment.getContext(), ConversationActivity.class);
        intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Single, message.message.sender));
        intent.putExtra("conversationTitle", ChatManager.Instance().getUserDisplayName(message.message.sender));
        fragment.startActivity(intent);
    }

    @MessageContextMenuItem(tag = "multiCheck", priority = 15)
    public void multiCheck(View itemView, UiMessage message) {
        fragment.toggleMultiMessageMode(message);
    }

    // 撤回：群主和管理员可撤回群里的任何消息，其他人只能撤回自己 1 分钟内发出的消息。私聊只用于频道中收到的消息。
    @Override
    public boolean contextMenuItemFilter(UiMessage uiMessage, String tag) {
        // Returns true to hide an item. For recall, the group owner, and any member whose type is
        // not Normal, may always recall in a group. Everyone else sees recall only for their own
        // sent messages less than one minute old.
        Message msg = uiMessage.message;
        String me = ChatManager.Instance().getUserId();
        if ("recall".equals(tag)) {
            if (msg.conversation.type == Conversation.ConversationType.Group) {
                GroupInfo groupInfo = ChatManager.Instance().getGroupInfo(msg.conversation.target, false);
                if (groupInfo != null && TextUtils.equals(me, groupInfo.owner)) {
                    return false;
                }
                // Walks the member list to find the current user's own entry.
                for (GroupMember member : ChatManager.Instance().getGroupMembers(msg.conversation.target, false)) {
                    if (member.memberId.equals(me) && member.type != GroupMember.GroupMemberType.Normal) {
                        return false;
                    }
                }
            }
            // Converts server time to the local clock by subtracting the server delta. Example:
            // sent 30 s ago gives 30 000 < 60 000, so recall shows; at 61 s it is hidden.
            long sentAt = msg.serverTime - ChatManager.Instance().getServerDeltaTime();
            return !(msg.direction == MessageDirection.Send && TextUtils.equals(msg.sender, me)
                    && System.currentTimeMillis() - sentAt < RECALL_TIME_LIMIT);
        } else if ("chanelPrivateChat".equals(tag)) {
            // Shown only for messages received in channel conversations.
            return msg.conversation.type != Conversation.ConversationType.Channel || msg.direction != MessageDirection.Receive;
        } else if ("quote".equals(tag)) {
            // Quote is hidden when the message has no server uid, i.e. messageUid is 0.
            return msg.messageUid == 0;
        } else if ("multiCheck".equals(tag)) {
            // Multi-select is offered only where this holder allows selection.
            return !checkable(uiMessage);
        }
        // Any other tag, such as forward, is never hidden here.
        return false;
    }

    @Override
    public String contextMenuTitle(Context context, String tag) {
        switch (tag) {
            case "forward":
                return "转发";
            case "quote":
                return "引用";
            case "recall":
                return "撤回";
            case "chanelPrivateChat":
                return "私聊";
            case "multiCheck":
                return "多选";
            default:
                // Unknown tags fall back to the base, which returns the tag itself as the label.
                return super.contextMenuTitle(context, tag);
        }
    }
}
