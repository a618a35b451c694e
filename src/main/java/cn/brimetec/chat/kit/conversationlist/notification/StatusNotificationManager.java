/*
 * Builds two maps once, in the private constructor of the single eagerly made instance: one from
 * each notification class to its holder class, one to its layout id. The key is the class named in
 * the holder's annotation, and lookups use the notification's exact runtime class.
 */
package cn.brimetec.chat.kit.conversationlist.notification;

import cn.brimetec.chat.kit.annotation.StatusNotificationType;
import cn.brimetec.chat.kit.conversationlist.notification.viewholder.ConnectionNotificationViewHolder;
import cn.brimetec.chat.kit.conversationlist.notification.viewholder.PCOnlineNotificationViewHolder;
import cn.brimetec.chat.kit.conversationlist.notification.viewholder.StatusNotificationViewHolder;

import com.dralaro.smart_beijinggovernmentaffairsplatform.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows which view holder, with which layout, shows each kind of status notification: a holder
 * declares the kind it shows with @StatusNotificationType.
 */
public class StatusNotificationManager {
    private static final StatusNotificationManager INSTANCE = new StatusNotificationManager();

    private final Map<Class<?>, Class<? extends StatusNotificationViewHolder>> viewHolders = new HashMap<>();
    private final Map<Class<?>, Integer> layouts = new HashMap<>();

    private StatusNotificationManager() {
        registerNotificationViewHolder(ConnectionNotificationViewHolder.class, R.layout.conversationlist_item_notification_connection_status);
        registerNotificationViewHolder(PCOnlineNotificationViewHolder.class, R.layout.conversationlist_item_notification_pc_online);
    }

    public static StatusNotificationManager getInstance() {
        return INSTANCE;
    }

    private void registerNotificationViewHolder(Class<? extends StatusNotificationViewHolder> holderClass, int layoutResId) {
        // A holder without @StatusNotificationType fails here with NullPointerException;
        // registering a second holder for the same notification class replaces the first.
        Class<?> notificationClass = holderClass.getAnnotation(StatusNotificationType.class).value();
        viewHolders.put(notificationClass, holderClass);
        layouts.put(notificationClass, layoutResId);
    }

    public Class<? extends StatusNotificationViewHolder> getNotificationViewHolder(StatusNotification notification) {
        // The lookup is by exact class, so a subclass of a registered notification class gets
        // null.
        return viewHolders.get(notification.getClass());
    }

    public int getNotificationViewHolderLayoutResId(StatusNotification notification) {
        // Pass only registered notification classes; for any other the map yields null, and
        // unboxing it to int throws.
        return layouts.get(notification.getClass());
    }
}
