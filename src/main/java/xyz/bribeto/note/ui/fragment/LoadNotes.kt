package xyz.bribeto.note.ui.fragment

import com.mad.minimalnote.R
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.SpUtils

/**
 * Loads notes for the curent folder. Won't return null. Loads run one at a time: initViews starts
 * two at once, and one that read the list while the guide notes were being seeded could otherwise
 * finish last and show only part of them.
 */
@Synchronized
internal fun MainFragment.loadNotes(): MutableList<Note> {
    var notes: MutableList<Note>
    val sortType = SpUtils.get("sort_type", 0)
    if (NoteDao.folderExists(currentFolder)) {
        notes = NoteDao.getNotesInFolder(currentFolder?.objectId, sortType)
    } else if (NoteDao.isDeletedFolder(currentFolder)) {
        notes = NoteDao.getTrashedNotes(1000)
    } else {
        notes = NoteDao.queryNotes(Integer.MAX_VALUE, sortType)
    }

    // Guide notes are seeded only on first use with an empty list. The flag is cleared before
    // seeding, so seeding never runs twice even if it fails partway.
    if (notes.isEmpty() && SpUtils.get("first_use", true)) {
        SpUtils.save("first_use", false)
        val folder = NoteDao.upsertFolder("guide_folder_0", folderTipText)
        var i = 0
        resources.getStringArray(R.array.tips).forEach { content ->
            val note = NoteUtils.createNote(content)
            note.objectId = "guide_" + i
            // Timestamps rise 1 ms per tip from a fixed base, so the descending sort below puts
            // the last tip first.
            note.createdAt = i++ + 1481299200000L
            note.updatedAt = note.createdAt
            note.folderId = folder.objectId
            note.summary = NoteUtils.getSummary(content)
            note.title = NoteUtils.getTitle(content)
            if (note.title.contains("Markdown")) {
                note.markdown = true
                note.done = true
            }
            note.status = -1
            notes.add(note)
            NoteDao.saveOrUpdateNote(note)
        }
        notes.sortWith(Comparator { a: Note, b: Note -> b.createdAt.compareTo(a.createdAt) })
    }

    return notes
}
