/*
 * Pins the editor's note through NoteDao when pin is true, and otherwise unpins it.
 */
package xyz.bribeto.note.ui.fragment

import xyz.bribeto.note.db.NoteDao

internal fun EditFragment.togglePinNote(pin: Boolean) {
    if (pin) {
        NoteDao.pinNotes(arrayListOf(noteId))
    } else {
        NoteDao.unpinNotes(arrayListOf(noteId))
    }
}
