/*
 * Checks security events on the device. handleEvents filters the stored event list by type.
 * checkEvents tests each event (root detection, blacklisted apps installed, required apps missing)
 * against a per-event trigger-state map kept by EMMSecureEventDataUtil. A change from clear to
 * triggered uploads an alarm through EventRequester and sends a local dialog-notice broadcast; a
 * change back uploads a recovery; an unchanged state sends nothing. The whole map is saved once
 * after the loop. getSecureAccessApp is a separate request that fetches the secure-access app list
 * and maps the server status onto an AppBaseCallback.
 */
package com.lanretia.secure.event;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.base.util.PackageUtil;
import com.lanretia.base.util.RootDetectorTool;
import com.lanretia.config.constant.Constants;
import com.lanretia.config.constant.ErrorCode;
import com.lanretia.config.util.URLBuilder;
import com.lanretia.https.EMMHttpsUtil;
import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.https.util.RequestUtil;
import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.secure.event.callback.AppBaseCallback;
import com.lanretia.secure.event.entity.MobileEventAppInfo;
import com.lanretia.secure.event.entity.MobileEventEntity;
import com.lanretia.secure.event.entity.MobileSecureEvent;
import com.lanretia.secure.event.response.SecureAccessResponse;
import com.lanretia.secure.event.util.EMMSecureEventDataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全事件检查：root、违规应用（黑名单）、未安装指定应用（白名单）。新触发的事件上报告警并以
 * emm_dialog_notice 广播提示；已触发的事件恢复时上报恢复
 */
public class EventManager {
    /**
     * Eagerly created singleton with no instance fields; all event state lives in
     * EMMSecureEventDataUtil storage.
     */
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    /**
     * 检查保存的事件中指定类型的事件
     */
    public void handleEvents(Context context, EventType... types) {
        List<MobileEventEntity> all = EMMSecureEventDataUtil.getAllEventList(context);
        List<MobileEventEntity> selected = new ArrayList<>();
        // Calling with no types gives an empty wanted list, so nothing is selected.
        List<EventType> wanted = Arrays.asList(types);
        // A null stored list, or entities whose type code yields no EventType, leave nothing
        // selected for those entries.
        for (int i = 0; all != null && i < all.size(); i++) {
            EventType type = type(all.get(i));
            if (type != null && wanted.contains(type)) {
                selected.add(all.get(i));
            }
        }
        // Even an empty selection still reaches checkEvents, which re-saves the state map
        // unchanged.
        checkEvents(context, selected);
    }

