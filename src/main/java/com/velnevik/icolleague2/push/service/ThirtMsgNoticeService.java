/*
 * Runs as a self-restarting Android service that keeps the IM client connected and turns incoming
 * protocol messages into push callbacks, local notifications, broadcasts, sounds and vibration.
 * onCreate registers this instance as the message observer for the configured type, starts the
 * client with the configured host, port and optional token, then goes foreground. Each
 * onStartCommand re-arms a one-minute wakeup alarm carrying the same start intent, and onDestroy
 * starts the service again. Incoming messages go through processMessage, and both sync responses
 * and indications end in processMessageRecordList. The only state shared between calls is the
 * pending alarm intent.
 */
package com.velnevik.icolleague2.push.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;

import com.velnevik.icolleague2.imservice.JQICMessageObserver;
import com.velnevik.icolleague2.imservice.JQIMStatusCodeObserver;
import com.velnevik.icolleague2.imservice.bean.JQIMUserInfo;
import com.velnevik.icolleague2.imservice.bean.LogLevel;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.push.bean.JQPushObserverType;
import com.velnevik.icolleague2.push.bean.JQPushStatusCode;
import com.velnevik.icolleague2.push.util.AppUtils;
import com.velnevik.icolleague2.push.util.JQPushObserverManager;
import com.velnevik.icolleague2.push.util.JQPushSettingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ThirtMsgNoticeService extends Service implements JQICMessageObserver, JQIMStatusCodeObserver {


	/**
	 * Holds the AudioManager fetched by the most recent getSoundMode call; it is overwritten on
	 * every call.
	 */
	private AudioManager am ;
	/**
	 * The alarm last armed by awakeAlarmManager, or null when none is pending; cancelAlarmManager
	 * cancels it and clears it.
	 */
	private PendingIntent pendingIntent;

	public ThirtMsgNoticeService() {
	}

	/**
	 * Vibrates once, and only if the package holds the VIBRATE permission; without it nothing
	 * happens. The pattern waits 100 ms, vibrates 400, waits 100 and vibrates 400, about one
	 * second in total.
	 */
	private void vibratorShark(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		// 定义震动频率
		long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
		PackageManager pm = context.getPackageManager();
		boolean hasVibratePermission = pm.checkPermission(Manifest.permission.VIBRATE, context.getPackageName()) ==  PackageManager.PERMISSION_GRANTED;
		if(hasVibratePermission){
			// 开启震动 参数: 第一个参数为震动的频率； 第二个参数 : 表示循环震动的起始下标，-1表示不循环
			vibrator.vibrate(pattern, -1);
		}

	}

	/**
	 * Plays the default notification sound; any exception from lookup or playback is caught and
	 * printed, so message handling continues.
	 */
	private void ring(Context context) {
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(context, notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not bindable; the service is only ever driven by start requests.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Clears whatever observer is registered under the configured message type before
		// registering this instance under it.
		JQIMObserverManager.getInstance().removeObserver(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getMsgType());
		JQIMObserverManager.getInstance().addObserver(this,JQPushSettingUtil.getInstance().getJqPushOptionConfig().getMsgType());
		JQIMUserInfo userInfo = new JQIMUserInfo();
		// A token is passed only when the push service is already bound; otherwise the client
		// starts with an empty user info.
		if(JQPushSettingUtil.getInstance().hasBindService()){
			userInfo.setToken(JQPushSettingUtil.getInstance().getToken());
		}
		JQIMClient.initJQIMClient(this, JQPushSettingUtil.getInstance().getJqPushOptionConfig().getServerHost(), JQPushSettingUtil.getInstance().getJqPushOptionConfig().getServerPort(), JQPushSettingUtil.getInstance().getJqPushOptionConfig().isConnectIM(),userInfo);
		JQIMClient.createForegroundService(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters and cancels the alarm, then restarts itself: on API 26 and above with
		// startForegroundService unless the cache flag forbids it, otherwise with startService.
		JQIMObserverManager.getInstance().removeObserver(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getMsgType());
		cancelAlarmManager();
		if(Build.VERSION.SDK_INT >= 26 && !JQIMCacheUtil.getInstance().isUnStartForegroundService()){
			startForegroundService(new Intent(this,ThirtMsgNoticeService.class));
		}else{
			startService(new Intent(this,ThirtMsgNoticeService.class));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancelling first leaves at most one alarm pending, and each start pushes the next wakeup
		// a minute later.
		cancelAlarmManager();
		awakeAlarmManager(intent);
		// START_STICKY lets the system recreate the service after it is killed; such a restart may
		// pass a null intent, and then no alarm is armed.
		return START_STICKY;
	}

	@Override
	public void processRingIndication(IcolleagueProtocol.Message message) {
		// Only indications whose ring field is alert make sound or vibration. In silent mode the
		// sound setting still decides whether the ringtone plays, and there is no vibration.
		if (message.hasIndication() && message.getIndication().getRing().getNumber() == IcolleagueProtocol.Ring.alert.getNumber()) {
			int mode = getSoundMode(JQIMCacheUtil.getInstance().getmContext());
			// Normal mode rings and vibrates per settings; vibrate mode only vibrates.
			if (mode == AudioManager.RINGER_MODE_NORMAL) {
				if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getSound(JQIMCacheUtil.getInstance().getmContext())){
					ring(JQIMCacheUtil.getInstance().getmContext());
				}

				if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getVibration(JQIMCacheUtil.getInstance().getmContext())){
					vibratorShark(JQIMCacheUtil.getInstance().getmContext());
				}

			} else if (mode == AudioManager.RINGER_MODE_VIBRATE) {
				if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getVibration(JQIMCacheUtil.getInstance().getmContext())){
					vibratorShark(JQIMCacheUtil.getInstance().getmContext());
				}
			} else if (mode == AudioManager.RINGER_MODE_SILENT) {
				if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().getSound(JQIMCacheUtil.getInstance().getmContext())){
					ring(JQIMCacheUtil.getInstance().getmContext());
				}
			}
		}
	}



	/**
	 * 处理消息
	 *
	 * @param message
	 */
	@Override
	public boolean processMessage(IcolleagueProtocol.Message message) {
		// The timestamp is used only by the log line for type 46; the pattern uses hh, a 12-hour
		// clock.
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss:SSS");
		if (message != null) {
			// Types other than the three cases are ignored, and the method returns true whatever
			// the message.
			switch (message.getType().getNumber()) {
				case 24:
					processSynSysMessageResponse(message);
					break;
				case 46:
					JQIMLogUtil.getInstance().printICLog(LogLevel.DEBUG,"注册设备【"+simpleDateFormat.format(date)+"】");
					break;
				case 1000:
					List<IcolleagueProtocol.MessageRecord> messageRecordList = message.getIndication().getMsg().getMessageRecordList();
					if (messageRecordList != null) {
						if (messageRecordList.size() > 0) {
							// isRing uses the same alert test as processRingIndication.
							processMessageRecordList(message.hasIndication() && message.getIndication().getRing().getNumber() == IcolleagueProtocol.Ring.alert.getNumber(), messageRecordList);
						}
					}
					break;
			}
		}
		return true;
	}


	/**
	 * Only successful responses are used, and their records go in with isRing false, so they reach
	 * observers but never raise a notification or broadcast.
	 */
	public synchronized void processSynSysMessageResponse(IcolleagueProtocol.Message message) {
		if(message.getResponse().getResultFlag()){
			processMessageRecordList(false,message.getResponse().getSynSysMessage().getMessageRecordList());
		}
	}

	/**
	 * Synchronized on the service, as processSynSysMessageResponse is, so batches are handled one
	 * at a time. Only records of type 399 are acted on.
	 */
	public synchronized void processMessageRecordList(boolean isRing,List<IcolleagueProtocol.MessageRecord> messageRecordList){
		if (messageRecordList != null) {
			if (messageRecordList.size() > 0) {
				for (IcolleagueProtocol.MessageRecord record : messageRecordList) {
					switch (record.getType().getNumber()){
						case 399:
							boolean isSend = JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_MSG,isRing,record.getMsgId(),record.getContent());
							JQIMLogUtil.getInstance().infoLog("JQPUSH ThirtMsgNoticeSerice 消息分发结果 result = "+isSend);
							// Local delivery happens only when no device push token is cached and
							// the message rings. With show-notice on, a notification appears only
							// while the app is in the background; with it off, a broadcast is
							// sent.
							if(TextUtils.isEmpty(JQIMCacheUtil.getInstance().getDevicePushToken()) && isRing){
                                if(JQPushSettingUtil.getInstance().getJqPushOptionConfig().isShowNoticeUsing()){
                                    boolean isBackground = AppUtils.isAppRunningBackground(JQIMCacheUtil.getInstance().getmContext());
                                    if (isBackground) {
                                       String AppTitle = AppUtils.getAppName(JQIMCacheUtil.getInstance().getmContext());
                                        String content = record.getContent();
                                        try {
                                            // The notification text is the JSON field data. For
                                            // content {"data":"Hi"} it shows Hi; content that
                                            // isn't JSON or lacks data falls back to the raw
                                            // string.
                                            JSONObject jsonObject = new JSONObject(record.getContent());
                                            content = jsonObject.getString("data");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        JQPushSettingUtil.getInstance().showNotification(AppTitle,content,record.getContent());
                                    }
								}else{
									Intent intent = new Intent();
									// The action is the package name plus a suffix: for package
									// a.b it is a.b.action.JQPUSH_MESSAGE_RECEIVER. setPackage
									// limits delivery to this app.
									intent.setAction(JQIMCacheUtil.getInstance().getmContext().getPackageName()+".action.JQPUSH_MESSAGE_RECEIVER");
									intent.setPackage(JQIMCacheUtil.getInstance().getmContext().getPackageName());
									intent.putExtra("jq_push_msg_id",record.getMsgId());
									intent.putExtra("jq_push_msg_content",record.getContent());
									JQIMCacheUtil.getInstance().getmContext().sendBroadcast(intent);
								}

							}
							break;
					}
				}
			}
		}
	}

	private void awakeAlarmManager(Intent intent){
		if(intent != null){
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Reuses the start intent with request code 0, so when the alarm fires it starts the
			// service again and onStartCommand re-arms it, giving a one-minute cycle.
			pendingIntent = PendingIntent.getService(this,0,intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			if(am != null){
				// ELAPSED_REALTIME_WAKEUP wakes the device; 60*1000 is 60000 ms after now.
				am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,  SystemClock.elapsedRealtime()+60*1000, pendingIntent);
			}
		}
	}

	private void cancelAlarmManager(){
		if(pendingIntent != null){
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(pendingIntent);
			// Cleared so a second cancel does nothing.
			pendingIntent = null;
		}
	}

	/**
	 * Besides returning the ringer mode, it stores the AudioManager in the am field.
	 */
	private int getSoundMode(Context context) {
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.getRingerMode();
	}

	@Override
	public void onEvent(StatusCode statusCode) {
		// UNLOGIN clears the cached token and reports a session timeout; ONLINE reports bind
		// success with the current token; other codes are ignored.
		if(statusCode.equals(StatusCode.UNLOGIN)){
			JQIMCacheUtil.getInstance().saveToken("");
			JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.PUSH_SESSION_TIME_OUT,"session time out");
		}else if(statusCode.equals(StatusCode.ONLINE)){
			JQPushObserverManager.getInstance().notifyObservers(JQPushObserverType.PUSH_STATUS, JQPushStatusCode.IM_BIND_SUCCESS, JQIMCacheUtil.getInstance().getToken());
		}
	}
}
