/*
 * Turns each message pushed by the MDM server into a local broadcast with the MDM_COMMANDS action.
 * The message's type and body are carried as extras.
 */
package com.lanretia.mdm.net.client.impl;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.leagsoft.JBlowSnow.SIMsgBasic;

/**
 * 处理 MDM 服务器下发的指令：以 MDM_COMMANDS 本地广播交给应用（RESULT_TYPE 为指令）
 */
public class MDMSocketClient {

    public void onMessage(Context context, SIMsgBasic message) {
        Intent intent = new Intent("com.velnevik.leagsoft.emm.mdm.MDM_COMMANDS");
        // Only the type and body strings are copied. The broadcast goes through
        // LocalBroadcastManager, so only receivers in this process see it.
        intent.putExtra("RESULT_TYPE", message.mstr_type);
        intent.putExtra("RESULT_PARAM", message.mstr_body);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
