package xyz.bribeto.note.ui.fragment;

import android.view.WindowInsetsAnimation;

/**
 * Casts an arbitrary object to a {@link WindowInsetsAnimation.Callback}.
 */
public abstract class WindowInsetsCallbackCaster {
    /**
     * Unchecked cast. A non-Callback object throws ClassCastException, and null is returned as is.
     */
    public static WindowInsetsAnimation.Callback cast(Object obj) {
        return (WindowInsetsAnimation.Callback) obj;
    }
}
