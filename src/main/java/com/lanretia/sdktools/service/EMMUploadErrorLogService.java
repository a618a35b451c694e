/*
 * Uploads crash logs on a background thread each time the service is started. The worker reads
 * crash.log, which holds the package name of a crashed virtual app. If that is empty and the
 * "crash" preference is "2", the host app's own package is uploaded instead. Otherwise the virtual
 * app's debug log folder is copied into the host's external VLog folder, then deleted and
 * uploaded. A successful upload clears whichever marker led to it: the preference for the host
 * package, or crash.log for a virtual app.
 */
package com.lanretia.sdktools.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.base.entity.EMMEntity;
import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.base.util.EMMResourcesUtil;
import com.lanretia.base.util.FileUtil;
import com.lanretia.base.util.VirtualAppContants;
import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.util.FileControl;
import com.lanretia.tools.EMMRequest;
import com.lanretia.tools.callback.EMMCallback;

import java.io.File;

public class EMMUploadErrorLogService extends Service {
    private static final String TAG = EMMUploadErrorLogService.class.getSimpleName();
    /**
     * External storage root plus Android/data/, computed once when the class loads; the host
     * package name and log subfolders are appended in uploadLog.
     */
    public static final String PATH_LOG_BASE = Environment.getExternalStorageDirectory()
            + File.separator + "Android" + File.separator
            + "data" + File.separator;

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        // Each start command spawns its own thread, so onStartCommand returns at once and repeated
        // starts can run uploads side by side.
        uploadThread();
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadThread() {
        new Thread(runnable).start();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            uploadLog();
        }
    };


    public void uploadLog() {
        try {
            //crash.log 中保存崩溃的虚拟应用包名
            String logFilePath = getVCrashLogPath();
            String vPath = null;
            String pkgName = null;
            try {
                // The whole file content is used as the package name; exceptions from reading it
                // or from the preferences lookup are caught at the matching outer catch.
                pkgName = FileUtil.readToString(logFilePath);
                SharedPreferences preferences = getApplication().getSharedPreferences(
                        "crashFile", Context.MODE_PRIVATE);
                String openCrash = preferences.getString("crash", "");
                // A "2" flag with no recorded virtual package means the host itself crashed, so
                // the host package is uploaded and the virtual-app branch is skipped.
                if ("2".equals(openCrash)&&TextUtils.isEmpty(pkgName)) {//如果开了
                    upLoadCrashLog(getApplicationContext(), getApplication()
                            .getPackageName());
                    return;
                }

                if (TextUtils.isEmpty(pkgName)) {
                    return;
                }

                try {
                    // For package com.example.app this gives
                    // <VP_STORAGE_ROOT_PATH>/Android/data/com.example.app/EMMLog/debug/.
                    vPath = VirtualAppContants.VP_STORAGE_ROOT_PATH
                            + "/Android/data/" + pkgName + "/EMMLog/debug/";
                    // copy路径
                    String path = getApplication().getPackageName()
                            + File.separator + "EMMLog" + File.separator;
                    // 设置上传log路径
                    String upLoadPath = PATH_LOG_BASE + path + "debug"
                            + File.separator + "VLog" + File.separator;
                    // Only the copy depends on the source existing; the delete and the upload run
                    // either way.
                    if (new File(vPath).exists()) {
                        FileControl.copy(vPath, upLoadPath);
                    }
                    FileControl.deleteFile(new File(vPath));
                    // The upload is asynchronous, and crash.log is removed only in onSuccess, so
                    // after a failed upload the same package is picked up again on the next start.
                    upLoadCrashLog(getApplicationContext(), pkgName);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.log(Log.DEBUG, "submit log", "虚拟空间日志复制失败", e);
                }
            } catch (Exception e) {
                Log.e("TAG", "uploadLog: 746 "+e.getMessage() );
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 上传日志
     */
    public void upLoadCrashLog(final Context context, final String pkgName) {
        EMMRequest.uploadCrashLog(context, pkgName, new EMMCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(EMMEntity entity) {
                // A host package means the upload came from the preference flag, so that flag is
                // reset; commit writes it synchronously.
                if (pkgName.equals(getApplication().getPackageName())) {
                    SharedPreferences preferences = getApplication().getSharedPreferences(
                            "crashFile", Context.MODE_PRIVATE);
                    preferences.edit().putString("crash", "")
                            .commit();
                } else {
                    String logFilePath = getVCrashLogPath();
                    File file = new File(logFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                DebugLogger.log(Log.DEBUG, "upLoadCrashLog", "崩溃日志成功上传！");
            }

            @Override
            public void onError(String message) {
                // Errors are only logged here; no marker is cleared.
                Log.e(TAG, "onError: 163 " +message );
            }

            @Override
            public void onFailure(int taskType, String msg) {
                DebugLogger.log(Log.DEBUG, "uploadLog", EMMResourcesUtil.getString(context, "upload_log_failure"));
            }
        });
    }

    private String getVCrashLogPath() {
        String vpRootPath = EMMInitSettingUtil.getInstance().getInitSettings().getVpStorageRootPath();
        // When no storage root is configured, "va_sdcard" is used, giving
        // <filesDir>/va_sdcard/crash.log.
        if (TextUtils.isEmpty(vpRootPath)) vpRootPath = "va_sdcard";
        String vRootPath = getFilesDir().getAbsolutePath() + File.separator + vpRootPath;
        return vRootPath + File.separator + "crash.log";
    }
}
