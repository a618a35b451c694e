// Stand-in for the IM client SDK (cn.wildfirechat, not served): the result of a ChatManager call
// with nothing to return. It is called on the caller's thread before the call returns.
package cn.wildfirechat.remote;

public interface GeneralCallback {
    void onSuccess();

    void onFail(int errorCode);
}
