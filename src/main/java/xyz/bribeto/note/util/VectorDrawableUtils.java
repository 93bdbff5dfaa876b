/*
 * Loads the app's vector icons and animated vector drawables through the AndroidX compat loaders.
 * Getters with no Context argument use the application instance and its theme, so theme attributes
 * in those drawables resolve against the app theme. Getters that take a Context, such as
 * arrow-back, description, folder, search and share, use that context's resources and theme and so
 * follow the calling screen's theme. Nothing is cached here, and each call inflates a new
 * drawable.
 */
package xyz.bribeto.note.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.mad.minimalnote.R;

import xyz.bribeto.note.NoteApp;

public class VectorDrawableUtils {

    /**
     * id must name a vector drawable resource; the resources and theme come from the application
     * context.
     */
    public static Drawable getDrawable(@DrawableRes int id) {
        return VectorDrawableCompat.create(getAppContext().getResources(), id, getAppContext().getTheme());
    }

    public static Drawable getArrowBackIcon(Context context) {
        return VectorDrawableCompat.create(context.getResources(), R.drawable.ic_arrow_back_white_24dp, context.getTheme());
    }

    public static Drawable getCameraIcon() {
        return getDrawable(R.drawable.ic_camare_white_24dp);
    }

    public static AnimatedVectorDrawableCompat getSendToCheckAnim() {
        // Animated drawables are created from a Context rather than from resources plus a theme;
        // each call returns its own instance, so callers do not share animation state.
        return AnimatedVectorDrawableCompat.create(getAppContext(), R.drawable.anim_send_to_check);
    }

    public static Drawable getCheckIcon() {
        return getDrawable(R.drawable.ic_check_white_24dp);
    }

    @NonNull
    private static Context getAppContext() {
        return NoteApp.Companion.getApp();
    }

    public static AnimatedVectorDrawableCompat getImgToDelAnim() {
        return AnimatedVectorDrawableCompat.create(getAppContext(), R.drawable.anim_img_to_del);
    }

    public static Drawable getDeleteIcon() {
        return getDrawable(R.drawable.ic_delete_white_24dp);
    }

    public static Drawable getDescriptionIcon(Context context) {
        return VectorDrawableCompat.create(context.getResources(), R.drawable.ic_description_grey_300_24dp, context.getTheme());
    }

    public static Drawable getLockIcon() {
        return getDrawable(R.drawable.ic_lock);
    }

    public static Drawable getMarkdownCheckIcon() {
        return getDrawable(R.drawable.ic_markdown_check);
    }

    public static Drawable getUnlockIcon() {
        return getDrawable(R.drawable.ic_unlock);
    }

    public static Drawable getVisibilityIcon() {
        return getDrawable(R.drawable.ic_visibility_black_24dp);
    }

    public static Drawable getVisibilityOffIcon() {
        return getDrawable(R.drawable.ic_visibility_off_black_24dp);
    }

    public static Drawable getInfoIcon() {
        return getDrawable(R.drawable.ic_info_outline_black_24dp);
    }

    public static Drawable getFolderIcon(Context context) {
        return VectorDrawableCompat.create(context.getResources(), R.drawable.ic_folder_grey_300_24dp, context.getTheme());
    }

    public static AnimatedVectorDrawableCompat getDelToImgAnim() {
        return AnimatedVectorDrawableCompat.create(getAppContext(), R.drawable.anim_del_to_img);
    }

    public static Drawable getImportDataIcon() {
        return getDrawable(R.drawable.ic_import_data_white_24dp);
    }

    public static Drawable getLockIconSimple() {
        // Loads R.drawable.lock, a different resource from the ic_lock used by getLockIcon.
        return getDrawable(R.drawable.lock);
    }

    public static Drawable getMenuIcon() {
        return getDrawable(R.drawable.ic_menu_white_24dp);
    }

    public static Drawable getPinIcon() {
        return getDrawable(R.drawable.ic_pin_white_24dp);
    }

    public static Drawable getSearchIcon(Context context) {
        return VectorDrawableCompat.create(context.getResources(), R.drawable.ic_search_white_24dp, context.getTheme());
    }

    public static AnimatedVectorDrawableCompat getCheckToSendAnim() {
        return AnimatedVectorDrawableCompat.create(getAppContext(), R.drawable.anim_check_to_send);
    }

    public static Drawable getShareIcon(Context context) {
        return VectorDrawableCompat.create(context.getResources(), R.drawable.ic_share_white_24dp, context.getTheme());
    }
}
