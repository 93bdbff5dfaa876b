/*
 * Makes three folders at positions 0 to 2, then uses the drawer's long-press popup to open the
 * editor, built from the intent the app started. A drag on Home's handle is played as a touch
 * stream, then a rename goes through the edit dialog, and the editor's rows are read after each.
 * Once the editor is destroyed, the drawer must show the same new order and name.
 */
package xyz.bribeto.note.screens

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mad.minimalnote.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import xyz.bribeto.note.AppStart
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.ui.activity.CommonActivity

/** Job 5's folder editor, opened from the drawer: rename and drag to reorder; the drawer follows. */
@RunWith(RobolectricTestRunner::class)
class FolderEditorTest {

    /**
     * Moves the main looper's clock on by ms so delayed posts and animation frames run, then lets
     * the app settle through AppStart.idle.
     */
    private fun later(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        AppStart.idle()
    }

    /**
     * The text of one view id in every attached child, read top to bottom.
     */
    private fun names(list: ViewGroup, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun theEditorRenamesAndReordersFoldersByDragAndTheDrawerFollows() {
        // Positions 0, 1 and 2 give the order Home, Work, Trip in both the drawer and the editor.
        listOf("Home", "Work", "Trip").forEachIndexed { i, name -> NoteDao.saveOrUpdateFolder(NoteDao.upsertFolder(null, name).apply { position = i }) }
        val main = startMain()
        val drawer = main.findViewById<ViewGroup>(R.id.layout_folder_list)
        assertEquals(listOf("Home", "Work", "Trip"), names(drawer, R.id.tv_name))
        // The long press opens a popup whose item 2 leads to the editor, picked up below as the
        // next started activity.
        drawer.getChildAt(0).performLongClick()
        (shadowOf(app).latestPopupWindow.contentView as ListView).performItemClick(null, 2, 0)
        later(400)
        val editor = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        later(100)
        val list = editor.get().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Home", "Work", "Trip"), names(list, R.id.tv_folder_name))

        // "Home" dragged by its handle to the end, in small steps as a finger moves (downwards: at the
        // top edge ItemTouchHelper scrolls on every frame, and Robolectric runs those frames at once).
        val row = list.getChildAt(0)
        val handle = row.findViewById<View>(R.id.iv_drag)
        // x stays at the handle's centre; y starts at the row's centre and is pushed down in
        // quarter rows.
        val x = handle.left + handle.width / 2f
        var y = row.top + row.height / 2f
        // Every event shares one down time, which ties them into a single gesture.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            later(20)
        }
        touch(MotionEvent.ACTION_DOWN)
        // Ten quarter-row steps move the finger 2.5 rows, from the middle of row 0 to the bottom
        // of row 2 when rows are of equal height, which is past Work and Trip.
        repeat(10) { y += row.height / 4f; touch(MotionEvent.ACTION_MOVE) }
        touch(MotionEvent.ACTION_UP)
        // Gives the drop and its animation time to finish before the rows are read.
        later(500)
        assertEquals(listOf("Work", "Trip", "Home"), names(list, R.id.tv_folder_name))

        list.getChildAt(0).findViewById<View>(R.id.iv_edit).performClick()
        idle()
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.et)!!.setText("Office")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        later(100)
        assertEquals(listOf("Office", "Trip", "Home"), names(list, R.id.tv_folder_name))

        // The drawer is read only after the editor is destroyed and the looper is moved on.
        editor.pause().stop().destroy()
        later(100)
        assertEquals(listOf("Office", "Trip", "Home"), names(drawer, R.id.tv_name))
    }
}
