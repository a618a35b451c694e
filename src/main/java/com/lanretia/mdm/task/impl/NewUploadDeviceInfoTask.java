/*
 * Sends device information to the server. A stored flag chooses between a full first upload and a
 * smaller update. The JSON reply's "status" (and, for code 6601, its "msg") goes to
 * handleUploadResult, which saves a device state and may broadcast a command locally. Completion
 * is reported either by posting this task to a Handler, for the background path, or by calling the
 * state callback directly when the caller says it is on the main thread. An update reply of 6625
 * sets the flag back and repeats the whole call as a first upload.
 */
package com.lanretia.mdm.task.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretia.https.callback.ResponseCallback;
import com.lanretia.log.DebugLogger;
import com.lanretia.mdm.DeviceState;
import com.lanretia.mdm.callback.IMDMStateCallback;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.mdm.device.DeviceRequestUtil;
import com.lanretia.mdm.task.MDMTask;
import com.lanretia.sandbox.EMMInternalUtil;
import com.leagsoft.JBlowSnow.SIMsgBasic;

import org.json.JSONObject;

import java.io.Serializable;

public class NewUploadDeviceInfoTask implements MDMTask,Serializable {

    Context context = null;

    IMDMStateCallback callback = null;

    private String deviceIdentifier = null;

    private Handler handler = null;

    private SIMsgBasic deviceInfo;

    /**
     * Built without a Handler, notifyHandler does nothing, so upload(false) reports no completion
     * at all.
     */
    public NewUploadDeviceInfoTask(Context ctx, IMDMStateCallback cb) {
        this.context = ctx;
        callback = cb;
    }

    public NewUploadDeviceInfoTask(Context ctx, IMDMStateCallback cb, Handler handler) {
        this.context = ctx;
        callback = cb;
        this.handler = handler;
    }

    /**
     * Runs the background variant, so completion arrives as a Handler message that ends in
     * mainThreadCallback.
     */
    public void execute() {
        upload(false);
    }

