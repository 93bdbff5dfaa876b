/*
 * Pins down, in one test, how NoteUtils derives a note's title and summary from raw text
 * containing image tags. It also covers how PrettyDateUtils words relative times and friendly
 * dates. The times are built from the current clock with small extra offsets, so each case sits
 * inside its bucket rather than on a boundary.
 */
package xyz.bribeto.note.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.GregorianCalendar

/** The title, summary and time texts each note row shows. */
@RunWith(RobolectricTestRunner::class)
class NoteUtilsTest {

    private val image = "<image w=1 h=1 describe=a name=b.png>"

    @Test
    fun titleSummaryAndTimeTextRules() {
        // Title: the first non-blank line without image tags, at most 50 characters.
        assertEquals("Shopping", NoteUtils.getTitle("\n  \n$image\nShopping\nmilk"))
        assertEquals("x".repeat(50), NoteUtils.getTitle("x".repeat(60)))
        assertEquals("[Image]", NoteUtils.getTitle(image))
        assertEquals("No title", NoteUtils.getTitle(" \n "))
        // Summary: lines joined, the title taken off its front, runs of blanks made one.
        assertEquals("milk eggs", NoteUtils.getSummary("Shopping\nmilk  \t eggs"))
        // For a single 60-character line, the title takes the first 50 characters, which leaves 10
        // for the summary.
        assertEquals("x".repeat(10), NoteUtils.getSummary("x".repeat(60)))
        // A note holding only an image falls back to fixed placeholder texts for both title and
        // summary.
        assertEquals("(images only)", NoteUtils.getSummary(image))
        assertEquals("No summary", NoteUtils.getSummary(""))

        val now = System.currentTimeMillis()
        val minute = 60_000L
        val day = 24 * 60 * minute
        assertEquals("just now", PrettyDateUtils.getPrettyTime(now - 30_000))
        // The extra second (or minute) keeps each offset off an exact boundary, so 5 minutes and
        // one second still reads as "5 min ago".
        assertEquals("5 min ago", PrettyDateUtils.getPrettyTime(now - 5 * minute - 1000))
        assertEquals("3 h ago", PrettyDateUtils.getPrettyTime(now - 3 * 60 * minute - 1000))
        // 15 days reads as 2 weeks, and 400 days reads as "1 years", without singular wording.
        assertEquals("2 weeks ago", PrettyDateUtils.getPrettyTime(now - 15 * day))
        assertEquals("1 years ago", PrettyDateUtils.getPrettyTime(now - 400 * day))
        assertEquals("2 days from now", PrettyDateUtils.getPrettyTime(now + 2 * day + minute))
        assertEquals("in the future", PrettyDateUtils.getFriendlyDate(now + minute))
        assertEquals("Today " + PrettyDateUtils.formatWithPattern("HH:mm", now), PrettyDateUtils.getFriendlyDate(now))
        assertEquals("Yesterday " + PrettyDateUtils.formatWithPattern("HH:mm", now - day), PrettyDateUtils.getFriendlyDate(now - day))
        // Dates before yesterday are shown as year-month-day, and GregorianCalendar months count
        // from 0, so 11 is December.
        assertEquals("2016-12-09", PrettyDateUtils.getFriendlyDate(GregorianCalendar(2016, 11, 9, 12, 0).timeInMillis))
    }
}
