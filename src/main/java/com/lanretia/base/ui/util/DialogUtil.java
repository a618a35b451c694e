/*
 * Shares one progress dialog across the app through a singleton: showing a new one first closes
 * the current one, and cancelProgressDialog closes and forgets it.
 */
package com.lanretia.base.ui.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 进度框与提示
 */
public class DialogUtil {
    private static final DialogUtil INSTANCE = new DialogUtil();
    private ProgressDialog progressDialog;

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(Context context) {
        showProgressDialog(context, null);
    }

    /**
     * 显示进度框（已有进度框时先关闭）
     */
    public void showProgressDialog(Context context, String message) {
        cancelProgressDialog();
        progressDialog = new ProgressDialog(context);
        // Not cancellable by the user, so it stays until cancelProgressDialog runs or a new dialog
        // replaces it.
        progressDialog.setCancelable(false);
        if (message != null) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when already hidden, so the next show starts fresh.
            progressDialog = null;
        }
    }
}
