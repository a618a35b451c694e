// Stand-in for the IM client SDK (cn.wildfirechat, not served): told when the connection status
// changes (ChatManager.CONNECTION_STATUS_*).
package cn.wildfirechat.remote;

public interface OnConnectionStatusChangeListener {
    void onConnectionStatusChange(int status);
}
