package xyz.bribeto.note.ui.fragment

import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.util.NoteHelper

/**
 * Updates folder list to show.
 */
internal fun MainFragment.updateFolderList() {
    val list = NoteDao.getAllFolders()
    val allNote = Folder()
    // ALL NOTE is a fake "folder", it's to show all the notes
    allNote.name = allNoteName
    // Index 0 is always the all-notes entry, with real folders after it.
    list.add(0, allNote)

    folders.clear()
    folders.addAll(list)
    NoteHelper.setFolderList(this.folders)
}