    /**
     * isMainThread only picks how completion is reported; the network request itself runs through
     * DeviceRequestUtil either way.
     */
    public void upload(final boolean isMainThread) {
        if (DeviceManager.isFirstUploadDeviceInformation(context)) {
            DeviceRequestUtil.requestUploadDevice(context, DeviceManager.getDeviceInfoMap(context), new ResponseCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String content) {
                    if (null == context) {
                        return;
                    }
                    // Clears the first-login flag on any success response, before the status is
                    // even read.
                    EMMInternalUtil.setFirstLogin(context, false);
                    DebugLogger.log(Log.DEBUG, "requestUploadDevice", "content:" + content);
                    // A body that is not JSON, or has no "status", leaves status at 0. That falls
                    // to the default case, so nothing is broadcast, yet completion is still
                    // reported as success.
                    int status = 0;
                    String msg = "";
                    try {
                        JSONObject json = new JSONObject(content);
                        if (json.has("status")) {
                            status = json.getInt("status");
                        }
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                    } catch (Exception e) {
                        DebugLogger.log(Log.DEBUG, "requestUploadDevice", e);
                    }
                    // The server message is passed on only for 6601. Every other status goes
                    // through with a null message, so only the command is broadcast.
                    if (status == 6601) {
                        handleUploadResult(status, msg);
                    } else {
                        handleUploadResult(status, null);
                    }
                    if (!isMainThread) {
                        notifyHandler();
                    } else {
                        if (null != callback) {
                            callback.onUploadDeviceInfoCompleted(true, false, 0);
                        }
                    }
                }

                @Override
                public void onError(int errorNo) {
                    DebugLogger.log(Log.DEBUG, "requestUpdateDeviceInfo", "errorNo:" + errorNo);
                    if (!isMainThread) {
                        notifyHandler();
                    } else {
                        if (null != callback) {
                            callback.onUploadDeviceInfoCompleted(false, false, 0);
                        }
                    }
                }
            });
        } else {
            // The update request sends DeviceManager.getUpdateDeviceInfoMap, not the full map used
            // for a first upload.
            DeviceRequestUtil.requestUpdateDeviceInfo(context, DeviceManager.getUpdateDeviceInfoMap(context), new ResponseCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String content) {
                    if (null == context) {
                        return;
                    }
                    DebugLogger.log(Log.DEBUG, "requestUpdateDeviceInfo", "content:" + content);
                    int status = 0;
                    String msg = "";
                    try {
                        JSONObject json = new JSONObject(content);
                        if (json.has("status")) {
                            status = json.getInt("status");
                        }
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                    } catch (Exception e) {
                        DebugLogger.log(Log.DEBUG, "requestUpdateDeviceInfo", content, e);
                    }

                    // Setting the flag to true before recursing makes the repeat call take the
                    // first-upload branch, so at most one extra request follows. Completion is
                    // reported by that repeat call, not here.
                    if (status == 6625){
                        DebugLogger.log(Log.DEBUG,"requestUpdateDeviceInfo", content);
                        DeviceManager.setFirstUploadDeviceInformation(context,true);
                        upload(isMainThread);
                    }else {
                        handleUploadResult(status, null);
                        if (!isMainThread) {
                            notifyHandler();
                        } else {
                            if (null != callback) {
                                callback.onUploadDeviceInfoCompleted(true, false, 0);
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorNo) {
                    DebugLogger.log(Log.DEBUG, "requestUpdateDeviceInfo", "errorNo:" + errorNo);
                    if (!isMainThread) {
                        notifyHandler();
                    } else {
                        if (null != callback) {
                            callback.onUploadDeviceInfoCompleted(false, false, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Always sends the full upload, whatever the stored flag says, and reports only through the
     * callback. Unlike upload, it passes the real errorNo on failure.
     */
    public void doOnceFirstUpload() {
        DeviceRequestUtil.requestUploadDevice(context, DeviceManager.getDeviceInfoMap(context), new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String content) {
                if (null == context) {
                    return;
                }
                EMMInternalUtil.setFirstLogin(context, false);
                DebugLogger.log(Log.DEBUG, "requestUploadDevice", "content:" + content);
                int status = 0;
                String msg = "";
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.has("status")) {
                        status = json.getInt("status");
                    }
                    if (json.has("msg")) {
                        msg = json.getString("msg");
                    }
                } catch (Exception e) {
                    DebugLogger.log(Log.DEBUG, "requestUploadDevice", e);
                }
                if (status == 6601) {
                    handleUploadResult(status, msg);
                } else {
                    handleUploadResult(status, null);
                }
                if (null != callback) {
                    callback.onUploadDeviceInfoCompleted(true, false, 0);
                }
            }

            @Override
            public void onError(int errorNo) {
                DebugLogger.log(Log.DEBUG, "requestUpdateDeviceInfo", "errorNo:" + errorNo);
                if (null != callback) {
                    callback.onUploadDeviceInfoCompleted(false, false, errorNo);
                }
            }
        });


    }

    /**
     * Posts this task under the same bundle key that ConnectToMDMServerTask uses, so one handler
     * can route both tasks back to mainThreadCallback.
     */
    final void notifyHandler() {
        if (null != handler) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TaskCallbackHandlerMessage", NewUploadDeviceInfoTask.this);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Always reports success; the real outcome of the upload is not carried through the Handler
     * path.
     */
    public void mainThreadCallback() {
        Log.i("MainActivity", "mainThreadCallback");
        notifyCompleted();
    }

    /**
     * Maps a server status to a saved DeviceState and a command name. For example, 6630 saves
     * Refused and broadcasts REFUSED with true, 2000 saves Normal, clears the first-upload flag
     * and saves the device information without broadcasting, and an unlisted code changes nothing.
     */
    final void handleUploadResult(int errno, final String msg) {
        // Statuses 6623 and 6626 to 6628 keep this default, so they broadcast PENDING.
        String command = "PENDING";
        switch (errno) {
            case 2000:
                DeviceManager.setFirstUploadDeviceInformation(context,false);
                DeviceManager.saveDeviceState(context, DeviceState.Normal.getValue());
                command = null;
                DeviceManager.saveDeviceInformation(context);
                break;
            case 6601:
                DeviceManager.saveDeviceState(context, DeviceState.Unknown.getValue());
                command = "RELOGIN";
                break;
            case 6630:
                DeviceManager.saveDeviceState(context, DeviceState.Refused.getValue());
                command = "REFUSED";
                break;
            case 6623:
                DeviceManager.saveDeviceState(context, DeviceState.Pending.getValue());
                break;
            case 6629:
                DeviceManager.saveDeviceState(context, DeviceState.PreEntry.getValue());
                command = "PRE_ENTRY_DEVICE";
                break;
            case 6626:
                DeviceManager.saveDeviceState(context, DeviceState.Unknown.getValue());
                break;
            case 6627:
                DeviceManager.saveDeviceState(context, DeviceState.Unknown.getValue());
                break;
            case 6628:
                DeviceManager.saveDeviceState(context, DeviceState.Unknown.getValue());
                break;
            default:
                command = null;
                break;
        }
        // A non-empty msg, which only a 6601 reply can supply, sends RELOGIN with the message text
        // as RESULT_PARAM. An empty msg sends the command with RESULT_PARAM true, and a null
        // command sends nothing.
        if (TextUtils.isEmpty(msg)) {
            if (command != null) {
                sendResultBroadcast(context, command, true);
            }
        } else {
            sendResultMessage(context, command, msg);
        }

    }

    private void notifyCompleted() {
        if (null != callback) {
            callback.onUploadDeviceInfoCompleted(true, false, 0);
        }

    }

    /**
     * Both senders use the same action and extra keys, so receivers must check RESULT_PARAM's
     * type: boolean here, String in sendResultMessage.
     */
    private void sendResultBroadcast(Context context, String type, boolean param) {
        Intent intent = new Intent("com.velnevik.leagsoft.emm.mdm.MDM_COMMANDS");
        intent.putExtra("RESULT_TYPE", type);
        intent.putExtra("RESULT_PARAM", param);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    private void sendResultMessage(Context context, String type, String message) {
        Intent intent = new Intent("com.velnevik.leagsoft.emm.mdm.MDM_COMMANDS");
        intent.putExtra("RESULT_TYPE", type);
        intent.putExtra("RESULT_PARAM", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Drops all references. Any success responses that arrive later return early on the null
     * context check, and a later error finds the handler and callback null, so nothing is
     * reported.
     */
    public void close(){
        context = null;
        callback = null;
        deviceIdentifier = null;
        handler = null;
        deviceInfo = null;
    }

}
