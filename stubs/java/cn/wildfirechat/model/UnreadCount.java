// Stand-in for the IM client SDK (cn.wildfirechat, not served): the number of received messages of
// a conversation that its user has not read yet.
package cn.wildfirechat.model;

public class UnreadCount {
    public int unread;

    public UnreadCount() {
    }
}
