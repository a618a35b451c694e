/*
 * Connects a WebView page to native Android features. Each @JavascriptInterface method takes the
 * page's argument, usually parses it as JSON with org.json, and then either acts directly
 * (intents, permissions, window flags, saving to MediaStore) or hands the work to the hosting
 * activity through ActivityCallBack. Asynchronous results come back through a listener object
 * given to the activity; its callback builds a reply, often serialized with Gson, and completes
 * the CompletionHandler the page supplied. The constructor's activity must implement
 * ActivityCallBack, because many methods cast it without checking. WebView calls interface methods
 * on a background thread, so methods that touch the window, dialogs or pickers wrap their work in
 * runOnUiThread.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import cn.jpush.android.api.JPushInterface;
import cn.brimetec.chat.kit.contact.model.UIUserInfo;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.qrcode.ScanQRCodeActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog.LoadingProgressDialog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.eventBus.EB_TodoStatus;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.facecollection.FaceTipsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.PermissionHelper;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Utils;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.contacts.SystemContactsActivity;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.dsbridge.CompletionHandler;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.editmenu.FunctionItem;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.location.LocationUtil;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.jsx.utils.GaoDeLatLng;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.main.SelectedPersonActivity;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one activity for its whole life and stores that same object as both Activity and Context.
 * The QR scanner is launched with request code 150, while the picker and camera launches use 1.
 */
public class CaiJsApi {
    /**
     * Sent with the scanner launch in scanQRCode. The scan result goes to the activity's
     * onActivityResult, and nothing in this class reads it back.
     */
    private static final int REQUEST_CODE_SCAN_QR_CODE = 150;
    private Activity activity;
    /**
     * The same instance as activity, used where only Context methods are needed (JPush, location,
     * startActivity for chats).
     */
    private Context mContext;

    public CaiJsApi(Activity activity) {
        this.mContext = activity;
        this.activity = activity;
    }

    //禁止截屏
    @JavascriptInterface
    public void antiCaptureScreen(Object msg) {
        // Changing window flags must happen on the UI thread. FLAG_SECURE blocks screenshots and
        // screen recording of this window while it is set, and nothing in this class clears it.
        // The msg argument is ignored.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });

    }

