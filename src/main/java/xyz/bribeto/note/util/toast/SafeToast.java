/*
 * Toast that uses reflection to reach Toast's internal mTN object and replaces that object's
 * handler with a SafeHandler. SafeHandler forwards each message to the original handler but
 * discards a WindowManager.BadTokenException raised while handling it. If any reflective step
 * fails, the exception is ignored and the toast keeps its original handler.
 */
package xyz.bribeto.note.util.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast extends BaseToast {

    public SafeToast(Application app) {
        super(app);
        try {
            Field mTN = Toast.class.getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object mTNObject = mTN.get(this);

            Field mHandler = mTN.getType().getDeclaredField("mHandler");
            mHandler.setAccessible(true);

            // Only the mTN of this toast instance is changed; other toasts are unaffected.
            mHandler.set(mTNObject, new SafeHandler((Handler) mHandler.get(mTNObject)));
        } catch (Exception e) {
        }
    }

    private static final class SafeHandler extends Handler {
        private Handler originalHandler;

        private SafeHandler(Handler originalHandler) {
            this.originalHandler = originalHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Other exceptions still propagate; only BadTokenException is caught.
                this.originalHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }
}
