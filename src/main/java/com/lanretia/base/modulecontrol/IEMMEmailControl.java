/*
 * Declares mail operations: login reported through EMMStateCallback, file path lookup and deletion
 * per function_id, and watermark classes.
 */
package com.lanretia.base.modulecontrol;

import android.content.Context;

import com.lanretia.base.listener.EMMStateCallback;

/**
 * EMail 相关接口
 */

public interface IEMMEmailControl {

    void loginEmail(Context context, String userName, String passWord, EMMStateCallback emmStateCallback);


    String getFilePath(Context context, int function_id);

    /**
     * Returns nothing and takes a StringBuffer named errorBuffer.
     */
    void deleteAllFile(Context context, int function_id, String targetFile, StringBuffer errorBuffer);

    /**
     * 需要添加水印的界面：只需要初始化一下水印文本就可以定时间刷新
     */
    Class[] getNeedCreateWatermarkClass();

}
