/*
 * Picks the text to show for a note: searchSummary if not blank, else summary, else title, else an
 * empty string.
 */
package xyz.bribeto.note.extentions

import xyz.bribeto.note.model.Note

fun Note.displaySummary(): CharSequence {
    return searchSummary.let {
        if (it.isNullOrBlank()) {
            summary
        } else {
            it
        }
    }.let {
        if (it.isNullOrBlank()) {
            title
        } else {
            it
        }
    }.let {
        if (it.isNullOrBlank()) {
            ""
        } else {
            it
        }
    }
}
