/*
 * Searches notes for the key, highlights it in red within each match's whitespace-normalized
 * detail, then replaces the fragment's list on the main dispatcher and refreshes it.
 */
package xyz.bribeto.note.ui.fragment

import android.graphics.Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.util.KeywordUtil
import xyz.bribeto.note.util.NoteUtils

internal suspend fun MainFragment.searchAndShow(key: CharSequence): Int {
    val notes = NoteDao.searchNotes(key.toString())?.also {
        for (note in it) {
            note.searchSummary = KeywordUtil.highlightKeyword(Color.RED,
                                                              NoteUtils.normalizeWhitespace(note.detail), key.toString())
        }
    }
    withContext(Dispatchers.Main) {
        // A null or empty result still clears the list, so hits from an earlier search never stay
        // on screen.
        if (null != notes && notes.isNotEmpty()) {
            getNotes().clear()
            getNotes().addAll(notes)
            updateList(true)
        } else {
            getNotes().clear()
            updateList(true)
        }
    }
    return 0
}
