/*
 * Checks a newly paired Bluetooth device against the policy's address list and, if the device
 * breaks the rule, unpairs it, turns Bluetooth off and shows a dialog whose button turns Bluetooth
 * back on. The list, and whether it acts as a blacklist or a whitelist, both come from
 * EMMPolicyDataUtil. Nothing happens unless the list text is non-empty and the BLUETOOTH_SET_LIST
 * policy exists.
 */
package com.lanretia.sdktools.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;

import com.lanretia.base.util.EMMInitSettingUtil;
import com.lanretia.log.DebugLogger;
import com.lanretia.log.EMMLogLevel;
import com.lanretia.mdm.device.DeviceManager;
import com.lanretia.secure.policy.entity.PolicyType;
import com.lanretia.secure.policy.entity.SecpolicyBean;
import com.lanretia.secure.policy.util.EMMPolicyDataUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 蓝牙配对管理
 */
public class EMMBlueToothManageUtil {

    /**
     * 检查当前配对的蓝牙设备是否合规(黑白名单)
     *
     * @param bluetoothDevice 配对的蓝牙设备
     */
    public synchronized static void checkBluetoothIsLegal(Context context, BluetoothDevice bluetoothDevice) {
        // Stays empty when the device passes or no usable policy exists; a non-empty value is the
        // one signal that drives both the unpairing and the dialog below.
        String tipMsg = ""; //提示文本
        String blueToothAddress = EMMPolicyDataUtil.getBlueToothList(context);
        SecpolicyBean.SecpolicylistEntity secpolicylistEntity = EMMPolicyDataUtil.getPolicy(context, PolicyType.BLUETOOTH_SET_LIST.getValue());

        if (blueToothAddress != null && !blueToothAddress.isEmpty() && secpolicylistEntity != null) {
            // The stored text is upper-cased and split on commas, so "aa:bb,cc:dd" becomes the
            // entries "AA:BB" and "CC:DD"; matching is exact string equality against those
            // entries.
            List<String> blueToothList = new ArrayList<>(Arrays.asList(blueToothAddress.toUpperCase().split(",")));
            boolean blueToothType = EMMPolicyDataUtil.getBlueToothType(context);
            //黑名单
            if (blueToothType) {
                //名单内
                if (blueToothList.contains(bluetoothDevice.getAddress())) {
                    tipMsg = "当前配对的蓝牙设备已被列入黑名单，蓝牙即将断开重连...";
                    DebugLogger.log(EMMLogLevel.ERROR, "BluetoothBondStateReceiver", "your device was in black list!");
                }
            } else { // 白名单
                // 不在名单内
                if (!blueToothList.contains(bluetoothDevice.getAddress())) {
                    tipMsg = "当前配对的蓝牙设备不在白名单内，蓝牙即将断开重连...";
                    DebugLogger.log(EMMLogLevel.ERROR, "BluetoothBondStateReceiver", "your device was not in white list!");
                }
            }
            if (!tipMsg.isEmpty()) {
                try {
                    // removeBond is looked up by reflection because BluetoothDevice does not
                    // expose it publicly; if the lookup or the call throws, the failure is only
                    // logged and Bluetooth is still closed.
                    Method m = bluetoothDevice.getClass().getMethod("removeBond", (Class[]) null);
                    m.invoke(bluetoothDevice, (Object[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLogger.log(EMMLogLevel.ERROR, "BluetoothBondStateReceiver", "cancel bluetooth fail!");
                }
                DeviceManager.closeBluetooth(context);
            }
        }
        if (!tipMsg.isEmpty()) {
            // The listener captures context, so pressing the button dismisses the dialog and
            // reopens Bluetooth that was closed above.
            EMMInitSettingUtil.getInstance().getInitSettings().getIEMMUIAction().showDialog(context, tipMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DeviceManager.openBluetooth(context);
                }
            }, true);
        }
    }
}
