// Stand-in for the IM client SDK (cn.wildfirechat, not served): told when the user's settings on
// the IM server change (a desktop session signed in or out).
package cn.wildfirechat.remote;

public interface OnSettingUpdateListener {
    void onSettingUpdate();
}
