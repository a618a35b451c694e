/*
 * Reads the comma-separated whitelist number string from the emm_phone_record sandbox shared file.
 * It falls back to an empty string when the container is unavailable or the key is absent.
 */
package com.lanretia.sdktools.util;

import android.content.Context;

import com.lanretia.sandbox.EMMInternalUtil;
import com.lanretia.sandbox.container.SharedPreFile;

/**
 * 通话与短信记录的白名单号码
 */
public class EMMPhoneRecordUtil {

    /**
     * 白名单号码（逗号分隔），没有时为 ""
     */
    public static String isWhiteListNumber(Context context) {
        SharedPreFile file = EMMInternalUtil.getShareFileContainer(context.getApplicationContext(), "emm_phone_record");
        return file == null ? "" : file.getString("white_list_number", "");
    }
}
