/*
 * Wraps the default greenrobot EventBus so callers never touch it directly. register and
 * unregister check the current state first, and post hands an event to the current subscribers for
 * its type.
 */
package com.briterex.video.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's calls on the default EventBus. Registering twice or unregistering a stranger does
 * nothing, since pages register again when their views are remade.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static void register(Object subscriber) {
        // EventBus throws on a second register of the same object, hence the check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
