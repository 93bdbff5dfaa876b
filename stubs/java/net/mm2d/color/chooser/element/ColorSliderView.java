/*
 * A touch maps x to round(x·255/width), so x = 100 on a 200-pixel bar gives 128, and reports that
 * value to the listener. setBaseColor drops the alpha, so the bar always ends opaque.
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
 * Stand-in for the mm2d colour chooser's ColorSliderView: a horizontal bar from transparent to the
 * base colour; touching it sets a value 0..255 (the alpha of the chosen colour).
 */
public class ColorSliderView extends View {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int baseColor = Color.BLACK;
    private int value = 255;
    private OnValueChangedListener listener;

    public ColorSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setBaseColor(int color) {
        baseColor = color | 0xFF000000;
        invalidate();
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(255, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(8 * height, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setShader(new LinearGradient(0, 0, width, 0, baseColor & 0x00FFFFFF, baseColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setShader(null);
        paint.setColor(Color.GRAY);
        float x = value * width / 255f;
        canvas.drawRect(x - 3, 0, x + 3, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            setValue(Math.round(event.getX() * 255 / Math.max(1, getWidth())));
            if (listener != null) {
                listener.onValueChanged(value);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
