// Stand-in for the IM client SDK (cn.wildfirechat, not served): a friend request, sent to target or
// received from target, with its reason and the time (ms) it was sent.
package cn.wildfirechat.model;

public class FriendRequest {
    public String target;
    public String reason;
    public long timestamp;
}
