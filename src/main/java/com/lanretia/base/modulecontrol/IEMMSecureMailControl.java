/*
 * Declares secure-mail init and launch on a Context, plus a tunnel setting from VPN state and a
 * scan result.
 */
package com.lanretia.base.modulecontrol;

import android.content.Context;

public interface IEMMSecureMailControl {
    void init(Context mContext);

    void launch(Context mContext);

    void setUseTunnel(boolean vpnIsConnected, String mScanResult);
}
