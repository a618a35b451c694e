/*
 * Sends friend requests to a list of user ids one at a time, all with the same message, then
 * notifies a listener once every id has been tried.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.phoneContect;

import cn.brimetec.chat.kit.contact.ContactViewModel;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import java.util.List;

public class MyContactViewModel extends ContactViewModel {
    private MultiInviteListener listener;
    public interface MultiInviteListener {
        void finished();
    }

    public void multiInvite(List<String> ids, String text, MultiInviteListener listener) {
        this.listener = listener;
        // With a null or empty list no request is sent and finished is never called.
        if (ids != null && ids.size() != 0) {
            sigleAddFriend(ids,text, 0);
        }

    }

    /**
     * Recursion runs through the callback: the next request starts only after the previous one
     * answers, and a failure advances just like a success.
     */
    private void sigleAddFriend(List<String> ids, String text, int index) {
        if (index == ids.size()) {
            if (listener != null) {
                listener.finished();
            }
            return;
        }

        ChatManager.Instance().sendFriendRequest(ids.get(index), text, null, new GeneralCallback() {
            @Override
            public void onSuccess() {
                sigleAddFriend(ids, text, index + 1);
            }

            @Override
            public void onFail(int i) {
                sigleAddFriend(ids, text, index + 1);
            }
        });
    }
}
