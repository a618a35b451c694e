package cn.brimetec.chat.kit.conversationlist.notification.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.brimetec.chat.kit.conversationlist.notification.StatusNotification;

/**
 * Shows one status notification in the view inflated from its layout. Subclasses keep a public
 * (Fragment) constructor, by which StatusNotificationContainerViewHolder makes them.
 */
public abstract class StatusNotificationViewHolder {
    protected Fragment fragment;

    public StatusNotificationViewHolder(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onBind(View itemView, StatusNotification statusNotification);
}
