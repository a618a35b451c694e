/*
 * Started service that repeatedly uploads the newest known device location on the main-thread
 * Handler. Each run of upload sends one location, then schedules itself again. The delay is
 * re-read from preferences every cycle, so a changed interval applies from the next upload on.
 * onStartCommand restarts the loop, and onDestroy stops it.
 */
package com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.gpscolliton;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.apis.UpLoadGpsInfoIAPI;
import com.dralaro.smart_beijinggovernmentaffairsplatform.app.dralaro.utils.Mlog;

/**
 * 后台位置上报: 按设置 gpsUpload.interval 的秒数(未设置时 60 秒)定时取设备最近的位置并上传
 */
public class GPSService extends Service {

    private static final int DEFAULT_INTERVAL = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself after each upload; the loop only ends when the callbacks are removed.
     */
    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            uploadLocation();
            // Delay is in milliseconds: an interval of 60 seconds gives 60000.
            handler.postDelayed(this, interval() * 1000L);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated start commands from running parallel loops; the first
        // upload runs right away.
        handler.removeCallbacks(upload);
        handler.post(upload);
        // Asks the system to recreate the service after it is killed; the loop then starts again
        // in onStartCommand.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(upload);
        super.onDestroy();
    }

    private int interval() {
        int seconds = getSharedPreferences("gpsUpload", Context.MODE_PRIVATE).getInt("interval", DEFAULT_INTERVAL);
        // Zero or negative stored values fall back to 60 seconds.
        return seconds > 0 ? seconds : DEFAULT_INTERVAL;
    }

    private void uploadLocation() {
        Location location = lastLocation();
        // With no known fix this cycle is skipped, but the next one is still scheduled.
        if (location == null) {
            Mlog.d("GPSService: 暂无位置");
            return;
        }
        // Null when no token is stored; it is passed on unchanged.
        String token = getSharedPreferences("config", Context.MODE_PRIVATE).getString("access_token", null);
        new UpLoadGpsInfoIAPI(this, token, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                (isSuccess, message) -> Mlog.d("GPSService: 上传位置 " + isSuccess + " " + message)).request();
    }

    private Location lastLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        try {
            // Checks only enabled providers and keeps the fix with the newest getTime().
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            Mlog.d("GPSService: 没有定位权限");
        }
        return best;
    }
}
