package cn.brimetec.chat.kit.conversationlist.notification;

import cn.wildfirechat.model.PCOnlineInfo;

/**
 * A desktop client of the same user is signed in.
 */
public class PCOnlineStatusNotification extends StatusNotification {
    private final PCOnlineInfo pcOnlineInfo;

    public PCOnlineStatusNotification(PCOnlineInfo pcOnlineInfo) {
        this.pcOnlineInfo = pcOnlineInfo;
    }
}
