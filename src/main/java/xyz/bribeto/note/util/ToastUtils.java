/*
 * Shows toasts as a custom dark rounded bubble and can be called from any thread. showShort and
 * showLong call showToast directly when already on the main looper; otherwise they post to a
 * main-looper handler. showToast cancels the toast held in the static field before creating a new
 * SafeToast, so a new message replaces the one on screen instead of queueing behind it. The static
 * field is only written from the main thread along these paths.
 */
package xyz.bribeto.note.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import xyz.bribeto.note.NoteApp;
import xyz.bribeto.note.util.toast.SafeToast;

public class ToastUtils {

    private static Toast toast;
    /**
     * Bound to the main looper so posted runnables run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @NonNull
    private static TextView createToastView(Context context, CharSequence text) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Alpha 0xE0 makes the bubble mostly, not fully, opaque black.
        gradientDrawable.setColor(0xE0000000);
        int dp8 = ScreenUtils.dpToPx(8.0F);
        // 8dp × 0.375 gives a 3dp corner radius; the padding below is 32dp horizontally and 12dp
        // vertically.
        gradientDrawable.setCornerRadius(dp8 * 0.375f);

        TextView tv = new TextView(context);
        // The standard message id lets BaseToast find this view by id, though it is also found
        // directly because it is itself a TextView.
        tv.setId(android.R.id.message);
        tv.setTextColor(0xE0FFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(dp8 * 4, (int) (dp8 * 1.5f), dp8 * 4, (int) (dp8 * 1.5f));
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setBackground(gradientDrawable);
        tv.setText(text);
        return tv;
    }

    public static Context getContext() {
        return NoteApp.Companion.getApp();
    }

    @MainThread
    private static void showShortInternal(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    @MainThread
    private static void showLongInternal(CharSequence message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    private static void showToast(CharSequence message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = new SafeToast(NoteApp.app);
        // The 200dp y offset moves the toast down from the screen centre.
        toast.setGravity(Gravity.CENTER, 0, ScreenUtils.dpToPx(200.0F));
        toast.setView(createToastView(getContext(), message));
        toast.setDuration(duration);
        toast.show();
    }

    public static void showShort(@StringRes int messageId) {
        // The string resource is resolved through the application context.
        showShort(getContext().getResources().getText(messageId));
    }

    public static void showShort(CharSequence message) {
        // Comparing loopers decides whether the caller is already on the UI thread.
        if(Looper.myLooper()== Looper.getMainLooper()){
            showToast(message, Toast.LENGTH_SHORT);
        }else{
            mainHandler.post(() -> showShortInternal(message));
        }
    }

    public static void showLong(@StringRes int messageId) {
        showLong(getContext().getResources().getText(messageId));
    }

    public static void showLong(CharSequence message) {
        if(Looper.myLooper()== Looper.getMainLooper()){
            showToast(message, Toast.LENGTH_LONG);
        }else{
            mainHandler.post(() -> showLongInternal(message));
        }
    }
}
