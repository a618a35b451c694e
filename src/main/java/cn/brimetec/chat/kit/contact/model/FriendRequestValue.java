package cn.brimetec.chat.kit.contact.model;

/**
 * The value of the friend-request header: the number of unread friend requests.
 */
public class FriendRequestValue {
    private int unreadRequestCount;

    public FriendRequestValue(int unreadRequestCount) {
        this.unreadRequestCount = unreadRequestCount;
    }
}
