/*
 * Intercepts this process's activity launches to enforce share policy and to audit text that
 * leaves the app. hookAms uses reflection to find the platform singleton holding the activity
 * manager binder, whose location differs by API level, and replaces the held instance with a
 * dynamic proxy backed by AmsInvocationHandler. It has to run before the launches it should
 * govern. For start-activity calls the handler reads the Intent and then drops the launch, swaps
 * the Intent for one from createHookIntent, or passes it on. Shared text goes to uploadShareText,
 * deduplicated through lastCopyPasteText.
 */
package com.lanretia.sdktools.hook;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lanretia.base.entity.EMMEntity;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.sdktools.util.PrefsHelper;
import com.lanretia.secure.policy.EMMPolicyUtil;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;
import com.lanretia.tools.EMMRequest;
import com.lanretia.tools.callback.EMMCallback;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 描述：EMM关于复制粘贴及外发分享ams-java层的hook接入类
 */

public class EMMHook {
    private final String TAG = "EMMHook";

    /**
     * Used by the proxy handler for preference reads, policy checks, toasts and building the
     * replacement Intent, so it must stay valid for as long as the hook is installed.
     */
    private Context context;
    /**
     * Last text sent for audit, shared by the ClipData and "query" paths; it starts empty, so the
     * first non-empty text always differs and is uploaded.
     */
    private String lastCopyPasteText = "";

    /**
     * Only stores the context; nothing is intercepted until hookAms is called.
     */
    public EMMHook(Context context) {
        this.context = context;
    }

