/*
 * Exposes the event features through one process-wide instance. The instance keeps the Context
 * from its first getInstance call and forwards each request to EventRequester, EventManager,
 * EMMSecureEventDataUtil or EventMessageFormatter. Requesting, uploading and checking events use
 * that stored Context, while handleEvents and both formatMessage overloads use the Context the
 * caller passes. getSecureAccessApp is static and needs no instance.
 */
package com.lanretia.secure.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.lanretia.secure.event.format.EventMessageFormatter;
import com.lanretia.secure.event.callback.AppBaseCallback;
import com.lanretia.secure.event.entity.MobileEventAppInfo;
import com.lanretia.secure.event.entity.MobileEventEntity;
import com.lanretia.secure.event.response.SecureAccessResponse;
import com.lanretia.secure.event.util.EMMSecureEventDataUtil;

import java.util.List;
import java.util.Map;

public class EMMSecureEventUtil {

    /**
     * Set once from the Context given to the first getInstance call; later calls with another
     * Context keep using this one.
     */
    private Context context;

    private EMMSecureEventUtil(Context context) {
        this.context = context;
    }

    //单例
    private static volatile EMMSecureEventUtil instance;

    public static EMMSecureEventUtil getInstance(Context context) {

        // Reading the volatile field into a local keeps the fast path to a single volatile read.
        // The second check inside the lock stops two threads from both creating an instance.
        EMMSecureEventUtil inst = instance;
        if (null == inst) {
            synchronized (EMMSecureEventUtil.class) {
                inst = instance;
                if (null == inst) {
                    inst = new EMMSecureEventUtil(context);
                    instance = inst;
                }
            }
        }
        return inst;
    }

    private EMMSecureEventUtil() {

    }

    /**
     * 请求所有的事件
     */
    public void requestAllEvent() {
        EventRequester.requestAllEvent(context);
    }

    /**
     * 读取本地所有的事件记录并检查
     */
    public void checkLocalEvent() {
        // Loads every locally stored event list through EMMSecureEventDataUtil and passes it, with
        // the stored Context, to EventManager.checkEvents.
        EventManager.getInstance().checkEvents(context, EMMSecureEventDataUtil.getAllEventList(context));
    }

    /**
     * 按类型请求事件
     *
     * @param typeValue 事件类型
     */
    public void requestEventByType(String typeValue, String eventLevel, String resourceType) {
        EventRequester.requestEventByType(context, typeValue, eventLevel, resourceType);
    }

    /**
     * 上报单个事件接口
     */
    public void uploadAlarmInfo(String strAlarmInfoID, String strStartTime, String strEndTime, String strDetailInfo, String strEventType) {
        EventRequester.uploadAlarmInfo(context, strAlarmInfoID, strStartTime, strEndTime, strDetailInfo, strEventType);
    }

    /**
     * 上报恢复信息
     */
    public void uploadRecoverInfo(String typeValue, String eventLevel, String resourceType, String appVersion) {
        EventRequester.uploadRecoverInfo(context, typeValue, eventLevel, resourceType, appVersion);
    }

    /**
     * 统一处理各个入口的事件类型
     *
     * @param content 处理的内容
     * @param types   处理的事件类型
     */
    public void handleEvents(Context content, EventType... types) {
        // types is varargs, so callers may pass one, several or no event types.
        EventManager.getInstance().handleEvents(content, types);
    }

    /**
     * 将所有的事件信息组装
     *
     * @param content      作用域
     * @param mobileEvent 返回的事件列表
     */
    public void formatMessage(Context content, MobileEventEntity mobileEvent) {
        //解析MobileEvent
        EventMessageFormatter.formatMessage(content, mobileEvent.getStralarminfo(), mobileEvent);
    }


    /**
     * 格式化消息
     * @param content 作用域
     * @param mobileEvent 返回的事件列表
     * @param values      应用包信息列表
     * @param resources   应用信息映射
     */
    public void formatMessage(Context content, MobileEventEntity mobileEvent, List<PackageInfo> values, Map<String, MobileEventAppInfo> resources){

        // Works like the two-argument form but also passes the package list and the resource map
        // through to the formatter. The alarm info text comes from the entity itself.
        EventMessageFormatter.formatMessage(content, mobileEvent.getStralarminfo(), mobileEvent, values, resources);
    }


    public void getAllFlow() {
    }


    /**
     * @param context        上下文
     * @param urlAppSecure   接口地址
     * @param urlSuffixAppSecure 接口后缀
     * @param callback       请求回调（带参）
     * @return 异步句柄
     */
    public static AsyncTask<String, Integer, Boolean> getSecureAccessApp(Context context, String urlAppSecure, String urlSuffixAppSecure, final AppBaseCallback<SecureAccessResponse> callback) {
        // Returns the AsyncTask handle from EventManager unchanged, so the caller can track it.
        return EventManager.getSecureAccessApp(context, urlAppSecure, urlSuffixAppSecure,  callback);
    }
}
