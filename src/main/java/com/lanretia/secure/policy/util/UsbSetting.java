/*
 * Turns MTP USB connections on or off by passing Command a setprop command for
 * persist.sys.usb.config.
 */
package com.lanretia.secure.policy.util;

public class UsbSetting {


    /**
     * 允许mtp usb连接
     */
    public static void AllowUseUsb() {
        Command.command("setprop persist.sys.usb.config mtp");
    }

    /**
     * 禁止mtp usb连接
     */
    public static void DisallowUseUsb() {
        Command.command("setprop persist.sys.usb.config none");
    }

}
