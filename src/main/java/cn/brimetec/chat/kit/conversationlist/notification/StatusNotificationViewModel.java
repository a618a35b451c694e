/*
 * Keeps an ordered list of notifications and, after each change that alters it, sets the list
 * itself as the LiveData value. Observers therefore get the live list, while getNotificationItems
 * hands out a copy.
 */
package cn.brimetec.chat.kit.conversationlist.notification;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The status notifications shown above the conversation lists; statusNotificationLiveData tells of
 * each change. A notification equal to one shown takes its place.
 */
public class StatusNotificationViewModel extends ViewModel {
    private final List<StatusNotification> notificationItems = new ArrayList<>();
    private final MutableLiveData<Object> statusNotificationLiveData = new MutableLiveData<>();

    public MutableLiveData<Object> statusNotificationLiveData() {
        return statusNotificationLiveData;
    }

    public List<StatusNotification> getNotificationItems() {
        // A copy, so callers cannot change the list held here.
        return new ArrayList<>(notificationItems);
    }

    public void showStatusNotification(StatusNotification notification) {
        // indexOf uses equals, and ConnectionStatusNotification equals any other instance of its
        // class, so a new connection state replaces the old one in the same position.
        int index = notificationItems.indexOf(notification);
        if (index >= 0) {
            notificationItems.set(index, notification);
        } else {
            notificationItems.add(notification);
        }
        // setValue must run on the main thread, as LiveData requires.
        statusNotificationLiveData.setValue(notificationItems);
    }

    public void removeStatusNotification(StatusNotification notification) {
        // Observers hear of it only when something was removed.
        if (notificationItems.remove(notification)) {
            statusNotificationLiveData.setValue(notificationItems);
        }
    }

    public void clearStatusNotificationByType(Class<? extends StatusNotification> type) {
        boolean removed = false;
        for (Iterator<StatusNotification> it = notificationItems.iterator(); it.hasNext(); ) {
            // isInstance also matches subclasses of type.
            if (type.isInstance(it.next())) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            statusNotificationLiveData.setValue(notificationItems);
        }
    }
}
