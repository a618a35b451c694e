/*
 * Every method here has an empty body: getVpnProfileClass and getVpnProfile return null, isVpnUsed
 * returns false, and connect, disconnect and resetVpn ignore their arguments and do nothing.
 */
package com.lanretia.base.util;

import android.content.Context;

public class SystemVpnHelper {

    private static String TAG = "vpn_helper";

    public static Class getVpnProfileClass(){
        return null;
    }

    public static Object getVpnProfile(){
        return null;
    }

    public static void connect(Context mContext, Object profile){

    }

    private static void disconnect(Context context){

    }

    public static boolean isVpnUsed(){
        return false;
    }

    public static void resetVpn(Context context){

    }
}
