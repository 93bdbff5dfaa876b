/*
 * A view that fills the width its parent offers and is exactly as tall as the status bar height
 * reported by OSUtils.
 */
package xyz.bribeto.note.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import xyz.bribeto.note.util.OSUtils;

public class StatusBarView extends View {

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    static public int getStatusBarHeight() {
        return OSUtils.getStatusBarHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height spec is ignored, and the width is the spec size whatever its mode.
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(specSize, OSUtils.getStatusBarHeight());
    }
}
