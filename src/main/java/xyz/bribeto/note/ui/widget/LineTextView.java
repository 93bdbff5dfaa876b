/*
 * EditText whose lines sit on a fixed pitch of itemHeight pixels. applyLineSpacing sets the line
 * spacing so that each line is exactly itemHeight tall, then adds top padding that centres the
 * glyphs in that pitch. onMeasure then forces the view's height to itemHeight times the line
 * count. The constructor swaps the cursor drawables through reflection for ones sized from the
 * editor font. Spacing is applied on the first draw and again on every text change. Text callbacks
 * are forwarded to an optional TextWatcher of this class.
 */
package xyz.bribeto.note.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.mad.minimalnote.R;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import xyz.bribeto.note.ui.editor.LineSpaceCursorDrawable;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.NoteUtils;
import xyz.bribeto.note.util.ScreenUtils;

/**
 * 处理行距的辅助类
 */

public class LineTextView extends AppCompatEditText {
    /**
     * Reflection handles are static, so the lookup happens once and is shared by all instances.
     */
    private static Field cursorDrawableField;
    private static Field editorField;
    private static Method createEditorMethod;
    /**
     * Receives forwarded text callbacks; may be null.
     */
    TextWatcher textWatcher;
    /**
     * Set only in the first onDraw, so the draw-time spacing pass runs once per instance.
     */
    boolean spacingApplied = false;
    private float itemHeight = 125f;
    private final int textPadding;
    private android.text.TextWatcher internalWatcher; // 内部的watcher

    public LineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHighlightColor(ColorUtils.INSTANCE.withAlpha(ColorUtils.INSTANCE.getAccentColor(context), 0x60000000));
        replaceCursorDrawables();

        // The resource value replaces the 125 default, and the cast drops any fractional pixel.
        itemHeight = (int) getResources().getDimension(R.dimen.note_detail_item_height);
        textPadding = (int) getResources().getDimension(R.dimen.text_padding);

        // Registered during construction, so text set afterwards triggers a spacing pass.
        addInternalWatcher();
    }

    /**
     * 行数至少为1
     */
    private int getLineCountSafely() {
        // getLineCount is 0 before a layout exists; the floor of 1 keeps the measured height at
        // one itemHeight or more.
        return Math.max(getLineCount(), 1);
    }


    /**
     * Static wrapper used from the anonymous watcher.
     */
    static void reapplyLineSpacing(LineTextView textView) {
        textView.applyLineSpacing();
    }

    private void replaceCursorDrawables() {
        // 游标绘制设置行距的代码
        try { // although the field is there it is allowed to fail

            if (createEditorMethod == null) {
                createEditorMethod = TextView.class.getDeclaredMethod("createEditorIfNeeded");
            }

            if (createEditorMethod != null) {
                createEditorMethod.setAccessible(true);
                // Ensures mEditor exists before it is read below.
                createEditorMethod.invoke(this);
            } else {
                return;
            }

            if (editorField == null) {
                editorField = TextView.class.getDeclaredField("mEditor");
            }

            // Making the field accessible
            if (editorField != null) {
                editorField.setAccessible(true);
            } else {
                return;
            }


            if (cursorDrawableField == null) {
                cursorDrawableField = Class.forName("android.widget.Editor").getDeclaredField("mCursorDrawable");
            }

            if (cursorDrawableField != null) {
                cursorDrawableField.setAccessible(true);
            } else {
                return;
            }

            // Cursor height is 1.11 times the editor font size in dp, converted to pixels; a font
            // size of 16 gives 17.76dp.
            int cursorHeight = ScreenUtils.dpToPx(NoteUtils.getEditorFontSize() * 1.11f);

            // Both slots 0 and 1 of the drawable array are replaced, each with its own drawable
            // instance.
            Array.set(
                    cursorDrawableField.get(editorField.get(this)),
                    0,
                    new LineSpaceCursorDrawable(
                            getContext(),
                            cursorHeight
                    )
            );
            Array.set(
                    cursorDrawableField.get(editorField.get(this)),
                    1,
                    new LineSpaceCursorDrawable(
                            getContext(),
                            cursorHeight
                    )
            );

        } catch (Exception e) {
        }
    }

    private void applyLineSpacing() {
        setLineSpacing(0f, 1f);
        setIncludeFontPadding(false);
        // Multiplier 0 drops the font's own height, leaving exactly itemHeight per line.
        setLineSpacing(itemHeight, 0f);

        setGravity(Gravity.TOP); // 保证从顶部处理

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;

        // 字体在行距中垂直居中
        int paddingTop = Math.round((itemHeight - fontHeight) / 2f);

        // Bottom padding is zeroed, while left and right padding are kept.
        setPadding(
                this.getPaddingLeft(),
                paddingTop,
                this.getPaddingRight(),
                0
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Padding and line height change here, so a new layout and redraw are requested after the
        // first pass.
        if (!spacingApplied) {
            spacingApplied = true;
            applyLineSpacing();
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineCount = getLineCountSafely();
        // Three lines at 125 give 375; padding is not added, and the height super measured is
        // discarded.
        int finalHeight = Math.round(itemHeight * lineCount);
        setMeasuredDimension(getMeasuredWidth(), finalHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * The draw-time flag is already set after the first draw, so the new height is applied here
     * directly.
     */
    public void setItemHeight(int height) {
        this.itemHeight = height;
        replaceCursorDrawables();
        applyLineSpacing();
        requestLayout();
    }

    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    /**
     * The watcher object is built once, but each call registers it, so two calls without
     * removeInternalWatcher between them make it fire twice per change.
     */
    public void addInternalWatcher() {
        if (internalWatcher == null) {
            internalWatcher = new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (textWatcher != null) {
                        textWatcher.beforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Spacing is reapplied before forwarding; exceptions from either step are
                        // printed and go no further.
                        reapplyLineSpacing(LineTextView.this);
                        if (textWatcher != null) {
                            textWatcher.onTextChanged(s, start, before, count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textWatcher != null) {
                        textWatcher.afterTextChanged(s);
                    }
                }
            };
        }
        addTextChangedListener(internalWatcher);
    }

    public void removeInternalWatcher() {
        // Keeps the watcher object so a later addInternalWatcher registers the same one.
        if (internalWatcher != null) {
            removeTextChangedListener(internalWatcher);
        }
    }

    /**
     * Mirrors android.text.TextWatcher and receives calls only while the internal watcher is
     * registered.
     */
    public interface TextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

}
