package cn.brimetec.chat.kit.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.annotation.MessageContextMenuItem;
import cn.brimetec.chat.kit.conversation.message.model.UiMessage;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageContentViewHolder;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageViewHolderManager;
import cn.brimetec.chat.kit.conversation.message.viewholder.NormalMessageContentViewHolder;
import cn.wildfirechat.message.core.MessageDirection;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话页面的消息列表。每条消息的 ViewHolder 和布局由 MessageViewHolderManager 按消息类型给出：
 * 普通消息的内容布局放进带头像、发送状态的外框（conversation_item_message_container_send/receive）中。
 * ViewHolder 标注了 @EnableContextMenu 时，长按弹出它的 @MessageContextMenuItem 菜单项。
 */
public class ConversationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ConversationFragment fragment;
    private List<UiMessage> messages = new ArrayList<>();

    public ConversationMessageAdapter(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    public List<UiMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<UiMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    // 加载更早的消息
    public void addMessagesAtHead(List<UiMessage> older) {
        messages.addAll(0, older);
        notifyItemRangeInserted(0, older.size());
    }

    public void addNewMessage(UiMessage message) {
        if (indexOf(message.message.messageId) >= 0) {
            updateMessage(message);
            return;
        }
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    public void updateMessage(UiMessage message) {
        int index = indexOf(message.message.messageId);
        if (index >= 0) {
            messages.get(index).message = message.message;
            notifyItemChanged(index);
        }
    }

    public List<UiMessage> getCheckedMessages() {
        List<UiMessage> checked = new ArrayList<>();
        for (UiMessage message : messages) {
            if (message.isChecked) {
                checked.add(message);
            }
        }
        return checked;
    }

    private int indexOf(long messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).message.messageId == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    // 消息类型 * 2，收到的消息再 + 1
    @Override
    public int getItemViewType(int position) {
        UiMessage message = messages.get(position);
        int receive = message.message.direction == MessageDirection.Receive ? 1 : 0;
        return message.message.content.getMessageContentType() * 2 + receive;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MessageViewHolderManager manager = MessageViewHolderManager.getInstance();
        int contentType = viewType >> 1;
        boolean receive = (viewType & 1) == 1;
        Class<? extends MessageContentViewHolder> holderClass = manager.getMessageContentViewHolder(contentType);
        int contentLayout = receive ? manager.receiveLayoutResId(contentType) : manager.sendLayoutResId(contentType);
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        View itemView;
        View contentView;
        if (NormalMessageContentViewHolder.class.isAssignableFrom(holderClass)) {
            itemView = inflater.inflate(receive ? R.layout.conversation_item_message_container_receive
                    : R.layout.conversation_item_message_container_send, parent, false);
            ViewGroup contentFrame = itemView.findViewById(R.id.contentFrameLayout);
            contentView = inflater.inflate(contentLayout, contentFrame, false);
            contentFrame.addView(contentView);
        } else {
            itemView = inflater.inflate(contentLayout, parent, false);
            contentView = itemView;
        }
        MessageContentViewHolder holder;
        try {
            holder = holderClass.getConstructor(ConversationFragment.class, RecyclerView.Adapter.class, View.class)
                    .newInstance(fragment, this, itemView);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass, e);
        }
        if (holderClass.isAnnotationPresent(EnableContextMenu.class)) {
            View.OnLongClickListener listener = v -> {
                int position = holder.getAdapterPosition();
                if (position < 0 || fragment.isMultiMessageMode()) {
                    return false;
                }
                showContextMenu(holder, itemView, messages.get(position));
                return true;
            };
            contentView.setOnLongClickListener(listener);
            setLongClickOnChildren(contentView, listener);
        }
        return holder;
    }

    // 可点击的子视图（卡片）会吃掉长按，因此给它们也设置长按
    private void setLongClickOnChildren(View view, View.OnLongClickListener listener) {
        if (view.isClickable()) {
            view.setOnLongClickListener(listener);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setLongClickOnChildren(group.getChildAt(i), listener);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MessageContentViewHolder) holder).onBind(messages.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((MessageContentViewHolder) holder).onViewRecycled();
    }

    private static class MenuItem {
        final Method method;
        final MessageContextMenuItem annotation;

        MenuItem(Method method, MessageContextMenuItem annotation) {
            this.method = method;
            this.annotation = annotation;
        }
    }

    // 长按菜单：ViewHolder 的 @MessageContextMenuItem 方法中未被 contextMenuItemFilter 过滤的，按 priority 排序
    private List<MenuItem> menuItems(MessageContentViewHolder holder, UiMessage message) {
        List<MenuItem> items = new ArrayList<>();
        for (Method method : holder.getClass().getMethods()) {
            MessageContextMenuItem annotation = method.getAnnotation(MessageContextMenuItem.class);
            if (annotation != null && !holder.contextMenuItemFilter(message, annotation.tag())) {
                items.add(new MenuItem(method, annotation));
            }
        }
        Collections.sort(items, (a, b) -> Integer.compare(a.annotation.priority(), b.annotation.priority()));
        return items;
    }

    private void showContextMenu(MessageContentViewHolder holder, View itemView, UiMessage message) {
        List<MenuItem> items = menuItems(holder, message);
        if (items.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<>();
        for (MenuItem item : items) {
            titles.add(holder.contextMenuTitle(fragment.getContext(), item.annotation.tag()));
        }
        new AlertDialog.Builder(fragment.getContext())
                .setItems(titles.toArray(new String[0]), (dialog, position) -> {
                    MenuItem item = items.get(position);
                    if (item.annotation.confirm()) {
                        new AlertDialog.Builder(fragment.getContext())
                                .setMessage("确定" + titles.get(position) + "?")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", (d, which) -> invoke(item, holder, itemView, message))
                                .show();
                    } else {
                        invoke(item, holder, itemView, message);
                    }
                })
                .show();
    }

    private static void invoke(MenuItem item, MessageContentViewHolder holder, View itemView, UiMessage message) {
        try {
            item.method.invoke(holder, itemView, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("context menu " + item.annotation.tag(), e);
        }
    }
}
