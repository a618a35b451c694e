/*
 * Lets callers replace a shortcut's icon and name; each method returns the value to use.
 */
package com.lanretia.base.listener;

import android.graphics.Bitmap;

/**
 * 处理shortcut
 */
public interface EMMOnEmitShortcutListener {

    Bitmap getIcon(Bitmap icon);

    String getName(String name);
}
