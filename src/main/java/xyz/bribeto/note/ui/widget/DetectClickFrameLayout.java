package xyz.bribeto.note.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * FrameLayout whose click listener also fires for a tap on a child that handles the touch itself
 * (a text field, a list). A tap on empty space is an ordinary click of this layout.
 */
public class DetectClickFrameLayout extends FrameLayout {
    /**
     * Movement below this distance on both axes still counts as a tap; more is a drag or a scroll.
     */
    private final int touchSlop;
    private float downX, downY;

    public DetectClickFrameLayout(Context context) {
        this(context, null);
    }

    public DetectClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sees the events of a gesture only while a child is handling it, so a tap on empty space is
     * not reported twice.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN passes through here for every gesture, so the start point is recorded even
        // when a child then handles the touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(ev.getX() - downX) < touchSlop
                && Math.abs(ev.getY() - downY) < touchSlop
                && hasOnClickListeners()) {
            // A tap counts only when the finger moved less than the slop on both axes, so a drag
            // or scroll inside a child does not click.
            performClick();
        }
        // The default result leaves the gesture with the child; this method only watches.
        return super.onInterceptTouchEvent(ev);
    }
}
