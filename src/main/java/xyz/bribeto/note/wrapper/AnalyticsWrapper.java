/*
 * Static pass-throughs to Umeng's MobclickAgent event calls; a null context falls back to
 * NoteApp.app, and the name-only overload always uses it.
 */
package xyz.bribeto.note.wrapper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import xyz.bribeto.note.NoteApp;

public class AnalyticsWrapper {
    public static void trackEvent(Context context, String name, Map maps) {
        MobclickAgent.onEventObject(context == null ? NoteApp.app : context, name, maps);
    }

    public static void trackEvent(String name) {
        MobclickAgent.onEvent(NoteApp.app, name);
    }
}
