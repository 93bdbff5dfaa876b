/*
 * Static pass-throughs to the default greenrobot EventBus, so every caller registers, unregisters
 * and posts on one shared bus.
 */
package xyz.bribeto.note.wrapper;

import org.greenrobot.eventbus.EventBus;

public class EventBusWrapper {
    public static void register(Object object) {
        EventBus.getDefault().register(object);
    }

    public static void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static void post(Object object) {
        EventBus.getDefault().post(object);
    }
}
