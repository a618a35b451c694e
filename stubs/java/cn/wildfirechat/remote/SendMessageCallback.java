// Stand-in for the IM client SDK (cn.wildfirechat, not served): the course of one sendMessage call:
// onPrepare once the message is stored (status Sending), then onSuccess with the server's uid and
// time, or onFail (at once, with nothing stored, when no user is connected). All are called on the
// caller's thread before sendMessage returns.
package cn.wildfirechat.remote;

public interface SendMessageCallback {
    void onPrepare(long messageId, long savedTime);

    void onSuccess(long messageUid, long timestamp);

    void onFail(int errorCode);
}
