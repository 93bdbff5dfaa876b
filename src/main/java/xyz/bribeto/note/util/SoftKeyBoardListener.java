/*
 * Detects the soft keyboard opening and closing from the height of the window's visible frame on
 * every global layout of rootView. The constructor registers a LayoutListener that points back to
 * this object. The first layout only records previousHeight; later layouts report a shrink or
 * growth of more than 200 px through the callback with the size of the change, then store the new
 * height as the baseline.
 */
package xyz.bribeto.note.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }

    private OnSoftKeyBoardChangeListener listener;
    private View rootView;
    /**
     * Baseline visible height, shared with LayoutListener; 0 means not yet measured.
     */
    int previousHeight;

    public SoftKeyBoardListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        LayoutListener layoutListener = new LayoutListener();
        layoutListener.keyBoardListener = this;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Static accessors let the nested listener read the private fields.
     */
    static OnSoftKeyBoardChangeListener getListener(SoftKeyBoardListener keyBoardListener) {
        return keyBoardListener.listener;
    }

    static View getRootView(SoftKeyBoardListener keyBoardListener) {
        return keyBoardListener.rootView;
    }

    private static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        SoftKeyBoardListener keyBoardListener;
    
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            SoftKeyBoardListener.getRootView(this.keyBoardListener).getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            System.out.println("" + visibleHeight);
            // The first layout sets the baseline without any callback.
            if (this.keyBoardListener.previousHeight == 0) {
                this.keyBoardListener.previousHeight = visibleHeight;
                return;
            }
            if (this.keyBoardListener.previousHeight == visibleHeight) {
                return;
            }
            // a drop of more than 200px means the keyboard opened, a rise of more than 200px means it closed
            if (this.keyBoardListener.previousHeight - visibleHeight > 200) {
                if (SoftKeyBoardListener.getListener(this.keyBoardListener) != null) {
                    SoftKeyBoardListener.getListener(this.keyBoardListener).onKeyboardShown(this.keyBoardListener.previousHeight - visibleHeight);
                }
                // Changes of 200 px or less leave the baseline untouched, so small shifts are
                // measured against the same earlier height; a baseline of 2200 dropping to 1300
                // reports 900 as shown and makes 1300 the new baseline.
                this.keyBoardListener.previousHeight = visibleHeight;
            } else if (visibleHeight - this.keyBoardListener.previousHeight > 200) {
                if (SoftKeyBoardListener.getListener(this.keyBoardListener) != null) {
                    SoftKeyBoardListener.getListener(this.keyBoardListener).onKeyboardHidden(visibleHeight - this.keyBoardListener.previousHeight);
                }
                this.keyBoardListener.previousHeight = visibleHeight;

            }

        }
    }
}