    public void hookAms() {
        try {
            // API 29 and above route activity starts through IActivityTaskManager, so that
            // singleton is the one replaced here.
            if (Build.VERSION.SDK_INT > 28) {
                //获取ActivityTaskManager类的IActivityTaskManagerSingleton变量
                Field iActivityTaskManagerSingletonField = null;
                iActivityTaskManagerSingletonField = Class.forName("android.app.ActivityTaskManager").getDeclaredField("IActivityTaskManagerSingleton");
                iActivityTaskManagerSingletonField.setAccessible(true);
                //获取IActivityTaskManagerSingleton变量的静态属性值
                //因为该属性是静态的，所以参数obj为null
                Object iActivityTaskManagerSingletonDefaultValue = iActivityTaskManagerSingletonField.get(null);

                if (null == iActivityTaskManagerSingletonDefaultValue) {
                    Log.i("testabc", "efaultValue==null");
                }
                //获取Singleton类的mInstance变量
                Field mInstanceField = null;
                mInstanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                mInstanceField.setAccessible(true);
                //获取mInstance的值
                Object mInstanceDefaultValue = mInstanceField.get(iActivityTaskManagerSingletonDefaultValue);
                // The singleton fills mInstance lazily, so when it is still null there is no
                // binder to wrap and no proxy is installed.
                if (mInstanceDefaultValue != null) {
                    Log.e("testabc", "IActivityTaskManagerSingleton 2 ");
                    Class<?> iActivityTaskManagerClass = Class
                            .forName("android.app.IActivityTaskManager");
                    AmsInvocationHandler invocationHandler = new AmsInvocationHandler(mInstanceDefaultValue);
                    //替换mInstance的值
                    mInstanceField.set(iActivityTaskManagerSingletonDefaultValue, Proxy
                            .newProxyInstance(Thread.currentThread().getContextClassLoader(),
                                    new Class<?>[]{iActivityTaskManagerClass}, invocationHandler));
                } else {
                    Log.e("testabc", "IActivityTaskManagerSingleton: is null ");
                }
            } else if (Build.VERSION.SDK_INT > 25 || (Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT > 0)) {
                //获取ActivityManager的IActivityManagerSingleton变量
                Field iActivityManagerSingletonField = Class.forName("android.app.ActivityManager")
                        .getDeclaredField("IActivityManagerSingleton");
                iActivityManagerSingletonField.setAccessible(true);
                //获取IActivityManagerSingleton变量的静态属性值
                //因为该属性是静态的，所以参数obj为null
                Object iActivityManagerSingletonDefaultValue = iActivityManagerSingletonField.get(null);

                //获取Singleton类的mInstance变量
                Field mInstanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                mInstanceField.setAccessible(true);
                //获取mInstance的值
                Object mInstanceDefaultValue = mInstanceField.get(iActivityManagerSingletonDefaultValue);

                Class<?> iActivityManagerClass = Class.forName("android.app.IActivityManager");

                AmsInvocationHandler invocationHandler = new AmsInvocationHandler(mInstanceDefaultValue);
                //替换mInstance的值
                mInstanceField.set(iActivityManagerSingletonDefaultValue, Proxy
                        .newProxyInstance(Thread.currentThread().getContextClassLoader(),
                                new Class<?>[]{iActivityManagerClass}, invocationHandler));

            } else {
                //获取ActivityManagerNative的gDefault变量
                Field gDefaultField = Class.forName("android.app.ActivityManagerNative").getDeclaredField("gDefault");
                gDefaultField.setAccessible(true);
                //获取gDefault变量的静态属性值
                //因为该属性是静态的，所以参数obj为null
                Object iActivityManagerSingleton = gDefaultField.get(null);

                //获取Singleton类的mInstance变量
                Field mInstanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                mInstanceField.setAccessible(true);
                //获取mInstance的值
                Object mInstance = mInstanceField.get(iActivityManagerSingleton);

                Class<?> iActivityManagerClass = Class.forName("android.app.IActivityManager");
                //创建一个代理对象
                AmsInvocationHandler invocationHandler = new AmsInvocationHandler(mInstance);
                Object hookActivityManager = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
                        new Class<?>[]{iActivityManagerClass}, invocationHandler);
                //替换mInstance的值
                mInstanceField.set(iActivityManagerSingleton, hookActivityManager);
            }

        } catch (Exception e) {
            // Any reflection failure, such as a field missing on this platform build, lands here;
            // the hook is then not installed and launches go to the real service unchanged.
            Log.e("testabc", "IActivityTaskManagerSingleton 6 ");
            e.printStackTrace();
            DebugLogger.log(Log.DEBUG, TAG, e);
        }
    }

    /**
     * Inner (non-static) class so it can read the outer context and update lastCopyPasteText; it
     * holds the original binder object that every forwarded call goes to.
     */
    private class AmsInvocationHandler implements InvocationHandler {

        private Object iActivityManagerObject;

        private AmsInvocationHandler(Object iActivityManagerObject) {
            this.iActivityManagerObject = iActivityManagerObject;
        }

        /**
         * Calls the real binder and rethrows what it threw (a RemoteException or SecurityException)
         * as itself, so the caller can catch its own type.
         */
        private Object forward(Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(iActivityManagerObject, args);
            } catch (InvocationTargetException e) {
                // Unwrapping the cause lets the proxy rethrow an exception the interface method
                // declares instead of the reflective wrapper.
                throw e.getCause();
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The test asks whether the method name is a substring of "startActivity", so the
            // exact name startActivity matches; every other method skips to the final forward.
            if ("startActivity".contains(method.getName())) {
                int index = 0;
                Intent intent = null;
                //首先找到Intent参数的位置
                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];
                    if (arg instanceof Intent) {
                        index = i;
                        intent = (Intent) args[i];
                        break;
                    }
                }
                if (intent != null) {
                    boolean mFormEMM = intent.getBooleanExtra("formEMM", false);// 判断来源
                    // Intents flagged with the boolean extra "formEMM" skip every check below and
                    // are forwarded as they are.
                    if (mFormEMM) {
                        return forward(method, args);
                    }
                }

                Bundle extras = intent.getExtras();
                // The app code from preferences is the key for policy checks and is also sent as
                // the package name in audit uploads.
                String appCode = PrefsHelper.readPrefString(context, "pref_light_appcode");
                if (extras != null) {
                    // A chooser-style launch carries the target Intent under EXTRA_INTENT; only
                    // the text of its first ClipData item is inspected.
                    Intent sharedIntent = extras.getParcelable(Intent.EXTRA_INTENT);
                    if (sharedIntent != null) {
                        ClipData clipData = sharedIntent.getClipData();
                        if (clipData != null) {
                            ClipData.Item item = clipData.getItemAt(0);
                            if (item != null) {
                                CharSequence text = item.getText();
                                if (!TextUtils.isEmpty(text)) {
                                    // When sharing is disabled outright, a toast is shown and 0 is
                                    // returned as the start result without calling the real
                                    // service, so nothing is launched.
                                    if (EMMPolicyDataUtil.isDisableShare(context)) {
                                        Toast.makeText(context, "禁止分享", Toast.LENGTH_SHORT).show();
                                        return 0;
                                    }
                                    if (EMMPolicyUtil.isCanShare(appCode, EMMPolicyUtil.TEXT_SHARE, context, null)) {
                                        // Repeated identical text is uploaded once: sharing "abc",
                                        // then "abc", then "xyz", then "abc" gives three uploads.
                                        if (!TextUtils.equals(lastCopyPasteText, text)) {
                                            lastCopyPasteText = text.toString();
                                            uploadShareText(context, lastCopyPasteText, appCode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (intent != null) {
                    String action = intent.getAction();
                    // Blocking and Intent replacement below happen only while EMMHookUtil.isHook
                    // is set; otherwise control reaches the final forward with the Intent
                    // unchanged.
                    if (EMMHookUtil.isHook) {
                        // An action containing this package string is dropped by returning 0,
                        // whatever the share policy says.
                        if (action != null && action.contains("com.tencent.QQBrowser")) {
                            return 0;
                        } else {
                            // When sharing is allowed, a non-empty "query" extra is audited with
                            // the same deduplication, and the launch then goes ahead unchanged.
                            if (!EMMPolicyDataUtil.isDisableShare(context)) {
                                if (extras != null) {
                                    String query = extras.getString("query");
                                    if (!TextUtils.isEmpty(query)) {
                                        if (EMMPolicyUtil.isCanShare(appCode, EMMPolicyUtil.TEXT_SHARE, context, null)) {
                                            if (!TextUtils.equals(lastCopyPasteText, query)) {
                                                lastCopyPasteText = query;
                                                uploadShareText(context, query, appCode);
                                            }
                                        }
                                    }
                                }
                                return forward(method, args);
                            } else {
                                // These share, chooser, send, search and process-text actions are
                                // the ones judged by the three file and photo share permissions.
                                if ("android.intent.action.CHOOSER".equals(action)
                                        || "android.intent.action.SEND".equals(action)
                                        || "android.intent.action.hwCHOOSER".equals(action)
                                        || "com.huawei.intent.action.hwCHOOSER".equals(action)
                                        || "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY".equals(action)
                                        || "android.intent.action.SENDTO".equals(action)
                                        || "android.intent.action.SEND_MULTIPLE".equals(action)
                                        || "android.intent.action.WEB_SEARCH".equals(action)
                                        || "android.intent.action.PROCESS_TEXT".equals(action)) {
                                    boolean isCanEditFile = EMMPolicyUtil.isCanShare(appCode, EMMPolicyUtil.VIRTUAL_FILE_SHARE, context, null);
                                    boolean isCanQQFriendshare = EMMPolicyUtil.isCanShare(appCode, EMMPolicyUtil.SANDBOX_FILE_SHARE, context, null);
                                    boolean isCanQQSpaceshare = EMMPolicyUtil.isCanShare(appCode, EMMPolicyUtil.PHOTO_SHARE, context, null);
                                    // Only when none of the three permissions is granted is the
                                    // Intent swapped; this branch has no return, so the swapped
                                    // arguments reach the final forward.
                                    if (!isCanEditFile && !isCanQQFriendshare && !isCanQQSpaceshare) {
                                        Intent hookIntent = createHookIntent(action);
                                        args[index] = hookIntent;
                                    } else {
                                        return forward(method, args);
                                    }
                                } else {//需要拦截的其他情况
                                    // Other launches are swapped when their data URI starts with
                                    // one of the two listed prefixes or their component belongs to
                                    // the listed package; the replacement gets an empty action.
                                    Uri mUri = intent.getData();
                                    if (mUri != null) {
                                        String uriString = mUri.toString();
                                        if (!TextUtils.isEmpty(uriString) && uriString.startsWith("mqqapi://share")) {
                                            Intent hookIntent = createHookIntent("");
                                            args[index] = hookIntent;
                                        } else if (!TextUtils.isEmpty(uriString) && uriString.startsWith("qsb://query")) {
                                            Intent hookIntent = createHookIntent("");
                                            args[index] = hookIntent;
                                        }
                                    }

                                    ComponentName mComponent = intent.getComponent();
                                    if (mComponent != null) {
                                        String packageName = mComponent.getPackageName();
                                        if ("com.tencent.mm".equals(packageName)) {
                                            // This can overwrite a replacement already made from
                                            // the URI check, which leaves the same kind of hook
                                            // Intent in place.
                                            Intent hookIntent = createHookIntent("");
                                            args[index] = hookIntent;
                                        }
                                    }
                                    return forward(method, args);
                                }
                            }
                        }
                    }
                }
            }

            return forward(method, args);

        }
    }

    /**
     * 生成启动应用的WPSIntent
     */
    public Intent createWpsIntent(Context cxt, Uri uri) {
        if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
            return EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().createWpsIntent(cxt, uri);
        } else {
            return null;
        }
    }

    /**
     * Same delegation as createWpsIntent, but to the picture Intent builder.
     */
    public Intent createPicIntent(Context cxt, Uri uri) {
        if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
            return EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().createPicIntent(cxt, uri);
        } else {
            return null;
        }
    }

    /**
     * 生成拦截后替换使用的Intent，并带上原action
     */
    public Intent createHookIntent(String action) {
        // Stays null when no UI action is configured; otherwise the original action is stored
        // under the "action" extra so the replacement screen can tell what was blocked.
        Intent intent = null;
        if (EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction() != null) {
            intent = EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().createHookIntent(context);
            intent.putExtra("action", action);
        }
        DebugLogger.log(Log.DEBUG, TAG, "createHookIntent():");
        return intent;
    }

    /**
     * 判断文件是否为图片
     *
     * @param type
     * @return true-图片
     * false-not 图片
     */
    public boolean isImage(String type) {
        // Null or empty input returns false before any comparison.
        if (TextUtils.isEmpty(type)) return false;
        // Exact, case-sensitive match on four MIME types: "image/png" gives true, while
        // "image/webp" or "IMAGE/PNG" give false.
        if (type.equals("image/bmp")
                || type.equals("image/jpeg")
                || type.equals("image/gif")
                || type.equals("image/png")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the audit upload on a new thread for each call so the intercepted start call is not
     * held up; exceptions from the request are printed and dropped.
     */
    private void uploadShareText(final Context context, final String shareText, final String pkgName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMMHook.uploadShareTextAudit(context, shareText, pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Hands the text and package name to EMMRequest; the callbacks only write debug logs, and
     * failure and error log the same message.
     */
    public static void uploadShareTextAudit(Context mContext, String shareText, String pkgName) {
        EMMRequest.uploadAppTextShareAudit(mContext, shareText, pkgName, new EMMCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EMMEntity entity) {
                DebugLogger.log(Log.DEBUG, "EMMHook uploadShareTextAudit", "上传外发分享审计文字成功！");
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                DebugLogger.log(Log.DEBUG, "EMMHook uploadShareTextAudit", "上传外发分享审计文字失败！");
            }

            @Override
            public void onError(String errorMsg) {
                DebugLogger.log(Log.DEBUG, "EMMHook uploadShareTextAudit", "上传外发分享审计文字失败！");
            }
        });
    }
}
