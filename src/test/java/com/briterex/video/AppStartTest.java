/*
 * Checks what TtkApplication does when Robolectric creates it: its start-up steps ran, its
 * receiver is registered and turns a connectivity broadcast into a NetChangeEvent on the event
 * bus, and its resources cap the font scale. The test object subscribes to the bus only during the
 * broadcast test, and the field received carries the event out of the handler.
 */
package com.briterex.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.briterex.video.base.ui.recycleview.helper.EmulatorFlags;
import com.briterex.video.base.utils.ResourceUtils;
import com.briterex.video.common.receive.AppBroadCastReceiver;
import com.briterex.video.common.receive.NetChangeEvent;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTest {

    /**
     * Set by onNetChange; stays null when no event reaches this object.
     */
    private NetChangeEvent received;

    @Subscribe
    public void onNetChange(NetChangeEvent event) {
        received = event;
    }

    @Test
    public void startRunsBothStepsInTheMainProcess() {
        TtkApplication app = (TtkApplication) RuntimeEnvironment.getApplication();
        // onInitApp
        assertSame(app, ResourceUtils.getApplication());
        // onInitMain
        assertTrue(Fresco.hasBeenInitialized());
        assertFalse(EmulatorFlags.ttkDevId.isEmpty());
        assertNotNull(TtkApplication.getProxyCacheServer());
    }

    @Test
    public void receiverIsRegisteredAndPassesOnNetworkChanges() {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        boolean registered = false;
        // Only an AppBroadCastReceiver whose filter takes both the connectivity and the headset
        // action counts; a receiver for just one of them does not.
        for (ShadowApplication.Wrapper wrapper : shadowApp.getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof AppBroadCastReceiver
                    && wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    && wrapper.getIntentFilter().hasAction(Intent.ACTION_HEADSET_PLUG)) {
                registered = true;
            }
        }
        assertTrue(registered);

        EventBus.getDefault().register(this);
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Robolectric delivers the broadcast through the main looper, so the receiver, and the
            // event it posts, run only once the looper is idled here.
            ShadowLooper.shadowMainLooper().idle();
            assertNotNull(received);
        } finally {
            // In finally, so a failed assertion does not leave this test object subscribed.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void fontScaleIsCapped() {
        TtkApplication app = (TtkApplication) RuntimeEnvironment.getApplication();
        Configuration large = new Configuration(app.getResources().getConfiguration());
        // 1.5 is set as a larger-than-allowed scale; the configuration read back must hold
        // TtkApplication.FONT_SCALE instead.
        large.fontScale = 1.5f;
        app.getResources().updateConfiguration(large, null);
        assertEquals(TtkApplication.FONT_SCALE, app.getResources().getConfiguration().fontScale, 0.001f);

        Configuration normal = new Configuration(app.getResources().getConfiguration());
        // A scale of 1.0 must come back unchanged, so the cap does not touch ordinary settings.
        normal.fontScale = 1.0f;
        app.getResources().updateConfiguration(normal, null);
        assertEquals(1.0f, app.getResources().getConfiguration().fontScale, 0.001f);
    }
}
