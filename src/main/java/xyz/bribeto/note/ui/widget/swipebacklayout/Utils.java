package xyz.bribeto.note.ui.widget.swipebacklayout;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class Utils {

    /**
     * Makes the activity's window translucent so the activity below shows while this one is
     * swiped away (public API from Android 11, the hidden convertToTranslucent before).
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        try {
            // Found by name because the parameter list differs between releases. It is called with
            // one null per parameter.
            for (Method method : Activity.class.getDeclaredMethods()) {
                if (method.getName().equals("convertToTranslucent")) {
                    method.setAccessible(true);
                    method.invoke(activity, new Object[method.getParameterTypes().length]);
                    return;
                }
            }
        } catch (Exception e) {
            // Any failure leaves the window as it was.
            e.printStackTrace();
        }
    }
}
