/*
 * Reports display sizes in pixels and converts dp to px, all through the application context.
 * getScreenWidth and getScreenHeight read the window manager's display metrics, the area available
 * to apps, while the real variants ask for the full physical display size and fall back to
 * resource display metrics when no window manager is returned.
 */
package xyz.bribeto.note.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import xyz.bribeto.note.NoteApp;

public class ScreenUtils {
    /**
     * 获取屏幕宽度
     * 
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) NoteApp.Companion.getApp().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels; 
    }

    /**
     * 获取屏幕高度
     * 
     * @return 屏幕高度（像素）
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) NoteApp.Companion.getApp().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels; 
    }

    /**
     * 获取完整屏幕宽度（包含导航栏）
     * 
     * @return 完整屏幕宽度（像素）
     */
    public static int getRealScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the resource metrics are used, which give the app area rather
        // than the full display.
        if (wm == null) {
            return getContext().getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * 获取完整屏幕高度（包含导航栏）
     * 
     * @return 完整屏幕高度（像素）
     */
    public static int getRealScreenHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getContext().getResources().getDisplayMetrics().heightPixels;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 将dp转换为px
     * 
     * @param dpValue dp值
     * @return px值
     */
    public static int dpToPx(float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates; 1.5 dp at
        // density 2.625 is 3.9375 and returns 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, NoteApp.Companion.getApp().getResources().getDisplayMetrics());
    }

    public static Context getContext() {
        return NoteApp.app;
    }
}
