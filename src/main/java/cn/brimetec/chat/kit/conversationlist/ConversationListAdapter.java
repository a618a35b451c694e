/*
 * Keeps two row sources, statusNotifications and conversationInfos, and maps list positions onto
 * them. Position 0 is the notification container while any notification exists, and each later
 * position minus headerCount indexes conversationInfos. The index of a holder class in
 * VIEW_HOLDERS doubles as its view type, so getItemViewType, onCreateViewHolder and the filter in
 * setConversationInfos all depend on that list's order. Holders are built by reflection through a
 * (Fragment, Adapter, View) constructor, and context menus by reflection over the holder's public
 * methods.
 */
package cn.brimetec.chat.kit.conversationlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.annotation.ConversationInfoType;
import cn.brimetec.chat.kit.annotation.EnableContextMenu;
import cn.brimetec.chat.kit.conversationlist.notification.StatusNotification;
import cn.brimetec.chat.kit.conversationlist.viewholder.ConversationViewHolder;
import cn.brimetec.chat.kit.conversationlist.viewholder.GroupConversationViewHolder;
import cn.brimetec.chat.kit.conversationlist.viewholder.MsgCenterConversationViewHolder;
import cn.brimetec.chat.kit.conversationlist.viewholder.SingleConversationViewHolder;
import cn.brimetec.chat.kit.conversationlist.viewholder.StatusNotificationContainerViewHolder;
import cn.wildfirechat.model.ConversationInfo;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversation list: a row of status notifications while there are any, then a row per
 * conversation, drawn by the view holder whose @ConversationInfoType names the conversation's type
 * and line (conversations of other kinds are left out). A long press on a row of a holder with
 * @EnableContextMenu offers the holder's @ConversationContextMenuItem methods.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shares the value -1 with the "no holder" result of viewHolderType; the two never meet only
     * because setConversationInfos drops conversations without a holder.
     */
    private static final int TYPE_STATUS_NOTIFICATION = -1;
    private static final List<Class<? extends ConversationViewHolder>> VIEW_HOLDERS = new ArrayList<>();

    static {
        VIEW_HOLDERS.add(SingleConversationViewHolder.class);
        VIEW_HOLDERS.add(GroupConversationViewHolder.class);
        VIEW_HOLDERS.add(MsgCenterConversationViewHolder.class);
    }

    private final Fragment fragment;
    private final List<ConversationInfo> conversationInfos = new ArrayList<>();
    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<StatusNotification> statusNotifications = new ArrayList<>();

    public ConversationListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setConversationInfos(List<ConversationInfo> infos) {
        conversationInfos.clear();
        if (infos != null) {
            for (ConversationInfo info : infos) {
                // Only conversations that some holder can draw are kept, so getItemViewType never
                // returns -1 for a conversation row.
                if (viewHolderType(info) >= 0) {
                    conversationInfos.add(info);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void updateStatusNotification(List<StatusNotification> notifications) {
        statusNotifications = notifications == null ? new ArrayList<>() : notifications;
        notifyDataSetChanged();
    }

    public void removeConversation(ConversationInfo conversationInfo) {
        // Removes the first entry equal to the given info and redraws the whole list.
        conversationInfos.remove(conversationInfo);
        notifyDataSetChanged();
    }

    private int headerCount() {
        // All notifications share one row, so the header is one row or none.
        return statusNotifications.isEmpty() ? 0 : 1;
    }

    // The index of the holder that draws the conversation, -1 for none.
    private static int viewHolderType(ConversationInfo info) {
        for (int i = 0; i < VIEW_HOLDERS.size(); i++) {
            ConversationInfoType type = VIEW_HOLDERS.get(i).getAnnotation(ConversationInfoType.class);
            if (type.type() == info.conversation.type && type.line() == info.conversation.line) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_STATUS_NOTIFICATION;
        }
        // Example: with notifications showing, position 3 is conversationInfos index 2.
        return viewHolderType(conversationInfos.get(position - headerCount()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_STATUS_NOTIFICATION) {
            return new StatusNotificationContainerViewHolder(inflater.inflate(R.layout.conversationlist_item_notification_container, parent, false));
        }
        View itemView = inflater.inflate(R.layout.conversationlist_item_conversation, parent, false);
        try {
            // viewType here is an index into VIEW_HOLDERS; a missing constructor, or one that
            // throws, ends in IllegalStateException.
            return VIEW_HOLDERS.get(viewType).getConstructor(Fragment.class, RecyclerView.Adapter.class, View.class)
                    .newInstance(fragment, this, itemView);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new IllegalStateException("cannot create " + VIEW_HOLDERS.get(viewType), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The container row is recognised by its class and is given the whole notification list.
        if (holder instanceof StatusNotificationContainerViewHolder) {
            ((StatusNotificationContainerViewHolder) holder).onBind(fragment, holder.itemView, statusNotifications);
            return;
        }
        ConversationViewHolder conversationViewHolder = (ConversationViewHolder) holder;
        ConversationInfo info = conversationInfos.get(position - headerCount());
        conversationViewHolder.onBind(info);
        // Listeners are set on every bind because holders are recycled, and the click must reach
        // the holder bound to this info.
        holder.itemView.setOnClickListener(conversationViewHolder::onClick);
        // Without @EnableContextMenu this adapter sets no long-press listener.
        if (holder.getClass().isAnnotationPresent(EnableContextMenu.class)) {
            holder.itemView.setOnLongClickListener(v -> showContextMenu(conversationViewHolder, info));
        }
    }

    private boolean showContextMenu(ConversationViewHolder holder, ConversationInfo info) {
        List<ContextMenuItemWrapper> items = new ArrayList<>();
        // getMethods lists public methods, inherited ones included, so a menu item declared in
        // ConversationViewHolder appears for every subclass.
        for (Method method : holder.getClass().getMethods()) {
            ConversationContextMenuItem menuItem = method.getAnnotation(ConversationContextMenuItem.class);
            if (menuItem != null) {
                items.add(new ContextMenuItemWrapper(menuItem, method));
            }
        }
        if (items.isEmpty()) {
            // Returning false leaves the long press unconsumed when the holder offers no items.
            return false;
        }
        // Sorting before building titles keeps titles[i] and items.get(i) aligned, so the dialog's
        // which picks the matching method.
        Collections.sort(items, ContextMenuItemComparator.INSTANCE);
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).menuItem.title();
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setItems(titles, (dialog, which) -> {
                    try {
                        // The annotated method must take (View, ConversationInfo); a failure
                        // inside it is rethrown unchecked.
                        items.get(which).method.invoke(holder, holder.itemView, info);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException(e);
                    }
                })
                .show();
        return true;
    }

    @Override
    public int getItemCount() {
        return headerCount() + conversationInfos.size();
    }

    /**
     * Pairs a menu annotation with the method it marks, so the two stay together through sorting.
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
