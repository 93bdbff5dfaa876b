/*
 * Drives the main screen in Robolectric to check four flows. They are the first-start privacy
 * prompt and guide notes, the list's layout styles, sort orders and pull to refresh, keyword
 * search with highlighting, and drawer folder management. Each test starts MainActivity through
 * AppStart and reads the list by measuring it at 720 x 1280 and collecting each row's texts.
 * titles() takes from each row the text that is a guide title or starts with "Note ". assertTitles
 * compares only as many titles as fit on screen.
 */
package xyz.bribeto.note

import android.app.Application
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import xyz.bribeto.note.ui.fragment.PrivacyDialog
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.SpUtils
import java.time.Duration
import java.util.Calendar

/** Jobs 1, 2, 4 and 5 (start, note list, search, drawer folders) through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The guide notes' titles, newest (the last tip) first, as the list shows them. */
    private val tipTitles = app.resources.getStringArray(R.array.tips).map { it.substringBefore('\n') }.reversed()

    /**
     * Moves the main looper's clock on by ms so delayed posts run, then lets background work
     * finish.
     */
    private fun later(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        AppStart.idle()
    }

    /**
     * Unlike the shared View.texts(), this keeps hidden views and blank texts, in child order.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The list rows on a 720 x 1280 screen, each as the texts it shows. */
    private fun rows(main: MainActivity): List<List<String>> {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // 720 x 1280 is 360 x 640 dp at xhdpi, the class's qualifiers. The list is laid out here
        // because Robolectric does not do it.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /**
     * A row showing neither a guide title nor a "Note " text makes first() throw.
     */
    private fun titles(main: MainActivity) = rows(main).map { row -> row.first { t -> tipTitles.contains(t) || t.startsWith("Note ") } }

    /** The rows on screen are the first of [expected], in order. */
    private fun assertTitles(expected: List<String>, main: MainActivity) {
        val shown = titles(main)
        assertTrue(shown.isNotEmpty())
        // For example, with 8 expected titles and 5 rows on screen, only the first 5 are compared.
        assertEquals(expected.take(shown.size), shown)
    }

    private fun privacyDialog(main: MainActivity) =
        (main.supportFragmentManager.findFragmentByTag(PrivacyDialog::class.java.name) as PrivacyDialog).requireDialog()

    @Test
    fun startAsksForPrivacyConsentThenShowsTheGuideNotes() {
        // firstStart leaves user_private unset, so the privacy prompt appears.
        val declined = AppStart.main(firstStart = true).get()
        assertTrue(texts(privacyDialog(declined).window!!.decorView).contains(app.getString(R.string.privacy_title)))
        // Declining finishes the activity without creating the main fragment.
        privacyDialog(declined).findViewById<View>(R.id.btnCancel).performClick()
        assertNull(declined.getMainFragment())
        assertTrue(declined.isFinishing)

        // turned (the screen rebuilt) before the answer: one dialog, and it still answers
        val main = AppStart.main(firstStart = true).recreate().get()
        AppStart.idle()
        assertEquals(1, main.supportFragmentManager.fragments.count { it is PrivacyDialog })
        privacyDialog(main).findViewById<View>(R.id.btnOK).performClick()
        AppStart.idle()
        assertTitles(tipTitles, main)
        // Waits up to 100 steps of 20 ms of looper time for the activity started after consent.
        repeat(100) { if (shadowOf(main).peekNextStartedActivity() == null) later(20) }
        assertEquals(LoginActivity3::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The OK above stored the consent, so this start shows no prompt and, after a second,
        // starts no other activity.
        val again = AppStart.main(firstStart = true).get()
        assertNull(again.supportFragmentManager.findFragmentByTag(PrivacyDialog::class.java.name))
        assertTitles(tipTitles, again)
        later(1000)
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun noteListShowsEachStyleInSortOrderAndPullToRefreshEnds() {
        AppStart.main()
        val rowTypes = ArrayList<Class<*>>()
        // Stores each style from 0 to 9 and restarts. Each style must show at least three rows,
        // led by the guide titles in order.
        for (style in 0..9) {
            SpUtils.save("layout_type", style)
            val started = AppStart.main().get()
            val rows = rows(started)
            assertTrue("style $style", rows.size >= 3 && rows.indices.all { rows[it].contains(tipTitles[it]) })
            val list = started.findViewById<RecyclerView>(R.id.recyclerView)
            // Records the first row's holder class, one per style.
            rowTypes.add(list.getChildViewHolder(list.getChildAt(0)).javaClass)
        }
        // Each style has a row of its own; 9 (bear) shows the normal row.
        assertEquals(9, rowTypes.toSet().size)
        assertEquals(rowTypes[0], rowTypes[9])
        // The WPS style (3) tells an afternoon time by the 24-hour clock.
        val afternoon = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 14); set(Calendar.MINUTE, 5) }
        val late = NoteUtils.createNote("Note afternoon").apply { updatedAt = afternoon.timeInMillis }
        NoteDao.saveOrUpdateNote(late)
        SpUtils.save("layout_type", 3)
        assertTrue(rows(AppStart.main().get())[0].contains("14:05"))
        // Cleans up and goes back to style 0 for the sort checks.
        NoteDao.deleteNotes(listOf(late.objectId))
        SpUtils.save("layout_type", 0)
        val main = AppStart.main().get()
        // Written long before the guide notes, edited just now.
        NoteDao.saveOrUpdateNote(NoteUtils.createNote("Note old\nbody").apply { createdAt = 1000L })
        val menu = main.getToolbar()!!.menu
        // Newest created first puts Note old last. Ascending puts it first, with the guide notes
        // reversed. By update it comes first, since it was edited last.
        menu.performIdentifierAction(R.id.action_sort_create, 0)
        later(100)
        assertTitles(tipTitles + "Note old", main)
        menu.performIdentifierAction(R.id.action_sort_create_ascend, 0)
        later(100)
        assertTitles(listOf("Note old") + tipTitles.reversed(), main)
        menu.performIdentifierAction(R.id.action_sort_update, 0)
        later(100)
        assertTitles(listOf("Note old") + tipTitles, main)

        val refresh = main.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        val t = SystemClock.uptimeMillis()
        // Six events 50 ms apart at x 300: a down at 100, four moves down to 900, then an up.
        for ((i, y) in listOf(100, 300, 500, 700, 900, 900).withIndex()) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 5 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 300f, y.toFloat(), 0))
        }
        assertTrue(refresh.isRefreshing)
        // The spinner's settle animation ends as a drawn frame would end it (Robolectric draws none).
        val spinner = (0 until refresh.childCount).map { refresh.getChildAt(it) }.first { it !is RecyclerView }
        // onAnimationEnd is not public on View, so it is called through reflection.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        later(100)
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun searchFiltersByKeywordAndHighlightsIt() {
        val main = AppStart.main().get()
        main.getToolbar()!!.menu.performIdentifierAction(R.id.action_search, 0)
        // Only one guide note contains the keyword.
        main.findViewById<EditText>(R.id.et_search).setText("passcode")
        later(300)
        assertTitles(listOf("Lock a private note"), main)
        val detail = main.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<TextView>(R.id.tv_note_detail).text as Spanned
        val spans = detail.getSpans(0, detail.length, ForegroundColorSpan::class.java)
        // The keyword appears twice in that note's text, and each match gets its own span.
        assertEquals(listOf("passcode", "passcode"), spans.map { detail.substring(detail.getSpanStart(it), detail.getSpanEnd(it)) })
        assertEquals(Color.RED, spans[0].foregroundColor)

        // Back closes the search, and the full list returns.
        main.onBackPressed()
        later(300)
        assertTitles(tipTitles, main)
    }

    @Test
    fun drawerFoldersCountCreateRenameSelectAndDelete() {
        val main = AppStart.main().get()
        fun folderRows() = main.findViewById<ViewGroup>(R.id.layout_folder_list).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        // The all-notes count, the deleted count, then each folder row's texts joined, such as
        // "Guide 6".
        fun counts() = listOf(R.id.tv_all_count, R.id.tv_deleted_count).map { main.findViewById<TextView>(it).text.toString() } +
            folderRows().map { texts(it).joinToString(" ") }
        // Types into the newest dialog's text field and confirms it.
        fun dialog(text: String) {
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.et)!!.setText(text)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            later(400)
        }
        // Long-presses the named folder row and picks a popup position: 0 renames and 1 deletes.
        fun folderMenu(name: String, item: Int) {
            folderRows().first { texts(it).contains(name) }.performLongClick()
            (shadowOf(app).latestPopupWindow.contentView as ListView).performItemClick(null, item, 0)
            later(400)
        }
        // Six guide notes, none deleted, and one folder, Guide, holding all six.
        assertEquals(listOf("6", "0", "Guide 6"), counts())

        main.findViewById<View>(R.id.layout_new_folder).performClick()
        later(400)
        dialog("Work")
        assertEquals(listOf("6", "0", "Work 0", "Guide 6"), counts())

        folderMenu("Work", 0)
        dialog("Ideas")
        val ideas = NoteDao.getFolderByName("Ideas")
        NoteDao.saveOrUpdateNote(NoteUtils.createNote("Note idea").apply { folderId = ideas.objectId })
        folderRows().first { texts(it).contains("Ideas") }.performClick()
        later(400)
        assertEquals("Ideas", main.getToolbar()!!.title)
        assertTitles(listOf("Note idea"), main)
        // Seven notes in all, now that Ideas holds one.
        assertEquals(listOf("7", "0", "Ideas 1", "Guide 6"), counts())

        // Deleting the open folder, once confirmed, counts its note as deleted and brings the list
        // back to all notes.
        folderMenu("Ideas", 1)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        later(400)
        assertEquals(app.getString(R.string.folder_all), main.getToolbar()!!.title)
        assertTitles(tipTitles, main)
        assertEquals(listOf("6", "1", "Guide 6"), counts())
        // The deleted-notes entry shows the note from the removed folder.
        main.findViewById<View>(R.id.ll_folder_delete).performClick()
        later(400)
        assertTitles(listOf("Note idea"), main)

        // an empty folder, open, is deleted at once: the list goes back to all notes
        main.findViewById<View>(R.id.layout_new_folder).performClick()
        later(400)
        dialog("Empty")
        folderRows().first { texts(it).contains("Empty") }.performClick()
        later(400)
        // No confirmation is pressed here.
        folderMenu("Empty", 1)
        assertEquals(app.getString(R.string.folder_all), main.getToolbar()!!.title)
    }
}
