/*
 * A touch turns x into saturation x/width and y into value 1 − y/height, both clamped to 0..1, and
 * reports them. onDraw layers a white-to-hue gradient and a transparent-to-black gradient, then
 * rings the picked point, black when value is above 0.5.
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
 * Stand-in for the mm2d colour chooser's SvView: the square of one hue, saturation growing to the
 * right and value (brightness) to the top; touching it sets saturation and value.
 */
public class SvView extends View {

    public interface OnSvChangedListener {
        void onSvChanged(float saturation, float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue;
    private float saturation;
    private float value = 1f;
    private OnSvChangedListener listener;

    public SvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSvChangedListener(OnSvChangedListener listener) {
        this.listener = listener;
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public void setSv(float saturation, float value) {
        this.saturation = saturation;
        this.value = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 192, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int hueColor = Color.HSVToColor(new float[]{hue, 1f, 1f});
        paint.setShader(new LinearGradient(0, 0, width, 0, Color.WHITE, hueColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(new LinearGradient(0, 0, 0, height, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(value > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(saturation * width, (1f - value) * height, 8, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            float s = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
            float v = Math.max(0f, Math.min(1f, 1f - event.getY() / Math.max(1, getHeight())));
            setSv(s, v);
            if (listener != null) {
                listener.onSvChanged(s, v);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
