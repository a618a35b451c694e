/*
 * Base for full-width bottom popups whose content view comes from generateCustomView. That method
 * is called from this constructor, before any subclass field initialisers have run, so
 * implementations must not rely on their own instance state there. Touches outside the window
 * dismiss it, and every dismissal reaches onMyDismiss.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 底部弹出的操作窗口：内容由子类的 generateCustomView 生成，占满宽度，点外面关闭，关闭时回调 onMyDismiss。
 */
public abstract class ZPopupWindow extends PopupWindow {

    public ZPopupWindow(Context context) {
        super(context);
        View view = generateCustomView(context);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(this::onMyDismiss);
    }

    protected abstract View generateCustomView(Context context);

    public abstract void onMyDismiss();
}
