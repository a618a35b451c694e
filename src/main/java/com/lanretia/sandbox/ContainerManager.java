/*
 * Thin entry points for the three kinds of sandbox container. The data and file kinds delegate to
 * ContainerFactory and may return null. The SharedPreferences kind is built directly.
 */
package com.lanretia.sandbox;

import android.content.Context;

import com.lanretia.sandbox.container.DataContainer;
import com.lanretia.sandbox.container.FileContainer;
import com.lanretia.sandbox.container.SharedPreFile;
import com.lanretia.sandbox.crypto.EncryptionHelper;

/**
 * 取得沙箱容器：数据型、文件型与加密的 SharedPreferences
 */
public class ContainerManager {

    public static DataContainer getDataContainer(Context context, String userName, String fileName, boolean encrypt) {
        return ContainerFactory.createDataContainer(context, userName, fileName, encrypt);
    }

    public static FileContainer getFileContainer(Context context, String userName) {
        return ContainerFactory.createFileContainer(context, userName);
    }

    public static SharedPreFile getShareFileContainer(Context context, String name) {
        // Unlike the other two methods, exceptions from initSandbox or the SharedPreFile
        // constructor reach the caller instead of becoming null.
        EncryptionHelper.initSandbox(context);
        return new SharedPreFile(name, context);
    }
}
