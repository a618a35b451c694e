/*
 * Both methods load the sandbox keys through EncryptionHelper.initSandbox before building a
 * container, so the container's crypto has keys to use. Any exception from either step is logged
 * at DEBUG and turned into a null return.
 */
package com.lanretia.sandbox;

import android.content.Context;
import android.util.Log;

import com.lanretia.log.DebugLogger;
import com.lanretia.sandbox.container.DataContainer;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.sandbox.container.InternalFileContainer;
import com.lanretia.sandbox.crypto.EncryptionHelper;

/**
 * 创建用户的数据型、文件型容器（先确保沙箱密钥已加载）；创建失败时返回 null
 */
public class ContainerFactory {

    public static DataContainer createDataContainer(Context context, String userName, String fileName, boolean encrypt) {
        try {
            // The boolean result is not checked. If keys are still missing, later crypto calls
            // throw instead.
            EncryptionHelper.initSandbox(context);
            return new DataContainer(context, userName, fileName, encrypt);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, "ContainerFactory", "createDataContainer", e);
            return null;
        }
    }

    public static FileContainer createFileContainer(Context context, String userName) {
        try {
            EncryptionHelper.initSandbox(context);
            // The file container is always an InternalFileContainer named by that class's
            // STR_FILE_NAME constant.
            return new InternalFileContainer(context, userName, InternalFileContainer.STR_FILE_NAME);
        } catch (Exception e) {
            DebugLogger.log(Log.DEBUG, "ContainerFactory", "createFileContainer", e);
            return null;
        }
    }
}
