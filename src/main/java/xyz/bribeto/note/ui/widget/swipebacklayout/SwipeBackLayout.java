/*
 * Wraps an activity's content in a frame driven by ViewDragHelper. attachToActivity must run
 * first: it records the activity and the content view, and tryCaptureView captures only that view.
 * Touches go through the helper, whose callbacks turn the content's left offset into
 * scrollPercent. They also tell the registered listeners about edge touches, crossing the
 * threshold and drag state changes, and they finish the activity once the content reaches the full
 * width. computeScroll keeps the settle animation running frame by frame.
 */
package xyz.bribeto.note.ui.widget.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it to the right from the left edge; released
 * past a third of the width, the content slides out and the activity finishes, otherwise it
 * slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Fraction of the width, 0.3, at which listeners hear onScrollOverThreshold; a release past it
     * settles the content off screen.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View content;
    /**
     * The content's left edge divided by the layout width: 0 at rest, 1 fully off screen.
     * onViewReleased reads it, and it is passed to listeners on state changes.
     */
    private float scrollPercent;
    /**
     * Reset on each edge touch, so onScrollOverThreshold fires at most once between edge touches.
     */
    private boolean overThreshold;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only left-edge touches are tracked, and tryCaptureView also requires one, so drags that
        // start elsewhere leave the content alone.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * Moves the activity's content view from the window's decor into this layout and puts this
     * layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The decor's first child is treated as the content. Moving it here and adding this layout
        // to the decor puts every touch on the content through this layout first.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides from the down and move events whether a drag has begun; until then,
        // children get the touches.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps events coming so the helper can follow the drag after it
        // intercepts.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle started in onViewReleased by one step per frame and asks for another
        // frame while it is not done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            overThreshold = false;
            for (SwipeListener listener : listeners) {
                listener.onEdgeTouch(edgeFlags);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A nonzero range lets the helper treat the content as horizontally draggable.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between its rest position and one full width to the right, so a
            // drag to the left stops at 0.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // For example, left = 324 on a 1080px layout gives 0.3. That meets the threshold while
            // the user is still dragging; a settle that passes 0.3 does not notify.
            scrollPercent = getWidth() == 0 ? 0 : (float) left / getWidth();
            if (!overThreshold && scrollPercent >= SCROLL_THRESHOLD
                    && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            // Reaching the full width, by drag or by the settle toward getWidth, finishes the
            // activity with no exit animation. isFinishing prevents a second finish on later
            // position changes.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Any rightward fling, or more than 30% dragged, sends the content off screen;
            // otherwise it returns to 0. For example, a release at 0.2 with xvel 0 slides back.
            int left = xvel > 0 || scrollPercent > SCROLL_THRESHOLD ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
