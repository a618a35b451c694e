/*
 * Keeps one process-wide list of dialogs so they can all be closed in one call. Callers register
 * dialogs with onAddDialog. onCleanAllDialog dismisses the listed dialogs that are still showing
 * and then empties the list.
 */
package com.lanretia.base.util;

import android.app.Dialog;

import java.util.ArrayList;

public class EMMDialogManagerUtil {
    private static EMMDialogManagerUtil mDialogManagerUtil;
    /**
     * 已添加的dialog
     */
    private ArrayList<Dialog> mDialogList;

    private EMMDialogManagerUtil() {
        getDialogList();
    }

    public static EMMDialogManagerUtil getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (mDialogManagerUtil == null) {
            synchronized (EMMDialogManagerUtil.class) {
                if (mDialogManagerUtil == null) {
                    mDialogManagerUtil = new EMMDialogManagerUtil();
                }
            }
        }
        return mDialogManagerUtil;
    }

    private ArrayList<Dialog> getDialogList() {
        if (mDialogList == null) {
            mDialogList = new ArrayList<>();
        }
        return mDialogList;
    }

    public void onAddDialog(Dialog dialog) {
        // Null dialogs are ignored, but duplicates are not checked, so the same dialog can be
        // listed twice.
        if (dialog == null) return;
        getDialogList().add(dialog);
    }

    public void onRemoveDialog() {
    }


    public void onCleanAllDialog() {
        try {
            if (mDialogList == null || mDialogList.isEmpty()) return;
            for (Dialog dialog : mDialogList) {
                // Dialogs that are not showing are skipped here but still dropped by the clear
                // below.
                if (dialog == null || !dialog.isShowing()) continue;
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If the outer catch fires, this clear is skipped and the dialogs stay listed.
            mDialogList.clear();
        } catch (Exception e) {
            // A failing dismiss is logged and skipped; any other error is only logged.
            e.printStackTrace();
        }
    }
}
