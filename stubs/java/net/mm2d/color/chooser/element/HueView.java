/*
 * A touch maps y to y·360/height, clamped to 0..359.9, and reports it. onDraw marks the hue with a
 * white bar over a gradient through the seven HUES stops.
 */
package net.mm2d.color.chooser.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the mm2d colour chooser's HueView: a vertical bar of hues 0..360 from top to
 * bottom; touching it sets the hue.
 */
public class HueView extends View {

    public interface OnHueChangedListener {
        void onHueChanged(float hue);
    }

    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue;
    private OnHueChangedListener listener;

    public HueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHueChangedListener(OnHueChangedListener listener) {
        this.listener = listener;
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public float getHue() {
        return hue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(6 * width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setShader(new LinearGradient(0, 0, 0, height, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        float y = hue * height / 360f;
        canvas.drawRect(0, y - 3, width, y + 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            setHue(Math.max(0f, Math.min(359.9f, event.getY() * 360f / Math.max(1, getHeight()))));
            if (listener != null) {
                listener.onHueChanged(hue);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
