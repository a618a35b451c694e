/*
 * Bound Android service that hands out a plain Binder with no methods of its own.
 */
package com.lanretia.filereader.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 供 WPS 专业版以只读代理方式绑定的服务（文档阅读类型为 WPS 时启动）
 */
public class MOfficeClientService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        // The same Binder instance is returned for every bind.
        return binder;
    }
}
