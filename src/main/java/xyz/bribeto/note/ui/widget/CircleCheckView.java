/*
 * Draws a filled circle in the paint colour and, while the view is selected, a check icon centred
 * on it. The icon is rasterised once at construction into a bitmap scaled to dpToPx(16) on each
 * side, so onDraw only copies it. onMeasure forces a square, so a circle whose radius is half the
 * width also fits the height.
 */
package xyz.bribeto.note.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;

public class CircleCheckView extends View {

    private Bitmap checkBitmap;
    private Paint paint;

    public CircleCheckView(Context context) {
        this(context, null);
    }

    public CircleCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * The drawable is drawn at its intrinsic size, or into a 1x1 bitmap when it reports none, then
     * scaled without filtering to the fixed check size; a 24x24 icon is drawn at 24x24 and then
     * resized.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return Bitmap.createScaledBitmap(bitmap, ScreenUtils.dpToPx(16), ScreenUtils.dpToPx(16), false);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        checkBitmap = drawableToBitmap(VectorDrawableUtils.getCheckIcon());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the width, and the square measure keeps the circle inside the height.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        if (isSelected()) {
            // Integer division centres the bitmap; when the leftover space is odd, the extra pixel
            // falls on the right or bottom.
            int left = (getWidth() - checkBitmap.getWidth()) / 2;
            int top = (getHeight() - checkBitmap.getHeight()) / 2;
            canvas.drawBitmap(checkBitmap, left, top, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the sizes are read and the modes are ignored; offered 48 by 60, the view becomes 48
        // by 48, and an UNSPECIFIED spec of size 0 gives 0.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        int d = Math.min(w, h);

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(d, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(d, MeasureSpec.EXACTLY));
    }

    /**
     * invalidate schedules a redraw, so the circle appears in the new colour on the next frame.
     */
    public void setColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }
}
