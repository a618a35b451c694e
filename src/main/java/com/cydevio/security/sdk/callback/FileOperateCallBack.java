/*
 * Reports the outcome of a file operation as a single boolean.
 */
package com.cydevio.security.sdk.callback;

public interface FileOperateCallBack {
     void onFileOperate(boolean operateOk);
}
