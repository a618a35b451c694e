/*
 * Maps client-side failures to integer codes (0 or negative) and maps those codes to localized
 * messages. getErrorCode classifies an exception into a code, and isServerError groups some codes.
 * getMsg turns a code into text, using a map that init fills from string resources looked up by
 * name in the caller's package. init must run before getMsg returns anything but an empty string.
 */
package com.lanretia.config.constant;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * Client error code and information prompt.
 */
public class ErrorCode {

    /**
     * Unknown exception.
     */
    public final static int UNKNOW_ERROR = 0;
    /**
     * The current network connection failed.
     */
    public final static int NO_NETWORK = -1;
    /**
     * Unable to connect to the server.
     */
    public final static int CONNECTION_SERVER_ERROR = -2;
    /**
     * Parameter error.
     */
    public final static int PARAMETER_ERROR = -3;
    /**
     * Parsing error.
     */
    public final static int PARSE_JSON_ERROR = -4;
    /**
     * The server returns the wrong data.
     */
    public final static int RESPONSE_ERROR = -5;
    /**
     * Server port specified by user error.
     */
    public final static int HOST_ERROR = -6;
    /**
     * Connection timeout.
     */
    public static final int SOCKET_TIMEOUT = -7;
    /**
     * Domain cannot be resolved.
     */
    public static final int UNKNOW_HOST = -8;
    /**
     * Unable to connected to the server.
     */
    public static final int CONNECTION_ERROR = -9;
    /**
     * throwing exception when verifying CA.
     */
    public final static int VERIFY_CA_FAIL = -16;
    /**
     * socket disconnect.
     */
    public final static int SOCKET_DISCONNECT = -17;
    /**
     * Kept from init and used again by getMsg to look up the fallback message.
     */
    private static Context mContext;
    /**
     * Code-to-message map; it stays empty until init runs, and getMsg treats empty as not
     * initialised.
     */
    private static Map<Integer, String> status = new HashMap<>();

    public static void init(Context context) {
        mContext = context;
        Resources resources = mContext.getResources();
        // getIdentifier returns 0 when no string of that name exists in the package, and
        // getString(0) then throws Resources.NotFoundException, so every name listed here must be
        // present.
        status.put(UNKNOW_ERROR, resources.getString(resources.getIdentifier("emm_config_unknown_exception", "string", mContext.getPackageName())));
        status.put(NO_NETWORK, resources.getString(resources.getIdentifier("emm_config_current_network_not_available", "string", mContext.getPackageName())));
        status.put(CONNECTION_SERVER_ERROR, resources.getString(resources.getIdentifier("emm_config_server_connection_failed", "string", mContext.getPackageName())));
        status.put(PARAMETER_ERROR, resources.getString(resources.getIdentifier("emm_config_request_parameter_error", "string", mContext.getPackageName())));
        status.put(PARSE_JSON_ERROR, resources.getString(resources.getIdentifier("emm_config_parse_json_error", "string", mContext.getPackageName())));
        status.put(RESPONSE_ERROR, resources.getString(resources.getIdentifier("emm_config_http_return_message_error", "string", mContext.getPackageName())));
        status.put(HOST_ERROR, resources.getString(resources.getIdentifier("emm_config_no_server", "string", mContext.getPackageName())));
        status.put(SOCKET_TIMEOUT, resources.getString(resources.getIdentifier("emm_config_request_timed_out", "string", mContext.getPackageName())));
        status.put(UNKNOW_HOST, resources.getString(resources.getIdentifier("emm_config_network_access_error", "string", mContext.getPackageName())));
        status.put(CONNECTION_ERROR, resources.getString(resources.getIdentifier("emm_config_connection_server_exception", "string", mContext.getPackageName())));

        status.put(VERIFY_CA_FAIL, resources.getString(resources.getIdentifier("emm_config_verify_server_failed", "string", mContext.getPackageName())));
        status.put(SOCKET_DISCONNECT, resources.getString(resources.getIdentifier("emm_config_verify_socket_disconnect", "string", mContext.getPackageName())));
    }


    public static String getMsg(int code) {
        if (status.isEmpty()) {
            return "";
        }
        Resources resources = mContext.getResources();
        String msg = resources.getString(resources.getIdentifier("emm_config_network_request_exception", "string", mContext.getPackageName()));
        // Unmapped codes get the generic network-request message with the code appended: for
        // example, code 5 gives that message followed by 5. Mapped codes return their own text.
        return status.get(code) == null ? msg + code : status.get(code);
    }


    public static int getErrorCode(Exception e) {
        int errorCode;
        if (e != null) {
            // Order matters because the checks use instanceof: SocketTimeoutException,
            // ProtocolException, UnknownHostException and ConnectException are all IOExceptions,
            // so each is tested before the hostname-message IOException check.
            if (e instanceof SocketTimeoutException) {
                errorCode = SOCKET_TIMEOUT;
            } else if (e instanceof ProtocolException) {
                errorCode = SOCKET_DISCONNECT;
            } else if (e instanceof UnsupportedEncodingException) {
                errorCode = PARAMETER_ERROR;
            } else if (e instanceof IllegalArgumentException) {
                // IllegalArgumentException is taken as a bad host or port, and
                // IllegalStateException as bad response data.
                errorCode = HOST_ERROR;
            } else if (e instanceof IllegalStateException) {
                errorCode = RESPONSE_ERROR;
            } else if (e instanceof UnknownHostException) {
                errorCode = UNKNOW_HOST;
            } else if (e instanceof ConnectException) {
                errorCode = CONNECTION_ERROR;
            } else if (e instanceof SSLHandshakeException || e instanceof KeyStoreException ||
                    e instanceof NoSuchAlgorithmException || e instanceof KeyManagementException ||
                    (e instanceof IOException && e.getMessage() != null && e.getMessage().contains("Hostname")
                            && e.getMessage().contains("was not verified"))) {
                // Certificate and key-store failures count as a failed server verification, as
                // does an IOException whose message contains both Hostname and was not verified.
                errorCode = VERIFY_CA_FAIL;
            } else {
                // Any other exception falls back to a generic server connection error.
                errorCode = CONNECTION_SERVER_ERROR;
            }
        } else {
            // A null exception yields UNKNOW_ERROR (0) rather than throwing.
            errorCode = UNKNOW_ERROR;
        }
        return errorCode;
    }

    /**
     * Returns true for codes 0, -2, -6, -7 and -8. CONNECTION_ERROR (-9), NO_NETWORK and the
     * verification and disconnect codes return false: for example, a ConnectException maps to -9
     * and is not a server error.
     */
    public static boolean isServerError(int code) {
        return UNKNOW_ERROR == code || CONNECTION_SERVER_ERROR == code
                || HOST_ERROR == code || UNKNOW_HOST == code
                || SOCKET_TIMEOUT == code;
    }

}
