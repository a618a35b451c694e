/*
 * onBind fills the parts common to every conversation row, then calls onBindConversationInfo for
 * the subclass's own parts. The info bound last is kept for onClick and for the title passed to
 * the opened chat. ButterKnife binds the views in the constructor, before any onBind.
 * ConversationListAdapter finds the public removeConversation by reflection and shows it in the
 * long-press menu of subclasses that enable one.
 */
package cn.brimetec.chat.kit.conversationlist.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversationlist.ConversationContextMenuItem;
import cn.brimetec.chat.kit.conversationlist.ConversationListAdapter;
import cn.brimetec.chat.kit.third.utils.TimeUtils;
import cn.wildfirechat.message.core.MessageStatus;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.park.MessageCenterActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.views.PortraitView;

/**
 * A row of the conversation list: the time, the last message, the unread count (a dot when the
 * conversation is muted), whether it is muted and whether the last message failed to send; subclasses show the name and portrait of their kind of
 * conversation. A tap opens the conversation (the subscriptions row opens the message centre).
 */
public abstract class ConversationViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.timeTextView)
    TextView timeTextView;
    @BindView(R.id.portraitImageView)
    PortraitView portraitImageView;
    @BindView(R.id.slient)
    ImageView silentImageView;
    @BindView(R.id.unreadCountTextView)
    TextView unreadCountTextView;
    @BindView(R.id.redDotView)
    View redDotView;
    @BindView(R.id.contentTextView)
    TextView contentTextView;
    @BindView(R.id.promptTextView)
    TextView promptTextView;
    @BindView(R.id.statusImageView)
    ImageView statusImageView;

    protected Fragment fragment;
    /**
     * The adapter that made this holder; removeConversation casts it to ConversationListAdapter.
     */
    protected RecyclerView.Adapter adapter;
    /**
     * Set by onBind and read by onClick, so a row must be bound before it is tapped.
     */
    protected ConversationInfo conversationInfo;

    public ConversationViewHolder(Fragment fragment, RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    public void onBind(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
        // A timestamp of zero or less shows no time.
        timeTextView.setText(conversationInfo.timestamp > 0 ? TimeUtils.getMsgFormatTime(conversationInfo.timestamp) : "");
        contentTextView.setText(conversationInfo.lastMessage == null ? "" : conversationInfo.lastMessage.digest());
        int unread = conversationInfo.unreadCount.unread;
        // A muted conversation shows its unread messages as a dot, not a count.
        boolean silent = conversationInfo.isSilent;
        unreadCountTextView.setVisibility(unread > 0 && !silent ? View.VISIBLE : View.GONE);
        // Example: 150 unread shows "99+" and 7 shows "7"; the text is set even when the view is
        // hidden.
        unreadCountTextView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // Example: 3 unread in a muted conversation hides the count and shows the red dot instead.
        redDotView.setVisibility(unread > 0 && silent ? View.VISIBLE : View.GONE);
        silentImageView.setVisibility(silent ? View.VISIBLE : View.GONE);
        // This class always hides the prompt.
        promptTextView.setVisibility(View.GONE);
        boolean failed = conversationInfo.lastMessage != null && conversationInfo.lastMessage.status == MessageStatus.Send_Failure;
        statusImageView.setVisibility(failed ? View.VISIBLE : View.GONE);
        // Runs last, so a subclass can change any view set above.
        onBindConversationInfo(conversationInfo);
    }

    protected abstract void onBindConversationInfo(ConversationInfo conversationInfo);

    public void onClick(View itemView) {
        Intent intent;
        // Channel2 is the folded subscriptions row made by ConversationListViewModel, which opens
        // the message centre instead of a chat.
        if (conversationInfo.conversation.type == Conversation.ConversationType.Channel2) {
            intent = new Intent(fragment.getActivity(), MessageCenterActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), ConversationActivity.class);
            intent.putExtra("conversation", conversationInfo.conversation);
            // The title is whatever the subclass put in nameTextView.
            intent.putExtra("conversationTitle", nameTextView.getText().toString());
        }
        fragment.startActivity(intent);
    }

    @ConversationContextMenuItem(title = "删除该聊天")
    public void removeConversation(View itemView, ConversationInfo conversationInfo) {
        // false is the flag that ConversationListViewModel passes as clearMsg; the adapter's row
        // is then removed directly.
        ChatManager.Instance().removeConversation(conversationInfo.conversation, false);
        ((ConversationListAdapter) adapter).removeConversation(conversationInfo);
    }
}
