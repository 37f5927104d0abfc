/*
 * Binds nothing, unlike JPush, whose service hosts its push core.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for JPush (not served on Maven Central): the service the app extends for the push core; it does nothing. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
