/*
 * Touch strip that drags another view vertically by changing its translationY within
 * minTranslation and maxTranslation, and reports the position as a fraction of that range. The
 * strip intercepts every touch. Moves shift the target and clamp it. On release or cancel the
 * target animates to whichever end is nearer, and the listener is notified on each animation
 * frame. While dragTarget is null, touches only report nothing and call performClick.
 */
package xyz.bribeto.note.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class DragBar extends FrameLayout {

    /**
     * View whose translationY is moved; every touch branch skips it when null.
     */
    private View dragTarget;
    /**
     * 可拖动最小位置
     */
    private int minTranslation;
    /**
     * 可拖动最大位置
     */
    private int maxTranslation;
    /**
     * Y of the last ACTION_DOWN in this bar's own coordinates.
     */
    private float touchStartY;
    private OnMoveChangedListener moveListener;

    public DragBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifyMoved() {
        if (moveListener != null && dragTarget != null) {
            float moveY = dragTarget.getTranslationY();

            // Fraction of the range covered; min 0 and max 600 with the target at 150 give 0.25.
            float scale = (moveY - minTranslation) / (maxTranslation - minTranslation);
            moveListener.onMoved(0, scale);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every gesture away from child views, so this bar handles it alone.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                // Reports the current position at touch start before any movement.
                notifyMoved();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragTarget != null) {
                    ViewPropertyAnimator viewPropertyAnimator = dragTarget.animate();

                    // The midpoint of the range lies half its size past minTranslation.
                    if (dragTarget.getTranslationY() > minTranslation + 0.5f * (maxTranslation - minTranslation)) {
                        float y = dragTarget.getTranslationY();
                        y = maxTranslation - y;
                        // Duration scales with remaining distance, up to 300ms for the full range.
                        // For example, min=0 and max=600 with the target at 400 give 300*200/600 = 100ms.
                        y = 300 * y;
                        y = y / (maxTranslation - minTranslation);
                        viewPropertyAnimator.translationY(maxTranslation).setDuration((int) y).start();
                    } else {
                        // Mirror of the branch above, measured back to minTranslation; min 0 and
                        // max 600 with the target at 200 give 300*200/600 = 100ms.
                        float y = dragTarget.getTranslationY();
                        y = y - minTranslation;
                        y = 300 * y;
                        y = y / (maxTranslation - minTranslation);
                        viewPropertyAnimator.translationY(minTranslation).setDuration((int) y).start();
                    }

                    // Per-frame callbacks keep the listener in step while the target settles.
                    viewPropertyAnimator.setUpdateListener(this::onAnimationUpdate);
                }
                // Called on both up and cancel, whether or not the target was dragged.
                performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // touchStartY is not updated during the move, so each move event adds the whole
                // offset from the down position to the current translation.
                float offset = moveY - touchStartY;

                if (dragTarget != null) {
                    float y = dragTarget.getTranslationY();
                    y = y + offset;

                    if (y > maxTranslation) {
                        y = maxTranslation;
                    }

                    if (y < minTranslation) {
                        y = minTranslation;
                    }

                    dragTarget.setTranslationY(y);
                    notifyMoved();
                }
                break;
        }
        return true;
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        notifyMoved();
    }

    /**
     * notifyMoved always passes 0 as start.
     */
    public interface OnMoveChangedListener {
        /**
         * @param move  0.0->开始位置 1.0->可拖动的最大位置
         */
        void onMoved(float start, float move);
    }

    public void setOnMoveChangedListener(OnMoveChangedListener listener) {
        this.moveListener = listener;
    }
}
