/*
 * Groups device and system queries used by the UI: status bar colour and height, night mode,
 * navigation bar presence and height, and network connectivity. Bar heights are read from the
 * platform's own dimension resources through the application object, and the navigation bar height
 * is reported only when hasNavigationBar finds the usable display smaller than the real one.
 */
package xyz.bribeto.note.util;

public class OSUtils {
    public enum ROM_TYPE {
        MIUI_ROM,
        FLYME_ROM,
        EMUI_ROM,
        OTHER_ROM
    }

    public static class BuildProperties {

    }

    public static void setStatusBarColor(android.app.Activity activity, int color) {
        // Window.setStatusBarColor needs API level 21 or later.
        activity.getWindow().setStatusBarColor(color);
    }

    public static boolean isDarkMode(android.content.Context context) {
        try {
            android.content.res.Configuration configuration = context.getResources().getConfiguration();
            // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits; any exception
            // reading the configuration reports light mode.
            return (configuration.uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight(android.content.Context context) {
        // The context serves only this check; the dimension itself comes from the application
        // resources.
        if (!hasNavigationBar(context)) {
            return 0;
        }
        try {
            android.content.res.Resources res = xyz.bribeto.note.NoteApp.Companion.getApp().getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the platform has no such dimension, which falls through
            // to 0.
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        android.content.res.Resources res = xyz.bribeto.note.NoteApp.app.getResources();
        // Same platform dimension lookup as the navigation bar, without exception handling.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static boolean isNetworkConnected() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) xyz.bribeto.note.NoteApp.Companion.getApp().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which reports false.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * 是否有底部虚拟导航键
     */
    public static boolean hasNavigationBar(android.content.Context context) {
        try {
            android.view.Display display = ((android.view.WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
            
            android.util.DisplayMetrics realDisplayMetrics = new android.util.DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;
            
            android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
            display.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;
            
            // A shortfall in either dimension between the full physical display and the area left
            // to apps counts as an on-screen navigation bar; real 1080x2400 against usable
            // 1080x2274 returns true, and errors return false.
            return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
