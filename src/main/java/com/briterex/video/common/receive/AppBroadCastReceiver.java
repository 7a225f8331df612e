package com.briterex.video.common.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The application's one receiver for call, connectivity, noisy-audio, shutdown and headset
 * broadcasts. A connectivity change is passed on as a NetChangeEvent.
 */
public class AppBroadCastReceiver extends BroadcastReceiver {

    public AppBroadCastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new NetChangeEvent());
        }
    }
}
