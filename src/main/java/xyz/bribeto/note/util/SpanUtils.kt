package xyz.bribeto.note.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Builds styled text piece by piece: bold, color and click apply to the piece appended last.
 */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    /**
     * Start of the piece appended last; span() covers from here to the current end.
     */
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun appendLine(): SpanUtils = append("\n")

    fun bold(): SpanUtils = span(StyleSpan(Typeface.BOLD))

    fun color(color: Int): SpanUtils = span(ForegroundColorSpan(color))

    fun click(clickableSpan: ClickableSpan): SpanUtils = span(clickableSpan)

    /**
     * Appends nothing: it marks the piece appended last as clickable, same as click().
     */
    fun appendClickable(clickableSpan: ClickableSpan): SpanUtils = click(clickableSpan)

    /**
     * Returns the builder itself, so text appended after build() also shows in the returned value.
     */
    fun build(): CharSequence = builder

    /**
     * EXCLUSIVE_EXCLUSIVE keeps later appends out of this span; the platform rejects such a span
     * with zero length, so it needs a non-empty last piece.
     */
    private fun span(what: Any): SpanUtils {
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    companion object {
        /** Written by the signature/licence checks (OptHelper, WidgetConfigActivity, MainFragment); nothing reads them. */
        var ratio = 0
        var checksum = 0
        var flagChecksum = 0
    }
}
