/*
 * A FrameLayout whose background is a GradientDrawable built from a fill colour, a border colour
 * and width, and a corner radius read from XML attributes. Every setter stores its value and calls
 * updateBackground, which rebuilds the whole drawable from the current fields and sets it as the
 * background, so the order of setter calls does not matter. The per-corner radius fields are read
 * only when bgRadius is not positive.
 */
package xyz.bribeto.note.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.mad.minimalnote.R;

public class BackgroundWrapperView extends FrameLayout {

    private int bgBorderColor;
    private int bgBorderWidth;
    private int bgColor;
    /**
     * Field initialisers run after the super constructor returns, so this drawable exists before
     * the constructor's setters use it.
     */
    private GradientDrawable bgDrawable = new GradientDrawable();
    private int bgRadius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    public BackgroundWrapperView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes that are absent fall back to 0, which gives a transparent fill, no border and
        // square corners.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BackgroundWrapperView);
        setBgColor(a.getColor(R.styleable.BackgroundWrapperView_bgColor, 0));
        setBgBorderColor(a.getColor(R.styleable.BackgroundWrapperView_bgBorderColor, 0));
        setBgBorderWidth(a.getDimensionPixelSize(R.styleable.BackgroundWrapperView_bgBorderWidth, 0));
        setBgRadius(a.getDimensionPixelSize(R.styleable.BackgroundWrapperView_bgRadius, 0));
        // The TypedArray must be recycled once it has been read. Each setter above already rebuilt
        // the background, so the following call applies the final state again.
        a.recycle();
        updateBackground();
    }

    private void updateBackground() {
        bgDrawable.setColor(bgColor);
        // A border is only applied when its width is positive; a width set back to zero clears an
        // earlier stroke on the same drawable.
        if (bgBorderWidth > 0) {
            bgDrawable.setStroke(bgBorderWidth, bgBorderColor);
        } else {
            bgDrawable.setStroke(0, bgBorderColor);
        }
        // A positive bgRadius rounds all corners equally. Otherwise the four corner fields are
        // passed as x/y pairs in the order GradientDrawable expects: top-left, top-right,
        // bottom-right, bottom-left.
        if (bgRadius > 0) {
            bgDrawable.setCornerRadius(bgRadius);
        } else {
            bgDrawable.setCornerRadii(new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius
            });
        }
        setBackground(bgDrawable);
    }

    public int getBgBorderColor() {
        return bgBorderColor;
    }

    public int getBgBorderWidth() {
        return bgBorderWidth;
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * Returns the live drawable, so changes made to it appear directly in the background.
     */
    public GradientDrawable getBgDrawable() {
        return bgDrawable;
    }

    public int getBgRadius() {
        return bgRadius;
    }

    public void setBgBorderColor(int borderColor) {
        bgBorderColor = borderColor;
        updateBackground();
    }

    public void setBgBorderWidth(int borderWidth) {
        bgBorderWidth = borderWidth;
        updateBackground();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        updateBackground();
    }

    /**
     * Replacing the drawable reapplies the stored colour, border and radius to the new one,
     * overriding the values it carried.
     */
    public void setBgDrawable(GradientDrawable bgDrawable) {
        this.bgDrawable = bgDrawable;
        updateBackground();
    }

    public void setBgRadius(int radius) {
        bgRadius = radius;
        updateBackground();
    }
}
