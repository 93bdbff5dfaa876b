/*
 * WebView that acts as a nested-scrolling child, so an enclosing nested-scrolling parent can take
 * vertical drags before and after the page handles them. onTouchEvent works on a copy of each
 * event, shifted by how far this view has moved in the window during the gesture. Each move offers
 * its delta to the parent for pre-scroll, passes the adjusted copy to WebView, then reports the
 * remaining delta. The nested-scrolling interface methods delegate to NestedScrollingChildHelper.
 */
package xyz.bribeto.note.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Built in the constructor before setNestedScrollingEnabled, which delegates to it.
     */
    private NestedScrollingChildHelper childHelper;

    /**
     * Reused out arrays filled by the helper: consumed[1] is the vertical distance the parent
     * took, and offsetInWindow[1] is how far this view moved on screen.
     */
    private int[] consumed = new int[2];
    private int[] offsetInWindow = new int[2];
    /**
     * Total on-screen shift of this view during the current gesture, reset on down and added to
     * every event copy so WebView sees coordinates as if the view had stayed put.
     */
    private int nestedYOffset;
    /**
     * Raw y of the previous event, before any offset.
     */
    private int lastY;

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;

        MotionEvent vertical = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(vertical);

        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }

        // Read before offsetLocation, so lastY and deltaY stay in raw view coordinates.
        int y = (int) vertical.getY();

        vertical.offsetLocation(0, nestedYOffset);

        // Actions other than these four, such as a second pointer, are not passed to WebView and
        // return false.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up; lastY 500 and y 480 give 20.
                int deltaY = lastY - y;
                lastY = y;


                if (dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {

                    // If the parent consumes 15 of 20, only 5 remain to report after the page
                    // scroll.
                    deltaY -= consumed[1];

                    // The view's own shift moves the finger's view-relative y, so lastY is
                    // corrected by it; a shift of -15 sets lastY to y + 15.
                    lastY = y - offsetInWindow[1];

                    vertical.offsetLocation(0, -offsetInWindow[1]);

                    nestedYOffset += offsetInWindow[1];

                }

                returnValue = super.onTouchEvent(vertical);

                // The delta left after pre-scroll is offered to the parent as unconsumed, and any
                // resulting view shift is folded into the same offsets.
                if (dispatchNestedScroll(0, offsetInWindow[1], 0,
                        deltaY, offsetInWindow)) {
                    vertical.offsetLocation(0, offsetInWindow[1]);
                    nestedYOffset += offsetInWindow[1];
                    lastY -= offsetInWindow[1];
                }


                break;
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(vertical);
                lastY = y;

                // Starts the vertical nested scroll only after WebView handled the down and lastY
                // is set.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_UP:
                returnValue = super.onTouchEvent(vertical);
                // Up and cancel both end the nested scroll so the parent stops tracking this
                // gesture.
                stopNestedScroll();
                break;

            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(vertical);
                stopNestedScroll();
                break;

        }

        return returnValue;
    }


    //****************************************** 以下是Nested复制的方法 ******************************************

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // childHelper is set by the constructor.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Every nested-scrolling call goes through childHelper, which holds the parent found by
     * startNestedScroll.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enable) {
        childHelper.setNestedScrollingEnabled(enable);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
