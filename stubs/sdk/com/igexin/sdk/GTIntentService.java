// Stand-in for the Getui push SDK (com.igexin.sdk.GTIntentService): the base of the app's push
// message service. No push service runs here, so nothing is ever delivered to it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
