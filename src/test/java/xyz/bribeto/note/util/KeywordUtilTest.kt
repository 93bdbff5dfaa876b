package xyz.bribeto.note.util

import android.graphics.Color
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeywordUtilTest {

    @Test
    fun highlightsEveryMatchIgnoringCase() {
        val result = KeywordUtil.highlightKeyword(Color.RED, "Note one, a NOTE two, note.", "note") as Spanned
        val spans = result.getSpans(0, result.length, ForegroundColorSpan::class.java)
        assertEquals(listOf(0, 12, 22), spans.map { result.getSpanStart(it) }.sorted())
        spans.forEach {
            assertEquals(4, result.getSpanEnd(it) - result.getSpanStart(it))
            assertEquals(Color.RED, it.foregroundColor)
        }
        assertEquals("Note one, a NOTE two, note.", result.toString())

        // No text gives an empty summary; a blank keyword leaves the text as it is.
        assertEquals("", KeywordUtil.highlightKeyword(Color.RED, null, "note").toString())
        assertEquals("plain", KeywordUtil.highlightKeyword(Color.RED, "plain", " ").toString())
    }
}
