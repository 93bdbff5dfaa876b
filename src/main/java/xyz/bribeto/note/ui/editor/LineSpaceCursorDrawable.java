package xyz.bribeto.note.ui.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.ScreenUtils;

/**
 * Caret in the accent colour that is only as tall as the text: LineTextView's lines carry their
 * extra spacing below the glyphs, so the caret is drawn from the top of its bounds for
 * {@code height} pixels instead of across the whole line.
 */
public class LineSpaceCursorDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int height;
    private final int width;

    /**
     * height is in pixels and is also the intrinsic height.
     */
    public LineSpaceCursorDrawable(Context context, int height) {
        this.height = height;
        // The caret is 2 dp wide.
        this.width = ScreenUtils.dpToPx(2);
        paint.setColor(ColorUtils.INSTANCE.getAccentColor(context));
    }

    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        // The bounds' bottom is ignored, so the line spacing below the glyphs gets no caret.
        canvas.drawRect(left, top, left + width, top + height, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because setAlpha can make the caret partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