    //下载图片
    @JavascriptInterface
    public void downloadImage(Object json, CompletionHandler<String> handler) {
        // Parsing runs on the UI thread because downQRCode creates and shows a dialog. A missing
        // "imageUrl" key leaves the URL empty, which shows a toast instead of loading. Parse
        // errors are only printed. This path never completes the handler; the outcome is reported
        // only by toasts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imageUrl = "";
                    JSONObject object = new JSONObject(String.valueOf(json));
                    if (object.has("imageUrl")) {
                        imageUrl = object.getString("imageUrl");
                    }

                    if (!TextUtils.isEmpty(imageUrl)) {
                        downQRCode(imageUrl);
                    } else {
                        Utils.showToast(activity, "图片地址为空！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*
     * 相册+拍照+微信摄像头
     * */
    @JavascriptInterface
    public void openPhotoLibraryOrCamera(Object value, CompletionHandler<String> handler) {
        // With {"type":1,"dataType":2} this calls weChatCamear(2). With {} the defaults give type
        // 0, dataType 0 and count 9, so the gallery opens with up to 9 items. Any other type
        // starts nothing and only registers the listener below.
        activity.runOnUiThread(() -> {

            try {
                Mlog.d("调用了openPhotoLibraryOrCamera" + value);
                JSONObject object = new JSONObject(String.valueOf(value));
                int type = object.has("type") ? object.getInt("type") : 0;
                int dataType = object.has("dataType") ? object.getInt("dataType") : 0;//数据格式
                int count = object.has("count") ? object.getInt("count") : 9;
                if (type == 1) {//微信摄像头
                    weChatCamear(dataType);
                } else if (type == 0) {//相册
                    xiance(dataType, count);
                }

                //回调
                ActivityCallBack callBack = (ActivityCallBack) activity;
                // The listener is registered after the launch call has been made. The permission
                // request and startActivityForResult both complete later, so the listener is
                // already in place before any picked result can arrive on the UI thread.
                callBack.setImagePathIF(new ImagePathIF() {
                    @Override
                    public void getImagePath(List<ImageItem> imagePaths) {
                        // A null or empty list completes nothing. Paths are collected in pick
                        // order, so two images reply as {"tempFilePaths":["/a.jpg","/b.jpg"]}.
                        if (null != imagePaths && imagePaths.size() > 0) {
                            //拼JS串
                            JsonArray array = new JsonArray();
                            for (ImageItem path : imagePaths) {
                                array.add(path.path);
                            }
                            JsonObject object1 = new JsonObject();
                            object1.add("tempFilePaths", array);

                            Mlog.d("调用了相册接口 " + new Gson().toJson(object1));
                            handler.complete(new Gson().toJson(object1));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /*
     * 相册
     * */
    private void xiance(int dataType, int count) {
        // Storage permission gates the multi-select picker. The explain step shows a rationale
        // dialog and passes shouldRequest so the user can continue or cancel. Denial shows a
        // dialog pointing to the app settings. count caps the selection, and dataType is passed as
        // the second argument to enableMultiMode.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .explain((activity1, permissions, shouldRequest) -> PermissionHelper.showExplainDialog(activity1, "需要获取您的文件访问权限", "为保证相册功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。", shouldRequest))
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        ImagePicker.picker()
                                .enableMultiMode(count, dataType)
                                .pick(activity, 1);//第二个参数为 requestCode
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.showOpenAppSettingDialog(activity, "相册", "文件访问权限");
                    }
                })
                .request();
    }

    /*
     * 微信摄像头
     * */
    private void weChatCamear(int dataType) {
        // Both CAMERA and RECORD_AUDIO are requested. The callback checks only isAllGranted, so a
        // single missing permission takes the settings-dialog branch. If both are granted,
        // WeChatCamearActivity starts for result with request code 1, the same code the picker
        // launches use, and the "dataType" extra carries the page's value.
        PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .explain((activity, permissions, shouldRequest) -> PermissionHelper.showExplainDialog(activity, "需要获取您的相机权限、麦克风权限", "为保证拍照/录制视频或扫描二维码等功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。", shouldRequest))
                .callback((isAllGranted, granted, deniedForever, denied) -> {
                    if (!isAllGranted) {
                        PermissionHelper.showOpenAppSettingDialog(activity, "拍照/录制视频", "相机权限、麦克风权限");
                    } else {
                        Intent intent = new Intent(activity, WeChatCamearActivity.class);
                        intent.putExtra("dataType", dataType);
                        activity.startActivityForResult(intent, 1);
                    }
                }).request();
    }


    /*
     * 获取设备唯一标识
     * */
    @JavascriptInterface
    public void getUUID(Object value, CompletionHandler<String> handler) {
        // Replies with the JPush registration ID for this context. The value argument is ignored,
        // and the reply is completed synchronously.
        handler.complete(JPushInterface.getRegistrationID(mContext));
    }

    /*
     * 获取当前设备IP地址
     * */
    @JavascriptInterface
    public void getIPAddress(Object value, CompletionHandler<String> handler) {
        String ipAddress = NetworkUtils.getIPAddress(true);
        if (TextUtils.isEmpty(ipAddress) || TextUtils.equals("0.0.0.0", ipAddress)) {
            ipAddress = NetworkUtils.getIpAddressByWifi();
        }
        handler.complete(ipAddress);
    }

    /*
     * 判断目标app是否安装
     * */
    @JavascriptInterface
    public void isAppInstalled(Object value, CompletionHandler<String> handler) {
        // The whole value is turned into text and used as the scheme. The page receives "1" when
        // some installed activity can handle that text as a VIEW URI, and "0" otherwise.
        String scheme = String.valueOf(value);
        if (null == scheme) {
            handler.complete("请传参");
            return;
        }
        if (isSchemeValid(scheme)) {
            handler.complete("1");
            return;
        } else {
            handler.complete("0");
            return;
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the scheme and asks the package manager whether any
     * activity resolves it. Any exception from parsing or lookup is swallowed and counted as not
     * resolvable, so the method returns false rather than throwing.
     */
    private boolean isSchemeValid(String scheme) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /*
     * 人像采集
     * */
    @JavascriptInterface
    public void ssTakePhoto(Object value, CompletionHandler<String> handler) {
        // The argument must contain "url"; without it the handler completes at once with an error
        // text. Otherwise the URL goes to the activity's openSStakePhoto, and the string returned
        // through SSTakePhotoIF completes the handler unchanged. A JSONException is only printed
        // and completes nothing.
        Mlog.d("ssTakePhoto:" + value);
        CaiJsApi.ActivityCallBack callBack = (CaiJsApi.ActivityCallBack) activity;
        try {
            JSONObject object = new JSONObject(String.valueOf(value));
            if (!object.has("url")) {
                handler.complete("参数中没有url");
            } else {
                callBack.openSStakePhoto(object.getString("url"), new CaiJsApi.SSTakePhotoIF() {
                    @Override
                    public void getSystemContact(String s) {
                        handler.complete(s);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 打开微信小程序
     * */
    @JavascriptInterface
    public String openWXProgram(Object value) {
        // Passes the raw value to the activity as text and returns a fixed success string
        // immediately. That string does not reflect whether anything was actually opened.
        Mlog.d("打开微信小程序：" + value);
        CaiJsApi.ActivityCallBack callBack = (CaiJsApi.ActivityCallBack) activity;
        callBack.openWXProgram(String.valueOf(value));

        return "调用成功";
    }

    /*
     * 获取系统联系人
     * */
    @JavascriptInterface
    public void getSystemContacts(Object value, CompletionHandler<String> handler) {
        Mlog.d("获取系统联系人");
        CaiJsApi.ActivityCallBack callBack = (CaiJsApi.ActivityCallBack) activity;

        // The listener is handed to the activity before SystemContactsActivity starts, so the
        // string the activity later reports through SystemContactIF can complete the handler as
        // is.
        callBack.systemContact(new CaiJsApi.SystemContactIF() {
            @Override
            public void getSystemContact(String s) {
                Mlog.d("选择联系人:" + s);
                handler.complete(s);
            }
        });

        Intent intent = new Intent(activity, SystemContactsActivity.class);
        activity.startActivity(intent);
    }

    /*
     * 待办已阅状态更改
     * */
    @JavascriptInterface
    public String updateTodoStatus(Object value) {
        Mlog.d("接收到待办状态改变");
        // Posts a fresh, empty EB_TodoStatus to the default EventBus for any subscribers. The
        // page's value is ignored, and the return text is fixed.
        EventBus.getDefault().post(new EB_TodoStatus());
        return "调用成功";
    }

    /**
     * 获取位置
     *
     * @param value
     * @param handler
     */
    @JavascriptInterface
    public void getLocation(Object value, CompletionHandler<String> handler) {
        Mlog.d("获取定位信息" + value);
        try {
            // Defaults are high accuracy true, timeOut 0 and type "". For example,
            // {"timeOut":3000,"type":"gps"} means high accuracy, 3000 and converted gps
            // coordinates. Malformed JSON completes the handler with a usage hint instead of a
            // location.
            JSONObject object = new JSONObject(String.valueOf(value));
            //是否高精度
            boolean isHigh = true;
            if (object.has("isHighAccuracy")) {
                isHigh = object.getBoolean("isHighAccuracy");
            }
            //超时时间
            long timeOut = 0;
            if (object.has("timeOut")) {
                timeOut = object.getLong("timeOut");
            }
            //定位类型
            String locationType = "";
            if (object.has("type")) {
                locationType = object.getString("type");
            }

            // The callback keeps the requested type and the page's handler, so the location result
            // can be converted and sent back later. Each call builds its own callback and its own
            // LocationUtil.
            LocationUtil.OnLocationFinish onLocationFinish = new CaiJsApi.LocationCallBack(locationType, handler);

            LocationUtil util = new LocationUtil(mContext, activity, isHigh, timeOut);
            // The method returns right after wiring the listener. The handler is completed later
            // from LocationCallBack.onFinish.
            util.setLocationListener(onLocationFinish);

        } catch (JSONException e) {
            handler.complete("请确认参数是否正确（例：{\"isHighAccuracy\":true,\"timeOut\":3000}）");
            e.printStackTrace();
        }
    }

    /**
     * 高德定位回调接口
     */
    private class LocationCallBack implements LocationUtil.OnLocationFinish {
        /**
         * Selects the coordinate output. getLocation always passes a non-null string, using ""
         * when the key is absent, and "" falls to the default branch.
         */
        private String type;
        private CompletionHandler<String> handler;
        /**
         * One converter per callback, used only in the "baidu" and "gps" branches.
         */
        private GaoDeLatLng gaoDeLatLng;

        public LocationCallBack(String type, CompletionHandler<String> handler) {
            this.type = type;
            this.handler = handler;
            gaoDeLatLng = new GaoDeLatLng();
        }

        @Override
        public void onFinish(AMapLocation aMapLocation, String nation, String province, String city, String district) {
            // A raw Map keyed by JSON field names. Gson turns it into an object with address,
            // latitude, longitude, speed, accuracy and altitude.
            Map map = new HashMap();
            //返回地址
            map.put("address", aMapLocation.getAddress());
            //返回经纬度类型
            switch (type) {
                // For "baidu" and "gps", the fix's latitude and longitude go through the matching
                // converter method, and the returned array is read as latitude at index 0 and
                // longitude at index 1. Any other type, including "", copies the coordinates
                // unchanged.
                case "baidu":
                    double[] gdToBaiDu = gaoDeLatLng.GDToBaiDu(activity, aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    map.put("latitude", gdToBaiDu[0]);
                    map.put("longitude", gdToBaiDu[1]);
                    break;
                case "gps":
                    double[] gdToGps = gaoDeLatLng.GDToGPS(activity, aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    map.put("latitude", gdToGps[0]);
                    map.put("longitude", gdToGps[1]);
                    break;
                default:
                    map.put("latitude", aMapLocation.getLatitude());
                    map.put("longitude", aMapLocation.getLongitude());
                    break;
            }
            // Speed, accuracy and altitude are copied from the fix whatever the type.
            map.put("speed", aMapLocation.getSpeed());
            map.put("accuracy", aMapLocation.getAccuracy());
            map.put("altitude", aMapLocation.getAltitude());

            Mlog.d("返回给JS 的 json" + new Gson().toJson(map));
            handler.complete(new Gson().toJson(map));
        }
    }


    /**
     * 调用扫一扫页面
     */
    @JavascriptInterface
    public void scanCode(Object value, CompletionHandler<String> handler) {
        Mlog.d("调用了扫一扫页面");
        ActivityCallBack callBack = (ActivityCallBack) activity;
        // The activity reports the scan as plain text, and it is wrapped before completing. For
        // example, "abc" becomes {"result":"abc"}.
        callBack.scanCode(new ScanCodeIF() {
            @Override
            public void getScanCodeResult(String json) {
                Map data = new HashMap();
                data.put("result", json);
                handler.complete(new Gson().toJson(data));
            }
        });

    }

    /**
     * 获取用户token
     */
    @JavascriptInterface
    public void getToken(Object value, CompletionHandler<String> handler) {
        Mlog.d("调用了获取token");
        ActivityCallBack callBack = (ActivityCallBack) activity;
        // The code from the activity is wrapped under the "code" key. For example, "x1" replies as
        // {"code":"x1"}.
        callBack.getUserCode(new UserCodeIF() {
            @Override
            public void getUserCode(String code) {
                Map data = new HashMap();
                data.put("code", code);
                handler.complete(new Gson().toJson(data));
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param value
     * @param handler
     */
    @JavascriptInterface
    public void getUserInfo(Object value, CompletionHandler<String> handler) {
        Mlog.d("调用了获取用户信息");
        ActivityCallBack callBack = (ActivityCallBack) activity;

        // Unlike getToken, the activity's JSON string is passed to the page without wrapping.
        callBack.getUserInfo(new UserInfoIF() {
            @Override
            public void getUserInfo(String json) {
                handler.complete(json);

            }
        });
    }

    /**
     * 相机
     */
    @JavascriptInterface
    public void takePhoto(Object value, CompletionHandler<String> handler) {
        Mlog.d("调用了相机接口");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //回调
                ActivityCallBack callBack = (ActivityCallBack) activity;
                // The listener is set before the permission request, so it is in place when the
                // camera result returns. Only the first item is used, and remove(0) takes it out
                // of the list it came in. A photo at /x.jpg replies as {"tempImagePath":"/x.jpg"}.
                callBack.setImagePathIF(new ImagePathIF() {
                    @Override
                    public void getImagePath(List<ImageItem> imagePaths) {
                        if (null != imagePaths && imagePaths.size() > 0) {
                            //拼JS串
                            String path = imagePaths.remove(0).path;
                            Map map = new HashMap();
                            map.put("tempImagePath", path);

                            Mlog.d("调用了相机接口 " + new Gson().toJson(map));
                            handler.complete(new Gson().toJson(map));
                        }
                    }
                });

                // Requires both camera and storage permissions. When granted, the picker's camera
                // capture starts with request code 1; denial leads to the settings dialog.
                PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .explain((activity, permissions, shouldRequest) -> PermissionHelper.showExplainDialog(activity, "需要获取您的相机权限、文件访问权限", "为保证拍照功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。", shouldRequest))
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                ImagePicker.picker()
                                        .cameraPick(activity, 1);
                            }

                            @Override
                            public void onDenied() {
                                PermissionHelper.showOpenAppSettingDialog(activity, "拍照", "相机权限、文件访问权限");
                            }
                        })
                        .request();
            }
        });
    }

    /**
     * 相册
     */
    @JavascriptInterface
    public void chooseImage(Object json, CompletionHandler<String> handler) {
        Mlog.d("调用了相册接口：" + json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(String.valueOf(json));
                    // count defaults to 9. Here enableMultiMode always gets 1 as its second
                    // argument and showCamera(true) is set, unlike the gallery path in xiance. Any
                    // exception in this block is swallowed without a log.
                    int count = object.has("count") ? object.getInt("count") : 9;
                    //回调
                    ActivityCallBack callBack = (ActivityCallBack) activity;
                    callBack.setImagePathIF(new ImagePathIF() {
                        @Override
                        public void getImagePath(List<ImageItem> imagePaths) {
                            if (null != imagePaths && imagePaths.size() > 0) {
                                //拼JS串
                                JsonArray array = new JsonArray();
                                for (ImageItem path : imagePaths) {
                                    array.add(path.path);
                                }
                                JsonObject object1 = new JsonObject();
                                object1.add("tempFilePaths", array);

                                Mlog.d("调用了相册接口 " + new Gson().toJson(object1));
                                handler.complete(new Gson().toJson(object1));
                            }

                        }
                    });
                    PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .explain(new PermissionUtils.OnExplainListener() {
                                @Override
                                public void explain(UtilsTransActivity activity, List<String> permissions, PermissionUtils.OnExplainListener.ShouldRequest shouldRequest) {
                                    PermissionHelper.showExplainDialog(activity, "需要获取您的文件访问权限", "为保证相册功能正常使用，保证更好的体验，请授权开启，拒绝或取消授权不影响使用其他服务。", shouldRequest);
                                }
                            }).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            ImagePicker.picker()
                                    .enableMultiMode(count, 1)
                                    .showCamera(true)
                                    .pick(activity, 1);
                        }

                        @Override
                        public void onDenied() {
                            PermissionHelper.showOpenAppSettingDialog(activity, "相册", "文件访问权限");
                        }
                    }).request();
                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * 上传文件
     */
    @JavascriptInterface
    public void uploadFile(Object value, CompletionHandler<String> handler) {
        Mlog.d("调用了上传文件");
        Mlog.d("js 传过来的 json" + value);

        ActivityCallBack callBack = (ActivityCallBack) activity;
        // The raw value goes to the activity. Only a getResult with success true completes the
        // handler, as {"data":url}; failures and progress callbacks complete nothing.
        callBack.uploadFile(value, new UploadFileIF() {
            @Override
            public void getResult(boolean success, String url) {
                if (success) {
                    JsonObject object = new JsonObject();
                    object.addProperty("data", url);
                    handler.complete(new Gson().toJson(object));
                }
            }

            @Override
            public void getProgressData(int progress) {

            }
        });
    }

    /**
     * 上传文件new
     */
    @JavascriptInterface
    public void uploadFileNew(Object value, CompletionHandler<String> handler) {
        Mlog.d("调用了上传文件");
        Mlog.d("js 传过来的 json" + value);

        ActivityCallBack callBack = (ActivityCallBack) activity;
        // Same contract as uploadFile, but routed through uploadFileNew and UploadFileNewIF.
        callBack.uploadFileNew(value,new UploadFileNewIF() {
            @Override
            public void getResult(boolean success, String url) {
                if (success) {
                    JsonObject object = new JsonObject();
                    object.addProperty("data", url);
                    handler.complete(new Gson().toJson(object));
                }
            }

            @Override
            public void getProgressData(int progress) {

            }
        });
    }

    /**
     * 分享好友、群组
     *
     * @param value
     */
    @JavascriptInterface
    public String sharedAppMsg(Object value) {
        Mlog.d("调用了分享好友或群组");
        Mlog.d("js 传过来的 json" + value);

        ActivityCallBack callBack = (ActivityCallBack) activity;
        // Passes the raw value to the activity and returns a fixed success string at once,
        // whatever the sharing outcome.
        callBack.sharedAppMsg(value);

        return "调用成功";
    }

    /**
     * 分享到短信
     *
     * @param value
     */
    @JavascriptInterface
    public String sharedSms(Object value) {
        Mlog.d("调用了分享到短信");
        Mlog.d("js 传过来的 json" + value);
        try {
            // Missing keys default to empty strings. The composer opens with the text filled in,
            // and the message is not sent automatically. A JSON error is only printed, and the
            // success string is still returned.
            JSONObject object = new JSONObject(String.valueOf(value));
            String msg_content = object.has("msg_content") ? object.getString("msg_content") : "";
            String number = object.has("number") ? object.getString("number") : "";

            //调用短信app
            sendSmsWithBody(activity, number, msg_content);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "调用成功";
    }

    /**
     * 发送一条带内容的短信
     * activity 上下文
     * number 收件人的号码
     * body 短信的内容
     */
    public static void sendSmsWithBody(Context activity, String number, String body) {
        // ACTION_SENDTO with an smsto: URI targets messaging apps. For example, number 12345 with
        // body hi gives data smsto:12345 and extra sms_body "hi".
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }

    /**
     * 拨打电话
     *
     * @param value
     */
    @JavascriptInterface
    public String makeCalls(Object value) {
        Mlog.d("调用了拨打电话");
        Mlog.d("js 传过来的 json" + value);
        try {
            JSONObject object = new JSONObject(String.valueOf(value));
            // phoneNum defaults to empty, which the static overload treats as a no-op. The success
            // string is returned either way.
            String phoneNum = object.has("phoneNum") ? object.getString("phoneNum") : "";

            makeCalls(activity, phoneNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "调用成功";
    }

    /**
     * public static void makeCalls(Context 上下文, String 电话号)
     */

    public static void makeCalls(Context context, String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no CALL_PHONE
        // permission. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. For example,
        // 123 becomes tel:123.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 行为采集-事件追踪
     *
     * @param value
     */
    @JavascriptInterface
    public void onAction(Object value) {
        Mlog.d("调用了行为采集-事件追踪");

        // Both tracking entry points only log the incoming value; nothing is recorded elsewhere
        // here.
        Mlog.d("js 传过来的 json" + value);

    }

    /**
     * 行为采集-页面追踪
     *
     * @param value
     */
    @JavascriptInterface
    public void onPageStart(Object value) {
        Mlog.d("调用了行为采集-页面追踪");

        Mlog.d("js 传过来的 json" + value);
    }

    /**
     * 关闭原生窗口
     */
    @JavascriptInterface
    public String closeWindow(Object value) {
        Mlog.d("调用了关闭窗口");
        Mlog.d("js 传过来的 json" + value);

        // finish only schedules the activity to close, so the return string is still produced and
        // sent back after this call.
        activity.finish();

        return "调用成功";
    }

    /**
     * 捕获Back键
     *
     * @param value
     */
    @JavascriptInterface
    public void onBack(Object value) {
        Mlog.d("捕获Back键");

        ActivityCallBack callBack = (ActivityCallBack) activity;
        // Passes true to the activity's onBack and is paired with stopOnBack, which passes false.
        // What happens to Back presses is decided by the activity.
        callBack.onBack(true);
    }

    /**
     * 停止捕获Back键
     *
     * @param value
     */
    @JavascriptInterface
    public void stopOnBack(Object value) {
        Mlog.d("调用了 停止捕获Back键监听");

        ActivityCallBack callBack = (ActivityCallBack) activity;
        callBack.onBack(false);
    }

    /*
     * 选择人员接口
     *
     * */
    @JavascriptInterface
    public void chooseUser(Object value, CompletionHandler<String> handler) {
        Mlog.d("调用了选择人员:" + value.toString());
        ActivityCallBack callBack = (ActivityCallBack) activity;

        // Selected users reply as a JSON array such as [{"id":"u1","name":"Ann"}]. A null or empty
        // selection completes nothing.
        callBack.setChooseUserIF(new ChooseUserIF() {
            @Override
            public void getUserInfo(List<UIUserInfo> data) {
                if (null != data && data.size() > 0) {
                    Mlog.d("选中的人员" + data.size());
                    JsonArray array = new JsonArray();
                    for (UIUserInfo info : data) {
                        JsonObject object = new JsonObject();
                        object.addProperty("id", info.getUserInfo().uid);
                        object.addProperty("name", info.getUserInfo().displayName);
                        array.add(object);
                    }

                    handler.complete(new Gson().toJson(array));
                }
            }
        });

        try {
            // Expects a JSON array of user ids, for example ["u1","u2"]. Each id is looked up
            // through ChatManager and wrapped as UIUserInfo. The list is posted sticky, so
            // SelectedPersonActivity, started below and registering later, can still receive it.
            // If parsing fails, nothing is posted, but the activity still starts.
            JSONArray array = new JSONArray(String.valueOf(value));
            List<UIUserInfo> userList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String s = array.getString(i);
                UIUserInfo uiUserInfo = UIUserInfo.fromUserInfo(ChatManager.Instance().getUserInfo(s, false));
                userList.add(uiUserInfo);
            }
            EventBus.getDefault().postSticky(userList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, SelectedPersonActivity.class);
        activity.startActivity(intent);
    }

    /*
     *刷新页面
     * */
    @JavascriptInterface
    public void refreshPage(Object value) {
        Mlog.d("调用了 重新加载页面");
        ActivityCallBack callBack = (ActivityCallBack) activity;
        callBack.refreshPage();
    }

    /*
     * 调用聊天方法
     * */
    @JavascriptInterface
    public void startChat(Object value, CompletionHandler<String> handler) {
        Mlog.d("调用聊天方法");
        // If parsing fails partway, target stays "" and conversationType stays 0. For example,
        // {"target":"g1","conversationType":1} opens a group conversation, while a type of 2
        // starts nothing. The handler is not completed.
        String target = "";
        int conversationType = 0;
        try {
            JSONObject object = new JSONObject(value.toString());
            target = object.getString("target");
            conversationType = object.getInt("conversationType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(mContext, ConversationActivity.class);

        if (conversationType == 0) {
            intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Single, target, 0));
            mContext.startActivity(intent);
        } else if (conversationType == 1) {
            intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Group, target, 0));
            mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void scanQRCode(Object value) {
        Mlog.d("H5调用扫一扫");
        // On M and later without CAMERA, a runtime request with code 100 is made and the scanner
        // is not opened in this call. Otherwise the scanner starts for result with code 150.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkPermission(permissions)) {
            activity.requestPermissions(permissions, 100);
        } else {
            activity.startActivityForResult(new Intent(activity, ScanQRCodeActivity.class), REQUEST_CODE_SCAN_QR_CODE);
        }
    }

    /**
     * Returns true only when every listed permission is granted, stopping at the first missing
     * one. Below M, or for an empty array, it is always true.
     */
    public boolean checkPermission(String[] permissions) {
        boolean allPermissionsGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String per : permissions) {
                if (activity.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }
        return allPermissionsGranted;
    }

    /**
     * 打开人脸识别页面
     *
     * @param value
     * @param handler
     */
    @JavascriptInterface
    public void faceDetect(Object value, CompletionHandler<String> handler) {
        Mlog.d("打开人脸认证页面");
        // Starts the face tips screen and then finishes the current activity, so the bridge's host
        // is gone afterwards. The handler is not completed.
        Intent intent = new Intent(activity, FaceTipsActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 下载文件
     *
     * @param value
     * @param handler
     */
    @JavascriptInterface
    public void downloadFile(Object value, CompletionHandler<String> handler) {
        Mlog.d("downloadFile");
        String filePath = "";
        try {
            // A parse failure or missing key leaves filePath empty and shows a toast. Otherwise
            // the text is parsed as a URI and offered to any VIEW handler; if none exists, the
            // ActivityNotFoundException is caught and a toast is shown.
            JSONObject object = new JSONObject(value.toString());
            filePath = object.getString("filePath");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Utils.isEmpty(filePath)) {
            Utils.showToast(activity, "文件路径为空！");
            return;
        }
        Mlog.d("文件路径========" + filePath);
        Uri uri = Uri.parse(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Utils.showToast(activity, "无法打开该文件！");
        }
    }

    /**
     * 打开照相
     *
     * @param value
     * @param handler
     */
    @JavascriptInterface
    public void tokePhoto(Object value, CompletionHandler<String> handler) {
        Mlog.d("tokePhoto");
        try {
            // Runs on the calling thread and passes the parsed object to the activity's tokePhoto.
            // The URL returned through UpLoadImageIF completes the handler as is. Bad JSON is only
            // printed.
            JSONObject object = new JSONObject(value.toString());
            ActivityCallBack callBack = (ActivityCallBack) activity;
            callBack.tokePhoto(object, new UpLoadImageIF() {
                @Override
                public void getImageRemoteUrl(String url) {
                    Mlog.d("getImageRemoteUrl--tokePhoto-" + url);
                    handler.complete(url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 照相
     *
     * @param value
     * @param handler
     */
    @JavascriptInterface
    public void takeCamera(Object value, CompletionHandler<String> handler) {
        // Same flow as tokePhoto, but run on the UI thread and routed through tokeCamera.
        activity.runOnUiThread(() -> {
            Mlog.d("takeCamera");
            try {
                JSONObject object = new JSONObject(value.toString());
                ActivityCallBack callBack = (ActivityCallBack) activity;
                callBack.tokeCamera(object, new UpLoadImageIF() {
                    @Override
                    public void getImageRemoteUrl(String url) {
                        Mlog.d("getImageRemoteUrl--takeCamera-" + url);
                        handler.complete(url);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /*
     * 附件预览
     *
     * */
    @JavascriptInterface
    public String showPreview(Object value) {
        Mlog.d("showPreview");
        String url = "", appName = "";
        try {
            // The keys are read in order. If "url" exists but "title" does not, url keeps its
            // value and appName stays "". If parsing fails before either key, both stay "", and
            // PreviewActivity still starts.
            JSONObject object = new JSONObject(value.toString());
            url = object.getString("url");
            appName = object.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, PreviewActivity.class);
        FunctionItem app = new FunctionItem();
        app.url = url;
        app.isOld = "0";
        app.appName = appName;
        intent.putExtra("app", app);
        activity.startActivity(intent);

        // The page always receives the fixed string "a", regardless of the outcome.
        return "a";
    }

    /*
     * 下载二维码
     * */
    private void downQRCode(String url) {
        // The dialog is shown before loading starts. Load failure and each exit branch of
        // fileSaveToPublic cancel it.
        final LoadingProgressDialog loadingDialog = new LoadingProgressDialog();
        loadingDialog.setMessage("下载中，请稍等...");
        loadingDialog.create(activity, 0);
        loadingDialog.show();


        // Glide delivers these callbacks on the main thread, so fileSaveToPublic writes the PNG
        // there.
        Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Mlog.d("downQRCode");

                fileSaveToPublic(bitmap, loadingDialog);

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                loadingDialog.cancel();
                Utils.showToast(activity, "二维码下载失败");
            }
        });
    }

    private boolean fileSaveToPublic(final Bitmap bitmap, LoadingProgressDialog loadingDialog) {
        // The name uses the current epoch milliseconds; for example, 1234 gives PNG_1234.png. The
        // folder is the Pictures directory's jgj subfolder.
        String strDisplayName = "PNG_" + new Date().getTime() + ".png";
        String strRelativePath = Environment.DIRECTORY_PICTURES + "/jgj";
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, strDisplayName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // The RELATIVE_PATH column exists only from Android Q, so older versions insert the row
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, strRelativePath);
        }

        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // A null Uri means the MediaStore insert failed, so the dialog is closed and the failure
        // toast is shown.
        if (uri == null) {
            loadingDialog.cancel();
            Utils.showToast(activity, "二维码下载失败");
            return false;
        }

        OutputStream outputStream = null;
        boolean success = true;

        try {
            if (uri != null) {
                outputStream = activity.getContentResolver().openOutputStream(uri);
                // PNG is lossless, so the quality value 100 has no effect. Only an IOException
                // marks the write as failed.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            // The stream is closed whether or not writing failed. A close error is printed and
            // does not change success.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!success) {
            loadingDialog.cancel();
            Utils.showToast(activity, "二维码下载失败");
            return false;
        }

        //刷新相册
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        // Sends a media scanner broadcast for the new content Uri, then closes the dialog and
        // shows the success toast. The returned boolean is not used by downQRCode.
        activity.sendBroadcast(intent);
        loadingDialog.cancel();
        Utils.showToast(activity, "二维码下载成功");
        return true;
    }


    /**
     * The activity calls this with picked image items. openPhotoLibraryOrCamera, takePhoto and
     * chooseImage each pass a new one through setImagePathIF.
     */
    public interface ImagePathIF {
        void getImagePath(List<ImageItem> imagePaths);
    }

    /**
     * Receives the users chosen in the selection flow that chooseUser starts.
     */
    public interface ChooseUserIF {
        void getUserInfo(List<UIUserInfo> data);
    }

    public interface ScanCodeIF {
        void getScanCodeResult(String code);
    }

    public interface UserCodeIF {
        void getUserCode(String code);
    }

    public interface UserInfoIF {
        void getUserInfo(String json);
    }

    /**
     * Only getResult with success true leads to a reply; getProgressData is implemented empty by
     * the bridge.
     */
    public interface UploadFileIF {
        void getResult(boolean success, String url);

        void getProgressData(int progress);
    }

    public interface UploadFileNewIF {
        void getResult(boolean success, String url);

        void getProgressData(int progress);
    }

    public interface SystemContactIF {
        void getSystemContact(String s);
    }

    /**
     * Carries the result text of openSStakePhoto back to ssTakePhoto, despite its method name.
     */
    public interface SSTakePhotoIF {
        void getSystemContact(String s);
    }

    /**
     * Gives tokePhoto and takeCamera the URL string they complete the handler with.
     */
    public interface UpLoadImageIF {
        void getImageRemoteUrl(String s);
    }

    /**
     * The hosting activity must implement this contract. Every cast of activity in this class
     * relies on it, and a host that does not implement it fails with ClassCastException at the
     * first such call. Methods that take a listener are where the activity reports results back to
     * the bridge.
     */
    public interface ActivityCallBack {
        void onBack(boolean bool);

        void setChooseUserIF(ChooseUserIF chooseUserIF);

        void setImagePathIF(ImagePathIF imagePathIF);

        void scanCode(ScanCodeIF scanCodeIF);

        void getUserInfo(UserInfoIF userInfoIF);

        void getUserCode(UserCodeIF getUserCodeIF);

        void uploadFile(Object value, UploadFileIF uploadFileIF);

        void uploadFileNew(Object value, UploadFileNewIF uploadFileNewIF);

        void sharedAppMsg(Object value);

        void refreshPage();

        void systemContact(SystemContactIF systemContactIF);

        void openSStakePhoto(String url, SSTakePhotoIF sstakePhotoIF);

        void openWXProgram(Object value);

        void tokePhoto(JSONObject jsonObject, UpLoadImageIF upLoadImageIF);


        void tokeCamera(JSONObject jsonObject, UpLoadImageIF upLoadImageIF);
    }
}
