/*
 * Declares a single accessCheck call that takes a Context and returns no result.
 */
package com.lanretia.base.modulecontrol;

import android.content.Context;

/**
 * 安全访问相关interface
 */
public interface IEMMSecureControl {

    void accessCheck(Context context);
}
