/*
 * Drives the main list's select mode: a long press starts it, taps add rows, and action items act
 * on the chosen notes. Trash, recover and permanent delete are checked against both the list's
 * titles and NoteDao, pinning against the purchase screen, and moving against the folder picker.
 * The width qualifier makes room for every action in the bar, and assertBarItemsShow draws the bar
 * to check that each shown item is visible.
 */
package xyz.bribeto.note.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionBarContextView
import androidx.appcompat.widget.ActionMenuView
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.ui.activity.LoginActivity3
import xyz.bribeto.note.ui.activity.MainActivity

/** The multi-select actions of the main list. A wide screen shows every action in the bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h900dp")
class NoteListTest {

    /** Every item of the select-mode bar draws pixels of another colour than the bar's own. */
    private fun assertBarItemsShow(main: MainActivity) {
        val bar = main.window.decorView.find { it is ActionBarContextView }!!
        // The bar is drawn into a bitmap of its own size, so item pixels can be compared with its
        // own colour.
        val picture = Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888)
        bar.draw(Canvas(picture))
        // The pixel at mid-width, one row below the top, is taken as the bar's colour.
        val background = picture.getPixel(bar.width / 2, 1)
        val items = bar.find { it is ActionMenuView } as ViewGroup
        for (item in (0 until items.childCount).map { items.getChildAt(it) }.filter { it.isShown }) {
            // Item bounds are relative to the menu view, so the menu's offset inside the bar is
            // added to get bitmap coordinates.
            val left = items.left + item.left
            // Passes as soon as one pixel in the item's box differs from the background; the
            // message is the item's resource entry name, so a failure says which action drew
            // nothing.
            assertTrue(main.resources.getResourceEntryName(item.id), (left until left + item.width).any { x ->
                (items.top + item.top until items.top + item.bottom).any { y -> picture.getPixel(x, y) != background }
            })
        }
    }

    @Test
    fun selectedNotesGoToTrashAndFromThereBackOrForGood() {
        val alpha = addNote("alpha", 2000)
        val beta = addNote("beta", 1000)
        addNote("gamma")
        val main = startMain()
        // Rows 1 and 2 hold alpha and beta, since deleting them leaves only gamma; the bar's title
        // counts the selection.
        longPress(main, 1)
        rows(main)[2].contentView.performClick()
        assertEquals("2", actionModeTitle(main))
        assertBarItemsShow(main)
        clickActionItem(main, R.id.menu_del)
        assertEquals(listOf("gamma"), titles(main))

        main.findViewById<View>(R.id.ll_folder_delete).performClick()  // the drawer's trash
        idle()
        assertEquals(setOf("alpha", "beta"), titles(main).toSet())
        // Found by title, because the trash above is compared only as a set.
        longPress(main, titles(main).indexOf("beta"))
        assertBarItemsShow(main)
        clickActionItem(main, R.id.menu_recover)
        assertEquals(listOf("alpha"), titles(main))
        assertEquals(false, NoteDao.getNoteById(beta.objectId).deleted)

        longPress(main, 0)
        // Deleting from the trash removes the note entirely, so NoteDao then gives null.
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
        // Pinning is gated: the purchase screen opens and the note's pinedTime stays 0.
        assertEquals(LoginActivity3::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(0L, NoteDao.getNoteById(new.objectId).pinedTime)
        // Tapping the still-selected row clears it before the next long press.
        rows(main)[1].contentView.performClick()

        longPress(main, 0)
        clickActionItem(main, R.id.menu_unpin)
        // Unpinning needs no purchase and sets pinedTime back to 0.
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
        // Item 1 of the move dialog picks Work, as this check of folderId confirms.
        assertEquals(work.objectId, NoteDao.getNoteById(note.objectId).folderId)
    }
}
