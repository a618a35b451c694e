/*
 * Declares the secure-access client: login against a server, logout, disconnect, opening its page,
 * and state queries. doLoginAction returns nothing and reports its outcome through
 * SecureAccessClickListener.
 */
package com.lanretia.base.interfaces;

import android.app.Activity;
import android.content.Context;

import com.lanretia.base.listener.SecureAccessClickListener;

public interface IEMMSecureAccess {

    /**
     *
     点击login时去ntls服务器验证用户是否合法
     *
     * @param mActivity
     * @param serverAdress:服务器地址ip:port....
     * @param username:用户名
     * @param password:密码或者在线身份挑战码
     *
     * @param listener:连接结果回调
     *
     */
    void doLoginAction(Activity mActivity, String serverAdress, String username, String password, SecureAccessClickListener listener);

    /**
     *
     退出登录时停止本地VPN
     *
     * @param username:userName
     */
    void doLogoutAction(String username);

    /**
     *
     主动断开vpn连接
     *
     ***/
    void disConnectNtls();

    /**
     *
     打开secureaccess页面
     *
     *
     */
    void openSecureAccessActivity(Context mContext);


    /**
     *
     判断vpn是否连接
     *
     *
     */
    boolean isVPNConnected();

    /**
     * Returns a flag about a clicked disconnect.
     */
    boolean isClickDisconnect();

    /**
     * This is the no-argument counterpart to isClickDisconnect above.
     */
    void setUnClickDisconnect();

    /**
     * Maps a source String to a decoded String and declares no checked exception for failures.
     */
    String getSm2Decode(String source);

}
