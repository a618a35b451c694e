/*
 * Saves string settings through ConfigInfoHelper and reads them back. When a stored value is
 * empty, it falls back to the ServerConfig fields filled by the server.xml parse and caches a
 * non-empty fallback so later reads hit preferences directly.
 */
package com.lanretia.config.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanretia.log.DebugLogger;

public class ConfigInfoUtils {

    public static boolean saveConfig(Context context, String key, String value) {
        return ConfigInfoHelper.getInstance(context).saveData(key, value);
    }


    public static String getConfigValue(Context context, String key) {
        // Without a context no preferences can be opened, so an empty string is returned after
        // logging.
        if (context == null) {
            DebugLogger.log(Log.DEBUG, ConfigInfoUtils.class.getSimpleName(), "getConfigValue context=null");
            return "";
        }
        // A String default sends getData down its String branch, which returns the stored text or
        // the default, so obj is not null here.
        Object obj = ConfigInfoHelper.getInstance(context).getData(key, "");
        String value = obj.toString();
        boolean flag = false;
        // The literal text "null" counts as missing too, so a value that was saved from a null
        // reference's string form still triggers the fallback.
        if (value.equals("") || "null".equals(value)) {
            flag = true;
        }
        if (flag) {
            // fall back to the values parsed from server.xml
            switch (key) {
                case "serverip":
                    value = ServerConfig.getInstance().emmServer;
                    break;
                case "serverport":
                    value = ServerConfig.getInstance().emmApiPort;
                    break;
                case "mdmserverport":
                    value = ServerConfig.getInstance().emmMDMPort;
                    break;
                case "gateway_server_port":
                    value = ServerConfig.getInstance().emmGatewayPort;
                    break;
                case "socket_server_port":
                    value = ServerConfig.getInstance().emmPorxySocketPort;
                    break;
                case "tunnel_server_ip":
                    value = ServerConfig.getInstance().emmTunnelHost;
                    break;
                case "tunnel_server_port":
                    value = ServerConfig.getInstance().emmTunnelPort;
                    break;
                case "tunnel_protocol_type":
                    value = ServerConfig.getInstance().emmTunnelProtocolType;
                    break;
                case "tunnel_encryption":
                    value = ServerConfig.getInstance().emmTunnelEncryption;
                    break;
            }
            // Only a non-empty fallback is written back; an empty one is returned without saving,
            // so the next call tries the fallback again.
            if (!TextUtils.isEmpty(value)) {
                ConfigInfoHelper.getInstance(context).saveData(key, value);
            }
        }

        return value;
    }

}
