/*
 * Holds display settings for a note preview: colors, text size, alignment, line height, border,
 * font, CSS name, footer text and its gravity. Text and background colors start at sentinel
 * values, and while a sentinel is stored their getters substitute a theme color looked up through
 * the Context. The Context must therefore be set with setContext before those getters are used.
 */
package xyz.bribeto.note.model;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.ColorInt;

import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.SpUtils;

public class PreviewConfig {

    /**
     * Sentinels use alpha 0xFE instead of 0xFF, so a fully opaque color the user picks, such as
     * 0xFFFFFFFF, never equals 0xFEFFFFFF and is returned as stored.
     */
    public static final int defaultTextColor = 0xFE333333;
    public static final int defaultBgColor = 0xFEFFFFFF;

    private boolean hideTopClose;
    @ColorInt
    private int textColor = defaultTextColor;
    @ColorInt
    private int bgColor = defaultBgColor;
    /**
     * Font size in the same units the preview renderer expects, defaulting to 12.
     */
    private int textSize = 12;
    private int align = Gravity.LEFT;
    private boolean hasBorder = false;
    private boolean autoTitle = true;
    private float lineHeight = 2f;
    private String fontPath = "";
    private String cssName = "marked.css";
    private int postGravity = Gravity.RIGHT;
    /**
     * Read from shared preferences under the key "script" each time a config is constructed, with
     * a fixed fallback text when nothing is stored.
     */
    private String noteScript = SpUtils.get("script", "BY 极简便签");
    /**
     * Transient, so serializers that honour the modifier skip it, and a restored config has no
     * Context until setContext is called again.
     */
    private transient Context context;

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        // Only the sentinel triggers the theme lookup through ColorUtils with the stored context.
        // Any other value passes through unchanged.
        return (textColor == defaultTextColor) ? ColorUtils.INSTANCE.getTextColor1(context) : textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBgColor() {
        // Same substitution as getTextColor, using the window background color from the theme.
        return this.bgColor == defaultBgColor ? ColorUtils.INSTANCE.getWindowBackgroundColor(context) : this.bgColor;
    }

    /**
     * Returns the stored value even when it is the sentinel, so a caller can tell "follow the
     * theme" apart from a chosen color.
     */
    public int getRealBgColor() {
        return this.bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public boolean hasBorder() {
        return hasBorder;
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getCSSName() {
        return cssName;
    }

    public void setCSSName(String cssName) {
        this.cssName = cssName;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isAutoTitle() {
        return autoTitle;
    }

    public void setAutoTitle(boolean autoTitle) {
        this.autoTitle = autoTitle;
    }

    public boolean hideTopClose() {
        return hideTopClose;
    }

    public void setHideTopClose(boolean hideTopClose) {
        this.hideTopClose = hideTopClose;
    }

    public String getNoteScript() {
        return noteScript;
    }

    public void setNoteScript(String noteScript) {
        this.noteScript = noteScript;
    }

    public int getPostGravity() {
        return postGravity;
    }

    public void setPostGravity(int postGravity) {
        this.postGravity = postGravity;
    }
}
