package cn.brimetec.chat.kit.conversationlist.notification;

/**
 * A status shown above the conversation list (connection state, desktop session, ...).
 * StatusNotificationManager finds the view holder that shows each kind.
 */
public abstract class StatusNotification {
}
