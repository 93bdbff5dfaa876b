package xyz.bribeto.note.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object KeywordUtil {
    /**
     * Colours every occurrence of [keyword] in [text], ignoring case as the search's SQL LIKE
     * does. A null text gives "", a blank keyword the text unchanged.
     */
    fun highlightKeyword(color: Int, text: String?, keyword: String): CharSequence {
        if (text == null) return ""
        if (keyword.isBlank()) return text
        val span = SpannableString(text)
        // true makes the match ignore case.
        var start = text.indexOf(keyword, 0, true)
        while (start >= 0) {
            val end = start + keyword.length
            span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The search resumes at the end of the match, so matches never overlap: "aa" in "aaa"
            // colours only the first two letters.
            start = text.indexOf(keyword, end, true)
        }
        return span
    }
}
