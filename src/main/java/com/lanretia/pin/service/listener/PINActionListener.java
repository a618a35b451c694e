/*
 * Listener the app layer implements to receive PIN status changes and EMM update information.
 */
package com.lanretia.pin.service.listener;

import com.lanretia.pin.service.entity.AppUpdateInfo;
import com.lanretia.pin.service.entity.Status;

/*
* 对于应用层监听PIN密码
* */


public interface PINActionListener {
    void onPINAction(Status status);
    void updateEMM(AppUpdateInfo appUpdateInfo);
}