    public void checkEvents(Context context, List<MobileEventEntity> events) {
        if (events == null) {
            return;
        }
        // States are keyed by the event's uideventid, so entities sharing an id share one trigger
        // state.
        Map<String, MobileSecureEvent> states = EMMSecureEventDataUtil.getEventStateMap(context);
        if (states == null) {
            states = new HashMap<>();
        }
        for (MobileEventEntity event : events) {
            EventType type = type(event);
            if (type == null) {
                continue;
            }
            List<String> apps = new ArrayList<>();
            boolean triggered;
            switch (type) {
                case ROOT:
                    triggered = RootDetectorTool.isRooted();
                    break;
                case BLACK_LIST:
                    // Blacklist: triggered when at least one listed package is installed; apps
                    // receives the names found.
                    triggered = collect(context, event.getIllegeInstallApp(), true, apps);
                    break;
                case WHITE_LIST:
                    // Whitelist: triggered when at least one required package is missing; apps
                    // receives the missing names.
                    triggered = collect(context, event.getNotInstallSpecifiedApp(), false, apps);
                    break;
                // Other event types are skipped and their saved state is left as it was.
                default:
                    continue;
            }
            MobileSecureEvent state = states.get(event.getUideventid());
            // A missing entry counts as not triggered, so the first check of a newly received
            // event that is already violated raises an alarm.
            boolean wasTriggered = state != null && state.triggered;
            // Alarm start time as local wall-clock text in yyyy-MM-dd HH:mm:ss form; the end time
            // is sent empty.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // Only transitions act: triggered-to-triggered and clear-to-clear do nothing, so
            // repeated checks never repeat alarms or dialogs.
            if (triggered && !wasTriggered) {
                // A fresh state replaces any older cleared one and records the type value, the
                // detection time in epoch milliseconds and the alarm scheme number.
                state = new MobileSecureEvent();
                state.eventType = type.getValue();
                state.triggered = true;
                state.time = System.currentTimeMillis();
                state.alarmId = event.getUidalarmschemano();
                states.put(event.getUideventid(), state);
                EventRequester.uploadAlarmInfo(context, event.getUidalarmschemano(), now, "", event.getStralarminfo(), type.getValue());
                Intent intent = new Intent(Constants.EMMAction.DIALOG_NOTICE);
                intent.putExtra(Constants.EMMAction.DIALOG_NOTICE, "event");
                // EventType goes in as a Serializable enum extra, and data carries the
                // comma-joined app names, which are empty for root events.
                intent.putExtra("event_type", type);
                intent.putExtra("data", android.text.TextUtils.join(",", apps));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else if (!triggered && wasTriggered) {
                // This is the object held in the map, so clearing its flag is persisted by the
                // save below; its time and alarm id are kept.
                state.triggered = false;
                // The recovery upload carries the type value, the event's alarm level, an empty
                // resource type and the app's version name.
                EventRequester.uploadRecoverInfo(context, type.getValue(), event.getIalarmlevel(), "", PackageUtil.getVersionName(context, context.getPackageName()));
            }
        }
        // Saved even when nothing changed, which also persists the empty map created when none was
        // stored.
        EMMSecureEventDataUtil.saveEventStateMap(context, states);
    }

    /**
     * Any exception thrown while mapping the type code becomes null, and callers skip null types.
     */
    private static EventType type(MobileEventEntity event) {
        try {
            return EventType.getEventType(event.getIeventtype());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * installed 为 true 时收集已安装的应用，否则收集未安装的
     */
    private static boolean collect(Context context, List<MobileEventAppInfo> apps, boolean installed, List<String> out) {
        for (int i = 0; apps != null && i < apps.size(); i++) {
            if (PackageUtil.isInstalled(context, apps.get(i).strpackagename) == installed) {
                // Uses the display name, or the package name when strappname is null.
                out.add(apps.get(i).strappname != null ? apps.get(i).strappname : apps.get(i).strpackagename);
            }
        }
        // The result relies on out being empty on entry; each call in checkEvents passes a fresh
        // list.
        return !out.isEmpty();
    }

    /**
     * Posts the session credentials to the secure-access endpoint. The base is urlAppSecure when
     * it is non-empty, otherwise the configured server URL. Returns the task that
     * EMMHttpsUtil.post gives back.
     */
    public static AsyncTask<String, Integer, Boolean> getSecureAccessApp(Context context, String urlAppSecure, String urlSuffixAppSecure,
                                                                         final AppBaseCallback<SecureAccessResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginname", EMMInternalUtil.getUsername(context));
        params.put("tokenid", EMMInternalUtil.getToken(context));
        params.put("uidmobiledevid", EMMInternalUtil.getDeviceID(context));
        String base = urlAppSecure == null || urlAppSecure.isEmpty() ? URLBuilder.buildURL(context) : urlAppSecure;
        return EMMHttpsUtil.post(context, base + urlSuffixAppSecure, params, new ResponseCallback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String response) {
                SecureAccessResponse result = RequestUtil.parseData(SecureAccessResponse.class, response);
                // Without a callback, the parsed result is simply discarded.
                if (callback == null) {
                    return;
                }
                // Only status 2000 counts as success. Any other status goes to onFailure, and so
                // does a null result from parseData, with code 0 and an empty message.
                if (result != null && result.status == 2000) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result == null ? 0 : result.status, result == null ? "" : result.msg);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    // Transport failures reach onError with the numeric code and its text from
                    // ErrorCode.
                    callback.onError(errorCode, ErrorCode.getMsg(errorCode));
                }
            }
        });
    }
}
