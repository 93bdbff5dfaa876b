/*
 * Holds the list at a remembered height whenever the offered height falls more than 180dp below
 * the screen height, and measures normally in multi-window mode.
 */
package xyz.bribeto.note.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import xyz.bribeto.note.util.ScreenUtils;

public class DisableChangeSizeRecyclerView extends ObservableRecyclerView {

    /**
     * Last offered height at or above the threshold, or the first offered height if that was
     * already below it; 0 before any measure.
     */
    private int fixedHeight = 0;

    public DisableChangeSizeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if ((getContext() instanceof Activity) && ((Activity) getContext()).isInMultiWindowMode()) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }

        int measuredHeight = MeasureSpec.getSize(heightSpec);
        // With a 2000px screen and 180dp equal to 540px, the threshold is 1460; an offered 1000 is
        // replaced by fixedHeight, while an offered 1700 becomes the new fixedHeight.
        if (measuredHeight < (ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(180f))) {
            // If the very first measure is already below the threshold, that small height becomes
            // the fixed one.
            if (fixedHeight <= 0) {
                fixedHeight = measuredHeight;
            }
            heightSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        } else {
            fixedHeight = measuredHeight;
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
