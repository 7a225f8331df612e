/*
 * Turns system broadcasts into app reactions. Network changes go out on the default EventBus, and
 * the listed interruptions call pause on the VideoPlayManager singleton. Any other action is
 * ignored.
 */
package com.briterex.video.common.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.briterex.video.video.player.VideoPlayManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The application's one receiver for call, connectivity, noisy-audio, shutdown and headset
 * broadcasts. A connectivity change is passed on as a NetChangeEvent; a call (outgoing, ringing
 * or answered), headphones coming out, and shutdown pause the video player.
 */
public class AppBroadCastReceiver extends BroadcastReceiver {

    public AppBroadCastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            EventBus.getDefault().post(new NetChangeEvent());
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)
                || AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)
                || Intent.ACTION_SHUTDOWN.equals(action)
                || (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)
                && !TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
                || (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.getIntExtra("state", 0) == 0)) {
            // A phone-state change pauses only for ringing or off-hook, not for a return to idle.
            // A headset intent pauses only when its state extra is 0, meaning unplugged, and a
            // missing extra also counts as 0.
            VideoPlayManager.getInstance().pause();
        }
    }
}
