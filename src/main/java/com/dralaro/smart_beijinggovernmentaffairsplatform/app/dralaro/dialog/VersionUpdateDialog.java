/*
 * Dialog whose whole content is the layout resource and theme passed to the constructor.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 版本更新对话框: 以给定的布局为内容(更新说明或下载进度)
 */
public class VersionUpdateDialog extends Dialog {

    public VersionUpdateDialog(Context context, int theme, int layoutRes) {
        super(context, theme);
        setContentView(layoutRes);
    }
}
