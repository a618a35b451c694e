package com.lanretia.config.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * The status code and information prompt Server from the response.
 */
public class ResponseStatus {


    /**
     * The success of the business flag.
     */
    public final static int SUCCESS = 2000;
    /**
     * Pan all exception information.
     */
    public final static int EXCEPTION = -1;
    /**
     * Need to log in again.
     */
    private static int[] RELOGIN_STATE = {6006, 6601, 6003, 6604, 6007};
    /**
     * User did not cancel permission.
     */
    public static final int NO_PERMISSION = 6605;
    /**
     * Need to close the current App.
     */
    private static int[] EXIT_STATE = {6610, 6613, 6614, 6616};
    /**
     * Need to prompt the message dialog box popup.
     */
    private static int[] TIP_STATE = {6615, 6617};
    /**
     * Need to verify the code failed to perform logical processing.
     */
    private static int[] REVERIFY_STATE = {6015};
    /**
     * The service platform of App or online.
     */
    private static Map<Integer, String> status = new HashMap<>();

    /**
     * Each check is a linear scan over a small fixed array. A code can fall into none of the
     * lists: for example, 2000 (SUCCESS) and 6605 (NO_PERMISSION) match no check.
     */
    public static boolean isExitState(int state) {
        for (int exitState : EXIT_STATE) {
            if (exitState == state) {
                return true;
            }
        }

        return false;
    }

    public static boolean isReloginState(int state) {
        for (int ste : RELOGIN_STATE) {
            if (ste == state) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTipState(int state) {
        for (int tipState : TIP_STATE) {
            if (tipState == state) {
                return true;
            }
        }
        return false;
    }

    public static boolean isReVerifyState(int state) {
        for (int reVerifyState : REVERIFY_STATE) {
            if (reVerifyState == state) {
                return true;
            }
        }
        return false;
    }

    public static String getMsg(int code) {
        return "";
    }
}
