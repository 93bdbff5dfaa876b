/*
 * Drives NoteDao through one life of a folder and its notes: saving and reading back, counting by
 * folder, trashing and restoring, searching, pinning, ordering folders, then deleting a folder and
 * its notes. Every step starts from the state the earlier ones leave, so the assertions hold only
 * in this order.
 */
package xyz.bribeto.note.db

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.model.Note
import java.util.UUID

/** Folders and notes through NoteDao on the database NoteApp opens at its start. */
@RunWith(RobolectricTestRunner::class)
class NoteDaoTest {

    /**
     * Gives the note a random id and equal created and updated times, and saves it before
     * returning it.
     */
    private fun newNote(folderId: String, detail: String) = Note().apply {
        objectId = UUID.randomUUID().toString()
        this.folderId = folderId
        this.detail = detail
        createdAt = System.currentTimeMillis()
        updatedAt = createdAt
        NoteDao.saveOrUpdateNote(this)
    }

    /**
     * Compared as sets where the test does not fix the order the DAO returns.
     */
    private fun ids(notes: List<Note>) = notes.map { it.objectId }.toSet()

    @Test
    fun notesAndFoldersPersistThroughTrashPinSearchAndDelete() {
        val work = NoteDao.createFolder("Work")
        assertEquals("Work", NoteDao.getFolderById(work.objectId).name)
        val milk = newNote(work.objectId, "buy milk")
        val bob = newNote(work.objectId, "call bob <image w=1 h=1 describe=x name=y.png>")
        // Its folder id names no created folder; the note still counts under the empty id below
        // and is the one pinned later.
        val other = newNote("elsewhere", "other")

        assertEquals(setOf(milk.objectId, bob.objectId), ids(NoteDao.getNotesInFolder(work.objectId, 0)))
        assertTrue(NoteDao.getNoteById(bob.objectId).hasImage)
        milk.detail = "buy oat milk"
        NoteDao.saveOrUpdateNote(milk)
        assertEquals("buy oat milk", NoteDao.getNoteById(milk.objectId).detail)
        assertEquals(2, NoteDao.countNotesInFolder(work.objectId))
        // With the empty id the count spans all folders: two notes in Work plus the one in
        // "elsewhere" give 3.
        assertEquals(3, NoteDao.countNotesInFolder(""))

        NoteDao.moveNoteToTrash(milk.objectId)
        // Once trashed, the note is no longer active and Work's count drops from 2 to 1.
        assertNull(NoteDao.getActiveNote(milk.objectId))
        assertEquals(1, NoteDao.countNotesInFolder(work.objectId))
        assertEquals(listOf(milk.objectId), NoteDao.getTrashedNotes(10).map { it.objectId })
        NoteDao.restoreNote(NoteDao.getTrashedNotes(10)[0])
        assertEquals("buy oat milk", NoteDao.getActiveNote(milk.objectId).detail)
        // The "-1" count is 0 here, 2 after Work is deleted with milk and bob still in it, and 0
        // again once those two are deleted for good.
        assertEquals(0, NoteDao.countNotesInFolder("-1"))

        // Only bob's text contains "bob"; only milk, now "buy oat milk", contains "milk".
        assertEquals(listOf(bob.objectId), NoteDao.searchNotes("bob").map { it.objectId })
        assertEquals(setOf(milk.objectId), ids(NoteDao.searchNotes("milk")))

        NoteDao.pinNotes(listOf(other.objectId))
        assertTrue(NoteDao.isPinned(other.objectId))
        assertEquals(other.objectId, NoteDao.queryNotes(10, 0)[0].objectId)
        NoteDao.unpinNotes(listOf(other.objectId))
        assertFalse(NoteDao.isPinned(other.objectId))

        val home = NoteDao.createFolder("Home")
        home.position = 0
        work.position = 1
        // Given as Work, Home, yet getAllFolders must return Home, Work, following positions 0 and
        // 1.
        NoteDao.saveFolders(listOf(work, home))
        assertEquals(listOf("Home", "Work"), NoteDao.getAllFolders().map { it.name })

        NoteDao.deleteFolder(work)
        assertFalse(NoteDao.folderExists(work))
        // Deleting a folder leaves a record that carries the removed folder's id in folderId.
        assertEquals(listOf(work.objectId), NoteDao.getDeletedFolders().map { it.folderId })
        assertEquals(2, NoteDao.countNotesInFolder("-1"))
        NoteDao.deleteNotes(listOf(milk.objectId, bob.objectId))
        assertEquals(0, NoteDao.countNotesInFolder("-1"))
        // Unlike moveNoteToTrash, deleteNotes removes the rows, so the lookup by id gives null.
        assertNull(NoteDao.getNoteById(milk.objectId))
        assertEquals(listOf<Folder>(), NoteDao.getAllFolders().filter { it.objectId == work.objectId })
    }
}
