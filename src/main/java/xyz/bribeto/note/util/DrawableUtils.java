/*
 * Loads drawables through the application context and tints them with DrawableCompat, returning
 * the wrapped drawable that carries the tint.
 */
package xyz.bribeto.note.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import xyz.bribeto.note.NoteApp;

public class DrawableUtils {

    public static Drawable getDrawable(int drawableRes) {
        // The drawable is resolved against the application context, so the application's theme
        // applies rather than an activity's.
        return ContextCompat.getDrawable(NoteApp.app, drawableRes);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        try {
            Drawable wrapDrawable = DrawableCompat.wrap(drawable);
            // A single-color list tints every state the same. Callers must use the returned
            // drawable, since the tint is set on the wrapper.
            DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(color));
            return wrapDrawable;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the untinted original is handed back.
            return drawable;
        }
    }

    public static Drawable tintDrawableWithColorStateList(Drawable drawable, ColorStateList colorStateList) {
        try {
            Drawable wrapDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(wrapDrawable, colorStateList);
            return wrapDrawable;
        } catch (Exception e) {
            e.printStackTrace();
            return drawable;
        }
    }
}
