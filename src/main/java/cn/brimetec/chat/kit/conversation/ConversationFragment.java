package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.multimsg.MultiMessageAction;
import cn.brimetec.chat.kit.conversation.multimsg.QuickForwardMultiMessageAction;
import cn.brimetec.chat.kit.third.utils.UIUtils;
import cn.brimetec.chat.kit.viewmodel.MessageViewModel;
import cn.brimetec.chat.kit.widget.InputAwareLayout;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一个会话的消息页面：消息列表（下拉加载更早的消息）、未读提示、输入面板，以及多选消息后的操作栏。
 * 新收到的和刚发出的消息、消息状态变化、撤回都通过 MessageViewModel 实时显示。
 */
public class ConversationFragment extends Fragment {
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.rootLinearLayout)
    InputAwareLayout rootLinearLayout;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.msgRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_noMsg)
    ImageView tv_noMsg;
    @BindView(R.id.inputPanelFrameLayout)
    ConversationInputPanel inputPanel;
    @BindView(R.id.multiMessageActionContainerLinearLayout)
    LinearLayout multiMessageActionContainerLinearLayout;
    @BindView(R.id.unreadCountLinearLayout)
    LinearLayout unreadCountLinearLayout;
    @BindView(R.id.unreadCountTextView)
    TextView unreadCountTextView;
    @BindView(R.id.unreadMentionCountTextView)
    TextView unreadMentionCountTextView;

    private Conversation conversation;
    private ConversationMessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    private MessageViewModel messageViewModel;
    private boolean multiMessageMode;
    private int unreadCount;
    private final List<MultiMessageAction> multiMessageActions = Collections.singletonList(new QuickForwardMultiMessageAction());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_fragment, container, false);
        ButterKnife.bind(this, view);
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        adapter = new ConversationMessageAdapter(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this::loadOlderMessages);
        inputPanel.init(this, rootLinearLayout, messageViewModel);
        unreadMentionCountTextView.setVisibility(View.GONE);

        messageViewModel.messageLiveData().observe(getViewLifecycleOwner(), uiMessage -> {
            if (isCurrent(uiMessage.message)) {
                adapter.addNewMessage(uiMessage);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                tv_noMsg.setVisibility(View.GONE);
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    ChatManager.Instance().clearUnreadStatus(conversation);
                }
            }
        });
        messageViewModel.messageUpdateLiveData().observe(getViewLifecycleOwner(), uiMessage -> {
            if (isCurrent(uiMessage.message)) {
                adapter.updateMessage(uiMessage);
            }
        });
        if (conversation != null) {
            loadConversation();
        }
        return view;
    }

    public void setupConversation(Conversation conversation) {
        this.conversation = conversation;
        if (adapter != null) {
            loadConversation();
        }
    }

    public Conversation getConversation() {
        return conversation;
    }

    private void loadConversation() {
        exitMultiMessageMode();
        inputPanel.setupConversation(conversation);
        ConversationInfo info = ChatManager.Instance().getConversation(conversation);
        unreadCount = info == null ? 0 : info.unreadCount.unread;
        List<UiMessage> messages = messageViewModel.getMessages(conversation, 0, Math.max(PAGE_SIZE, unreadCount));
        adapter.setMessages(messages);
        recyclerView.scrollToPosition(messages.size() - 1);
        tv_noMsg.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        // 有未读消息时提示，点击跳到第一条未读消息
        unreadCountLinearLayout.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        unreadCountTextView.setText(unreadCount + "条新消息");
        ChatManager.Instance().clearUnreadStatus(conversation);
    }

    private boolean isCurrent(Message message) {
        return conversation != null && conversation.equals(message.conversation);
    }

    private void loadOlderMessages() {
        List<UiMessage> messages = adapter.getMessages();
        long first = messages.isEmpty() ? 0 : messages.get(0).message.messageId;
        List<UiMessage> older = first == 0 ? new ArrayList<>() : messageViewModel.getMessages(conversation, first, PAGE_SIZE);
        adapter.addMessagesAtHead(older);
        swipeRefreshLayout.setRefreshing(false);
    }

    void onUnreadCountTextViewClick() {
        unreadCountLinearLayout.setVisibility(View.GONE);
        recyclerView.scrollToPosition(Math.max(0, adapter.getItemCount() - unreadCount));
    }

    // 点击消息区域时收起软键盘和输入面板
    boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            inputPanel.collapse();
        }
        return false;
    }

    public ConversationInputPanel getInputPanel() {
        return inputPanel;
    }

    public boolean isMultiMessageMode() {
        return multiMessageMode;
    }

    // 进入多选模式，先选中这条消息
    public void toggleMultiMessageMode(UiMessage message) {
        multiMessageMode = true;
        message.isChecked = true;
        inputPanel.collapse();
        inputPanel.setVisibility(View.GONE);
        multiMessageActionContainerLinearLayout.removeAllViews();
        for (MultiMessageAction action : multiMessageActions) {
            action.onBind(this, conversation);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.conversation_ext_item, multiMessageActionContainerLinearLayout, false);
            ((ImageView) item.findViewById(R.id.extIconImageView)).setImageResource(action.iconResId());
            ((TextView) item.findViewById(R.id.extTitleTextView)).setText(action.title(getContext()));
            item.setOnClickListener(v -> onMultiMessageAction(action));
            multiMessageActionContainerLinearLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        multiMessageActionContainerLinearLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void onMultiMessageAction(MultiMessageAction action) {
        List<UiMessage> checked = adapter.getCheckedMessages();
        if (checked.isEmpty()) {
            UIUtils.showToast("请至少选择一条消息");
            return;
        }
        if (action.confirm()) {
            new AlertDialog.Builder(getContext())
                    .setMessage(action.confirmPrompt())
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        action.onClick(checked);
                        exitMultiMessageMode();
                    })
                    .show();
        } else {
            action.onClick(checked);
            exitMultiMessageMode();
        }
    }

    // 退出多选模式；返回 false 表示本来就不在多选模式
    public boolean exitMultiMessageMode() {
        if (!multiMessageMode) {
            return false;
        }
        multiMessageMode = false;
        for (UiMessage message : adapter.getMessages()) {
            message.isChecked = false;
        }
        multiMessageActionContainerLinearLayout.setVisibility(View.GONE);
        inputPanel.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversation == null) {
            return;
        }
        // 聊天记录在详情页被清空后回到这里
        if (adapter.getItemCount() > 0 && messageViewModel.getMessages(conversation, 0, 1).isEmpty()) {
            loadConversation();
        }
        ChatManager.Instance().clearUnreadStatus(conversation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (!inputPanel.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
