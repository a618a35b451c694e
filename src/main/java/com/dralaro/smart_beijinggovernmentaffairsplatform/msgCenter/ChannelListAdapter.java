/*
 * Lists channel conversations below an optional header row of status notifications.
 * setConversationInfos and updateStatusNotification replace the data and redraw everything.
 * Positions are offset by headerCount, which is 1 when any notification exists and 0 otherwise.
 * Tapping a row opens ConversationActivity with the conversation and the name shown in the row. A
 * long press collects every public method of the row holder annotated with
 * ConversationContextMenuItem, sorts them, lists their titles in a dialog and invokes the chosen
 * one reflectively with the row view and the conversation.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.msgCenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversationlist.ConversationContextMenuItem;
import cn.brimetec.chat.kit.conversationlist.notification.StatusNotification;
import cn.brimetec.chat.kit.conversationlist.viewholder.StatusNotificationContainerViewHolder;
import cn.wildfirechat.model.ConversationInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 频道会话列表：有状态通知（连接中、网络不可用等）时第一行显示它们，其后每个频道会话一行；
 * 点击打开频道会话，长按弹出 MsgCenterItemViewHolder 的菜单项（按优先级排列）。
 */
public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: the single notification header row, and a conversation row.
     */
    private static final int TYPE_STATUS_NOTIFICATION = 0;
    private static final int TYPE_CONVERSATION = 1;

    private final Fragment fragment;
    private final List<ConversationInfo> conversationInfos = new ArrayList<>();
    /**
     * Not final, because updateStatusNotification swaps in the caller's list instead of copying
     * it. Changes the caller later makes to that list show up on the next bind.
     */
    private List<StatusNotification> statusNotifications = new ArrayList<>();

    public ChannelListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setConversationInfos(List<ConversationInfo> infos) {
        // Copied into the adapter's own list, so the caller's list can change afterwards without
        // affecting the rows. null clears them.
        conversationInfos.clear();
        if (infos != null) {
            conversationInfos.addAll(infos);
        }
        notifyDataSetChanged();
    }

    public void updateStatusNotification(List<StatusNotification> notifications) {
        statusNotifications = notifications == null ? new ArrayList<>() : notifications;
        notifyDataSetChanged();
    }

    private int headerCount() {
        // All notifications share one container row, so the header is at most one row however many
        // notifications there are.
        return statusNotifications.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_STATUS_NOTIFICATION : TYPE_CONVERSATION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_STATUS_NOTIFICATION) {
            return new StatusNotificationContainerViewHolder(inflater.inflate(R.layout.conversationlist_item_notification_container, parent, false));
        }
        return new MsgCenterItemViewHolder(inflater.inflate(R.layout.msgcenter_item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StatusNotificationContainerViewHolder) {
            ((StatusNotificationContainerViewHolder) holder).onBind(fragment, holder.itemView, statusNotifications);
            return;
        }
        // Removes the header offset. With a header row, position 3 maps to conversationInfos index
        // 2; without one, it maps to index 3.
        int index = position - headerCount();
        ConversationInfo info = conversationInfos.get(index);
        MsgCenterItemViewHolder itemHolder = (MsgCenterItemViewHolder) holder;
        // The second argument is true only for the last conversation row.
        itemHolder.onBind(info, index == conversationInfos.size() - 1);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(fragment.getContext(), ConversationActivity.class);
            intent.putExtra("conversation", info.conversation);
            // The title is taken from what the row currently shows, so it matches the name
            // displayed by the holder's onBind.
            intent.putExtra("conversationTitle", itemHolder.nameTextView.getText().toString());
            fragment.startActivity(intent);
        });
        holder.itemView.setOnLongClickListener(v -> onLongClick(itemHolder, info));
    }

    private boolean onLongClick(MsgCenterItemViewHolder holder, ConversationInfo info) {
        List<ContextMenuItemWrapper> items = new ArrayList<>();
        // getMethods returns public methods only, including inherited ones, in no guaranteed
        // order; that is why the list is sorted next.
        for (Method method : holder.getClass().getMethods()) {
            ConversationContextMenuItem menuItem = method.getAnnotation(ConversationContextMenuItem.class);
            if (menuItem != null) {
                items.add(new ContextMenuItemWrapper(menuItem, method));
            }
        }
        // ChannelContextMenuComparator fixes the order in which the titles appear.
        Collections.sort(items, ChannelContextMenuComparator.INSTANCE);
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).menuItem.title();
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(titles, (dialog, which) -> {
                    try {
                        // Each annotated method must take a View and a ConversationInfo, in that
                        // order. A method with other parameters makes invoke throw
                        // IllegalArgumentException.
                        items.get(which).method.invoke(holder, holder.itemView, info);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // Reflection failures, including exceptions thrown by the menu method
                        // itself, are rethrown unchecked from the dialog click.
                        throw new IllegalStateException(e);
                    }
                })
                .show();
        // Returning true marks the long press as handled, so no ordinary click follows it.
        return true;
    }

    @Override
    public int getItemCount() {
        // The header row plus one row per conversation. With 2 notifications and 5 conversations
        // this is 6.
        return headerCount() + conversationInfos.size();
    }

    /**
     * Pairs an annotation with the method it marks, so the dialog can show the title and later
     * call the method.
     */
    public static class ContextMenuItemWrapper {
        public final ConversationContextMenuItem menuItem;
        public final Method method;

        public ContextMenuItemWrapper(ConversationContextMenuItem menuItem, Method method) {
            this.menuItem = menuItem;
            this.method = method;
        }
    }
}
