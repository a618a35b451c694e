// Stand-in for CheckVersionLib v2's DownloadBuilder (not served by any registry). download() runs
// on the main thread: it shows the custom version dialog, whose views with the ids named
// versionchecklib_version_dialog_commit / _cancel start the download / decline it (a declined
// forced update calls the ForceUpdateListener). The APK is fetched with the served OkHttp 3 on its
// thread into the app's external files dir "Download/<apkName>.apk"; progress and the end are
// shown on the main thread, then the APK is handed to the installer (ACTION_VIEW).
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final UIData uiData;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ForceUpdateListener forceUpdateListener;
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;
    private String apkName = "update";

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        this.forceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.downloadingDialogListener = listener;
        return this;
    }

    public DownloadBuilder setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public void download(Context context) {
        Dialog dialog = versionDialogListener == null ? null : versionDialogListener.getCustomVersionDialog(context, uiData);
        if (dialog == null) {
            fetch(context);
            return;
        }
        View commit = find(context, dialog, "versionchecklib_version_dialog_commit");
        View cancel = find(context, dialog, "versionchecklib_version_dialog_cancel");
        if (commit != null) commit.setOnClickListener(v -> {
            dialog.dismiss();
            fetch(context);
        });
        if (cancel != null) cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
        });
        dialog.show();
    }

    private static View find(Context context, Dialog dialog, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void fetch(Context context) {
        CustomDownloadingDialogListener l = downloadingDialogListener;
        Dialog progressDialog = l == null ? null : l.getCustomDownloadingDialog(context, 0, uiData);
        if (progressDialog != null) progressDialog.show();
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName + ".apk");
        CLIENT.newCall(new Request.Builder().url(uiData.getDownloadUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("AllenVersionChecker", "download failed", e);
                main.post(() -> {
                    if (progressDialog != null) progressDialog.dismiss();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    long total = r.body().contentLength(), done = 0;
                    int shown = 0;
                    file.getParentFile().mkdirs();
                    byte[] buf = new byte[8192];
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int p = total > 0 ? (int) (done * 100 / total) : 0;
                            if (p != shown && progressDialog != null) {
                                shown = p;
                                main.post(() -> l.updateUI(progressDialog, p, uiData));
                            }
                        }
                    }
                    main.post(() -> {
                        if (progressDialog != null) progressDialog.dismiss();
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
