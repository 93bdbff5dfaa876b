package xyz.bribeto.note.screens

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.ui.activity.LoginActivity3

/** The multi-select actions of the main list. A wide screen shows every action in the bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h900dp")
class NoteListTest {

    @Test
    fun selectedNotesGoToTrashAndFromThereBackOrForGood() {
        val alpha = addNote("alpha", 2000)
        val beta = addNote("beta", 1000)
        addNote("gamma")
        val main = startMain()
        longPress(main, 1)
        rows(main)[2].contentView.performClick()
        assertEquals("2", actionModeTitle(main))
        clickActionItem(main, R.id.menu_del)
        assertEquals(listOf("gamma"), titles(main))

        main.findViewById<View>(R.id.ll_folder_delete).performClick()  // the drawer's trash
        idle()
        assertEquals(setOf("alpha", "beta"), titles(main).toSet())
        longPress(main, titles(main).indexOf("beta"))
        clickActionItem(main, R.id.menu_recover)
        assertEquals(listOf("alpha"), titles(main))
        assertEquals(false, NoteDao.getNoteById(beta.objectId).deleted)

        longPress(main, 0)
        clickActionItem(main, R.id.menu_del)
        assertEquals(emptyList<String>(), titles(main))
        assertNull(NoteDao.getNoteById(alpha.objectId))
    }

    @Test
    fun pinningAsksForProWhileUnpinningWorks() {
        val old = addNote("old", 1000)
        val new = addNote("new")
        NoteDao.pinNotes(listOf(old.objectId))
        val main = startMain()
        assertEquals(listOf("old", "new"), titles(main))

        longPress(main, 1)
        clickActionItem(main, R.id.menu_pin)
        assertEquals(LoginActivity3::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(0L, NoteDao.getNoteById(new.objectId).pinedTime)
        rows(main)[1].contentView.performClick()

        longPress(main, 0)
        clickActionItem(main, R.id.menu_unpin)
        assertEquals(0L, NoteDao.getNoteById(old.objectId).pinedTime)
    }

    @Test
    fun selectedNotesMoveToTheFolderPicked() {
        val work = NoteDao.createFolder("Work")
        val note = addNote("alpha")
        val main = startMain()
        longPress(main, 0)
        clickActionItem(main, R.id.menu_move)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        idle()
        assertEquals(work.objectId, NoteDao.getNoteById(note.objectId).folderId)
    }
}
