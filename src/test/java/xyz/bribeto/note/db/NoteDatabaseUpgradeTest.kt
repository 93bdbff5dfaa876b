/*
 * Replaces the database NoteApp opened with a hand-built version 4 file holding one Note row, then
 * runs NoteApp.onCreate again so the app opens over it. The checks read that row back and then
 * write images, lock and pinning, add history and create a folder, which all need the schema the
 * upgrade produces.
 */
package xyz.bribeto.note.db

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xyz.bribeto.note.NoteApp

/** The app started over a database file of version 4 (the Note table before NoteDatabase's migrations 5..11). */
@RunWith(RobolectricTestRunner::class)
class NoteDatabaseUpgradeTest {

    @Test
    fun openingAnOldDatabaseRunsTheMigrationsAndKeepsItsNotes() {
        val app = ApplicationProvider.getApplicationContext<NoteApp>()
        // The file NoteApp opened at the current version makes way for an old one.
        app.deleteDatabase("note.db")
        val file = app.getDatabasePath("note.db")
        // Opened directly through SQLiteDatabase, so no helper of the app touches it; setting
        // version 4 before closing makes the app's next open find an old file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `Note`(`objectId` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `favorite` INTEGER, `deleted` INTEGER, `markdown` INTEGER, `title` TEXT, `summary` TEXT, `detail` TEXT, `positionInFolder` INTEGER, `folderId` TEXT, PRIMARY KEY(`objectId`))")
            // Only the listed columns get values, so title and summary stay null in the old row.
            db.execSQL("INSERT INTO `Note`(`objectId`,`createdAt`,`updatedAt`,`favorite`,`deleted`,`markdown`,`detail`,`positionInFolder`,`folderId`) VALUES (?,?,?,?,?,?,?,?,?)",
                arrayOf<Any>("old", 1L, 2L, 0, 0, 0, "written at version 4", 0, "f1"))
            db.version = 4
        }

        app.onCreate()

        val old = NoteDao.getNoteById("old")
        assertEquals("written at version 4", old.detail)
        assertEquals(1, NoteDao.countNotesInFolder("f1"))
        // images and lock are not columns of the version 4 table, so saving them works only once
        // the migrations have added them.
        old.images = "a.png"
        old.lock = true
        NoteDao.saveOrUpdateNote(old)
        NoteDao.pinNotes(listOf("old"))
        val saved = NoteDao.getNoteById("old")
        assertEquals("a.png", saved.images)
        assertTrue(saved.lock)
        assertTrue(NoteDao.isPinned("old"))
        NoteDao.addHistory(saved)
        assertEquals("Folder", NoteDao.getFolderById(NoteDao.createFolder("Folder").objectId).name)
    }
}
