/*
 * Draws a three-point stroked line across the view whose shape follows a progress between 0 and 1.
 * At 0 it is a flat line at mid height. At 1 its ends sit at y = strokeWidth and its middle at
 * height minus strokeWidth, forming a downward V. setProgress clamps the value and schedules a
 * redraw, and onDraw rebuilds the path from the current size each time.
 */
package xyz.bribeto.note.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import xyz.bribeto.note.util.ScreenUtils;

public class DragHandleView extends View {

    private Path path;
    private Paint paint;
    /**
     * The paint reads this width only in initPaint, so later setStrokeWidth calls change only the
     * end insets in onDraw.
     */
    private float strokeWidth = 0f;
    private float progress;

    public DragHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        paint = new Paint();
        initPaint();
    }

    private float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    private void initPaint() {
        setStrokeWidth(ScreenUtils.dpToPx(3.5f));
        paint.setAntiAlias(true);
        paint.setColor(0x22666666);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);

        // Replaces the FILL style set just above.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The corner radius equals the stroke width, which rounds the middle vertex.
        paint.setPathEffect(new CornerPathEffect(getStrokeWidth()));
        paint.setStrokeWidth(getStrokeWidth());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        float strokeWidth = getStrokeWidth();
        int height = getHeight();
        int width = getWidth();

        // 中线的y值
        float baseLine = 0.5f * height;
        // 两端点的y值
        float y = baseLine + (strokeWidth - baseLine) * progress;

        path.reset();
        // The ends are inset by the stroke width so the round caps stay inside the view.
        path.moveTo(strokeWidth, y);
        path.lineTo(0.5f * (width), baseLine + (baseLine - strokeWidth) * progress);
        path.lineTo(width - strokeWidth, y);

        canvas.drawPath(path, paint);
    }


    public void setProgress(float progress) {
        // Values outside 0..1 are pinned to the nearest end; postInvalidate lets this be called
        // off the UI thread.
        this.progress = progress < 0 ? 0 : (progress > 1 ? 1 : progress);
        postInvalidate();
    }
}
