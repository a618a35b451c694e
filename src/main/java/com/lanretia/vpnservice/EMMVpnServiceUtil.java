/*
 * Holds process-wide VPN settings in one lazily created instance: the package names of apps whose
 * traffic is intercepted, the non-IP server hosts collected for the VPN to match, and the callback
 * of the latest start request. startVpn stores that callback and opens LocalVPN, which reads this
 * same instance to choose what to proxy and reports back through the stored callback.
 */
package com.lanretia.vpnservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanretia.vpnservice.callback.EMMVpnCallback;

import java.util.ArrayList;
import java.util.List;

public class EMMVpnServiceUtil {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile EMMVpnServiceUtil mDataUtil = null;
    private List<String> mInterceptAppList = new ArrayList<String>();//需要拦截的app

    private EMMVpnCallback mVpnCallback;
    private Context mContext;
    private List<String> mDomainList = new ArrayList<>();  //http协议的域名，不支持IP，提供给Vpn插件匹配域名

    private EMMVpnServiceUtil(){

    }

    public static EMMVpnServiceUtil getInstance(){
        if (mDataUtil == null) {
            synchronized (EMMVpnServiceUtil.class) {
                if (mDataUtil == null) {
                    mDataUtil = new EMMVpnServiceUtil();
                }
            }
        }
        return mDataUtil;
    }

    /**
     * 添加拦截的应用
     * @param app
     */
    public void addInterceptApp(String app){
        // Null or empty names are ignored. Duplicates are not checked, so adding one app twice
        // stores it twice, and a single removeInterceptApp call then drops only one copy.
        if (!TextUtils.isEmpty(app)){
            mInterceptAppList.add(app);
        }
    }

    /**
     * 是否拦截的应用
     * @param app
     */
    public boolean isInterceptApp(String app){
        if (!TextUtils.isEmpty(app)){
           return mInterceptAppList.contains(app);
        }
        return false;
    }

    /**
     * 添加http协议的域名，提供给Vpn插件匹配域名
     * @param domain
     */
    public void addDomainList(String domain){
        if (!TextUtils.isEmpty(domain)){
            mDomainList.add(domain);
        }
    }

    /**
     * 获取http协议的域名
     */
    public List<String> getDomainList(){
        // Returns the field itself, so any change a caller makes alters what the VPN matches.
        return mDomainList;
    }

    public boolean removeInterceptApp(String app){
        if (!TextUtils.isEmpty(app)){
            return mInterceptAppList.remove(app);
        }
        return false;
    }

    /**
     * 获取拦截的App列表
     */
    public List<String> getInterceptAppList(){
        return mInterceptAppList;
    }

    public EMMVpnCallback getVpnCallback(){
        return mVpnCallback;
    }

    /**
     * 启动VPN服务
     * @param context
     * @param callback
     */
    public void startVpn(final Context context, EMMVpnCallback callback){
        // The callback lives on the singleton rather than in the Intent, so a later startVpn call
        // replaces it before LocalVPN reports.
        this.mVpnCallback = callback;
        Intent intent = new Intent(context, LocalVPN.class);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
