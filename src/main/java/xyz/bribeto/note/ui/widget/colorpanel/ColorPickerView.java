/*
 * Custom view that paints an HSV gradient from three layered shaders and maps touches back to hue,
 * saturation and value. onSizeChanged rebuilds the shaders for the new size, and onDraw stacks
 * them and places a marker from the shared hsv array. onTouchEvent writes that same array from the
 * finger position and then notifies the listener, while setColor writes it from outside without
 * notifying. The marker position is derived from hsv, so every write to it is followed by
 * invalidate.
 */
package xyz.bribeto.note.ui.widget.colorpanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV panel: hue runs left to right; the top half goes from white to the full colour
 * (saturation 0 to 1), the bottom half from the full colour to black (value 1 to 0). A touch picks
 * the colour under the finger and reports it.
 */
public class ColorPickerView extends View {
    private final Paint huePaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Paint blackPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read by onDraw and written by setColor and onTouchEvent. It starts at hue 0, saturation 0
     * and value 1, which puts the marker at the top-left corner.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the marker to the colour; the listener is not called. */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Seven stops at 0, 60, ..., 360 degrees, so the last stop comes back to red and the
        // gradient wraps like the hue circle. The null positions spread the stops evenly across w.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        // Fades from opaque white at the top to transparent at mid-height, which lowers saturation
        // toward the top. The black shader below mirrors it in the lower half to lower the value.
        whitePaint.setShader(new LinearGradient(0, 0, 0, h / 2f, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        blackPaint.setShader(new LinearGradient(0, h / 2f, 0, h, 0x00000000, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, h, huePaint);
        canvas.drawRect(0, 0, w, h / 2, whitePaint);
        canvas.drawRect(0, h / 2, w, h, blackPaint);
        float x = hsv[0] / 360f * w;
        // A colour with value below 1 is placed in the lower half by its value alone; otherwise it
        // is placed in the upper half by its saturation. For example, value 0.5 on a 200px-high
        // view gives y = 100 + 0.5 * 100 = 150.
        float y = hsv[2] < 1f ? h / 2 + (1f - hsv[2]) * h / 2 : hsv[1] * h / 2;
        // The marker turns white on dark colours (value 0.5 or less) so it stays visible.
        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, markerPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float w = getWidth(), h = getHeight();
        // Before layout there is no size to divide by, so the touch is refused.
        if (w <= 0 || h <= 0) {
            return false;
        }
        // Keeps a scrolling parent from taking over the gesture while the finger drags across the
        // panel.
        getParent().requestDisallowInterceptTouchEvent(true);
        float x = Math.max(0, Math.min(event.getX(), w));
        float y = Math.max(0, Math.min(event.getY(), h));
        // The clamped x maps 0..w to 0..360 degrees, capped at 359.9. For example, x = w/2 gives
        // hue 180.
        hsv[0] = Math.min(x / w * 360f, 359.9f);
        if (y <= h / 2) {
            // On a 200px view, y = 50 gives saturation 0.5 at full value. In the else branch, y =
            // 150 gives value 0.5 at full saturation.
            hsv[1] = y / (h / 2);
            hsv[2] = 1f;
        } else {
            hsv[1] = 1f;
            hsv[2] = 1f - (y - h / 2) / (h / 2);
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(Color.HSVToColor(hsv));
        }
        // Returning true for every event, including the down, keeps the rest of the gesture coming
        // to this view.
        return true;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int newColor);
    }
}
