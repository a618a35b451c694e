package com.lanretia.sdktools.backup.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 短信发送处理
 *
 */

public class SmsSendService extends Service {

	/**
	 * Returns null, so clients cannot bind to this service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
