// Stand-in for JPush's JCommonService (not served by any registry): the service an app subclasses
// to keep the push connection; with no push service it does nothing and does not bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
