/*
 * Vertical LinearLayout that creates its own ImageView and TextView in the constructor and gives
 * both the colour from ColorUtils.getTextColor1. It then reads src and text from the layout
 * attributes and passes them through setIcon and setText. The icon id is kept in a field so that
 * getIcon can report it.
 */
package xyz.bribeto.note.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.widget.ImageViewCompat;

import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.ScreenUtils;

/**
 * A 24dp icon above a short label, both in the theme's text colour. The layout sets them with
 * android:src and android:text.
 */
public class IconTextView extends LinearLayout {
    /**
     * obtainStyledAttributes returns values in this array's order, so index 0 below is src and
     * index 1 is text. Reordering the array means changing those indices.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private final ImageView iconView;
    private final TextView textView;
    private int icon;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int color = ColorUtils.INSTANCE.getTextColor1(context);

        int size = ScreenUtils.dpToPx(24);
        iconView = new ImageView(context);
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(color));
        addView(iconView, new LayoutParams(size, size));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = ScreenUtils.dpToPx(4);
        addView(textView, textParams);

        // Attributes are read only after both children exist, because setIcon and setText write
        // into iconView and textView.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // A missing src gives 0, which is stored, so getIcon then reports 0.
        setIcon(a.getResourceId(0, 0));
        CharSequence text = a.getText(1);
        // Without android:text the label is left as created rather than set to null.
        if (text != null) {
            setText(text);
        }
        // The TypedArray must be recycled after the last read from it.
        a.recycle();
    }

    /** The drawable id last set, 0 for none. */
    public int getIcon() {
        return icon;
    }

    public void setIcon(@DrawableRes int icon) {
        // The id is stored alongside the image because the ImageView keeps only the drawable, and
        // getIcon needs the id.
        this.icon = icon;
        iconView.setImageResource(icon);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
