/*
 * Runs MainActivity under Robolectric from its launcher intent or a custom intent, and drives the
 * editor fragment tagged "edit" through typing, back, menu items and the formatter sheet. Results
 * are checked through NoteDao. Every started controller is kept in started so that finish() can
 * tear each screen down after the test. The helpers idle the main looper after every action, so
 * fragment transactions and posted work are done before any assertion. The tests cover new and
 * existing notes, markdown, image picking, undo and redo, lock, pin and folder, formatting, and
 * the intents that open the editor.
 */
package xyz.bribeto.note.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Insets
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.ui.activity.MainActivity
import xyz.bribeto.note.ui.activity.MarkdownPreviewActivity
import xyz.bribeto.note.ui.activity.PreviewActivity
import xyz.bribeto.note.ui.widget.gallery.GridImageActivity
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.NoteUtils
import xyz.bribeto.note.util.SpUtils
import java.io.File
import java.time.Duration

/**
 * The editor's jobs, each from the app's start (the launcher intent or one of MainActivity's
 * actions) through its own screens.
 */
@RunWith(RobolectricTestRunner::class)
class EditFragmentTest {

    private lateinit var activity: MainActivity
    private val started = ArrayList<ActivityController<MainActivity>>()

    private fun start(intent: Intent? = null) {
        SpUtils.save("user_private", true)
        val app = NoteApp.app
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // A null intent falls back to the package's launch intent, as a tap on the launcher icon
        // would send.
        started.add(Robolectric.buildActivity(MainActivity::class.java, intent ?: launch).setup())
        // activity always points at the newest screen, while earlier ones stay in started until
        // finish().
        activity = started.last().get()
        idle()
    }

    /** Ends the screens, so that no activity of this test stays subscribed to the app's events. */
    @After
    fun finish() = started.forEach { it.pause().stop().destroy() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns null once the editor has been closed, which the tests use to check that back left
     * it.
     */
    private fun editor() = activity.supportFragmentManager.findFragmentByTag("edit") as EditFragment?

    private fun row(position: Int): View =
        editor()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Defaults to position 1 because row 0 of the editor list is the header holding iv_markdown,
     * iv_lock and tv_folder.
     */
    private fun text(position: Int = 1): TextView = row(position).findViewById(R.id.et_note_item)

    /**
     * requestFocus must succeed, and the cursor is put at the end, as it would be after typing.
     */
    private fun type(value: String, position: Int = 1) {
        val edit = text(position) as EditText
        assertTrue(edit.requestFocus())
        edit.setText(value)
        edit.setSelection(value.length)
        idle()
    }

    private fun back() {
        activity.onBackPressed()
        idle()
    }

    private fun clickMenu(title: Int) {
        val menu = activity.getToolbar()!!.menu as MenuBuilder
        // Matches the item by its resolved string title, and performItemAction runs that item's
        // handler as a tap would.
        menu.performItemAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title == activity.getString(title) }, 0)
        idle()
    }

    /** The keyboard coming up, as the window reports it: the editor's tool bar shows. */
    private fun keyboardUp() {
        // Reports a bottom keyboard inset of 700 px as insets-animation progress, which is what
        // makes the editor show its tool bar.
        val ime = WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 700)).build()
        activity.window.decorView.dispatchWindowInsetsAnimationProgress(ime, mutableListOf())
        idle()
    }

    private fun click(view: View) {
        // performClick would still fire on a hidden view, so isShown is asserted first.
        assertTrue(view.isShown)
        view.performClick()
        idle()
    }

    private fun listRow(position: Int): View =
        activity.getMainFragment()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .findViewHolderForAdapterPosition(position)!!.itemView

    private fun saved(detail: String): Note = NoteUtils.createNote(detail).apply {
        folderId = ""
        NoteDao.saveOrUpdateNote(this)
    }

    /**
     * Finds the note by title in the list, then reads it again by its id.
     */
    private fun note(title: String) = NoteDao.getNotes().first { it.title == title }.let { NoteDao.getNoteById(it.objectId) }

    @Test
    fun addButtonOpensAnEmptyEditorAndBackSavesTheTypedNoteAtTheTopOfTheList() {
        start()
        click(activity.findViewById(R.id.fab))
        assertEquals("", text().text.toString())
        type("Shopping\nmilk and bread")
        back()
        assertNull(editor())
        // The first line becomes the title, and the new note is row 0 of the list, with the rest
        // of the text as its detail.
        assertEquals("Shopping\nmilk and bread", note("Shopping").detail)
        assertEquals("Shopping", listRow(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("milk and bread", listRow(0).findViewById<TextView>(R.id.tv_note_detail).text.toString())
    }

    @Test
    fun anEmptyNoteIsNotSaved() {
        start()
        val count = NoteDao.getNotes().size
        click(activity.findViewById(R.id.fab))
        // The text is only spaces, newlines and a zero-width space, which counts as empty, so the
        // note count must stay the same.
        type(" \n\u200B\n")
        back()
        assertEquals(count, NoteDao.getNotes().size)
    }

    @Test
    fun anExistingNoteOpensFromTheListAndIsChanged() {
        val id = saved("Groceries\neggs").objectId
        start()
        // The only saved note is row 0 of the list, and tapping its content opens it in the
        // editor.
        click(listRow(0).findViewById(R.id.layout_content))
        assertEquals("Groceries\neggs", text().text.toString())
        type("Groceries\neggs, tea")
        clickMenu(R.string.previewTitle)
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        // The preview receives the current text in its "content" extra, and back afterwards stores
        // that same change.
        assertEquals("Groceries\neggs, tea", preview.getStringExtra("content"))
        back()
        assertEquals("Groceries\neggs, tea", NoteDao.getNoteById(id).detail)
    }

    @Test
    fun markdownIsSwitchedOnFromTheHeader() {
        start()
        click(activity.findViewById(R.id.fab))
        click(row(0).findViewById(R.id.iv_markdown))
        type("# Plan")
        keyboardUp()
        // With markdown on, the raised keyboard brings up the markdown tools, so normalTools stays
        // hidden.
        assertFalse(editor()!!.requireView().findViewById<View>(R.id.normalTools).isShown)
        click(editor()!!.requireView().findViewById(R.id.tool_bold))
        // Bold on a cursor at the end inserts an empty pair of markers: "# Plan" becomes "#
        // Plan****".
        assertEquals("# Plan****", text().text.toString())
        clickMenu(R.string.previewTitle)
        assertEquals(MarkdownPreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        back()
        assertTrue(note("# Plan****").markdown)
        // The list marks markdown notes with "M" in iv_img.
        assertEquals("M", listRow(0).findViewById<TextView>(R.id.iv_img).text.toString())
    }

    @Test
    fun aPickedImageIsCompressedIntoTheImageFolderAndKeptWithTheNote() {
        val picked = File(NoteApp.app.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        start()
        click(activity.findViewById(R.id.fab))
        type("Trip")
        keyboardUp()
        click(editor()!!.requireView().findViewById(R.id.tool_img_normal))
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GridImageActivity::class.java.name, pick.intent.component!!.className)
        // The picker's result is given directly as "extra_path", skipping the picker screen.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("extra_path", picked.path))
        // The image is handled asynchronously, so the loop sleeps 50 ms and idles until the
        // content holds an image tag or 20 seconds have passed.
        val deadline = System.currentTimeMillis() + 20000
        while (!editor()!!.getContent().contains("<image") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame lays out the image row
        // The tag records the 40x30 size, an empty describe and the stored file name, and the name
        // is captured up to the first whitespace.
        val name = Regex("<image w=40 h=30 describe= name=(\\S+)>").find(editor()!!.getContent())!!.groupValues[1]
        assertTrue(File(FileUtils.getImageDir(), name).length() > 0)
        // Row 2 is the image row, so it has no text field.
        assertTrue(row(2).findViewById<View>(R.id.et_note_item) == null)
        back()
        val note = note("Trip")
        // After back, the note has hasImage set, its detail contains the tag, and images equals
        // that single name.
        assertTrue(note.hasImage && note.detail.contains("name=$name>") && note.images == name)
    }

    @Test
    fun undoAndRedoStepThroughTheEdits() {
        start()
        click(activity.findViewById(R.id.fab))
        type("a")
        type("ab")
        // Each type() call is one undo step, so undo returns to "a" and redo brings back "ab".
        clickMenu(R.string.undo)
        assertEquals("a", text().text.toString())
        clickMenu(R.string.redo)
        assertEquals("ab", text().text.toString())
    }

    @Test
    fun pinLockAndFolderChangeFromTheEditor() {
        SpUtils.save(SettingFragment.KEY_PASSCODE, "1234")
        val folder = NoteDao.createFolder("Work")
        val id = saved("Secret\nplan").objectId
        // EDIT_NOTE with extra_note_id opens the editor straight on that note, so row(0) is that
        // note's header.
        start(Intent("xyz.bribeto.note.EDIT_NOTE").putExtra("extra_note_id", id))
        click(row(0).findViewById(R.id.iv_lock))
        click(row(0).findViewById(R.id.tv_folder))
        val popup = shadowOf(NoteApp.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        popup.measure(0, 0)
        popup.layout(0, 0, 600, 1000)
        // The popup list is never laid out, hence the manual measure and layout. Its rows are
        // offset by one: a folder at index 0 of getAllFolders is at row 1.
        popup.findViewHolderForAdapterPosition(NoteDao.getAllFolders().indexOfFirst { it.objectId == folder.objectId } + 1)!!.itemView.performClick()
        clickMenu(R.string.more)
        // "more" opens the formatter sheet as a child fragment tagged "formatter", and action_pin
        // lives there.
        click(editor()!!.childFragmentManager.findFragmentByTag("formatter")!!.requireView().findViewById(R.id.action_pin))
        type("Secret\nplan B")
        back()
        val note = NoteDao.getNoteById(id)
        // After back, the lock, the pin time, the pinned flag and the new folder are all stored.
        assertTrue(note.lock && note.pinedTime > 0 && NoteDao.isPinned(id))
        assertEquals(folder.objectId, note.folderId)
    }

    @Test
    fun theFormatterSheetChangesFontSizeAndParagraphs() {
        start()
        click(activity.findViewById(R.id.fab))
        // The text includes an empty line and a line holding only a space.
        type("Title\n\n \nfirst\nsecond")
        clickMenu(R.string.more)
        val sheet = editor()!!.childFragmentManager.findFragmentByTag("formatter")!!.requireView()
        click(sheet.findViewById(R.id.action_add_text_size))
        assertEquals(16, NoteUtils.getEditorFontSize())
        click(sheet.findViewById(R.id.action_remove_line))
        // Removing lines drops both the empty and the whitespace-only line: "Title\n\n
        // \nfirst\nsecond" becomes "Title\nfirst\nsecond". Adding lines then puts one empty line
        // between each pair.
        assertEquals("Title\nfirst\nsecond", editor()!!.getContent())
        click(sheet.findViewById(R.id.action_add_line))
        assertEquals("Title\n\nfirst\n\nsecond", editor()!!.getContent())
        click(sheet.findViewById(R.id.action_indent))
        // Indenting prefixes each non-empty line with two U+3000 ideographic spaces, and empty
        // lines stay empty.
        assertEquals("\u3000\u3000Title\n\n\u3000\u3000first\n\n\u3000\u3000second", editor()!!.getContent())
        click(sheet.findViewById(R.id.action_un_indent))
        assertEquals("Title\n\nfirst\n\nsecond", text().text.toString())

        // The open sheet comes back with a recreated screen (a theme change) and still works.
        activity = started.last().recreate().get()
        idle()
        click(editor()!!.childFragmentManager.findFragmentByTag("formatter")!!.requireView().findViewById(R.id.action_add_text_size))
        assertEquals(17, NoteUtils.getEditorFontSize())
    }

    @Test
    fun theNewNoteEditNoteAndSendIntentsOpenTheEditor() {
        // NEW_NOTE opens an empty editor.
        start(Intent("xyz.bribeto.note.NEW_NOTE"))
        assertEquals("", text().text.toString())

        val id = saved("Open me").objectId
        start(Intent("xyz.bribeto.note.EDIT_NOTE").putExtra("extra_note_id", id))
        assertEquals("Open me", text().text.toString())

        val locked = saved("Hidden").apply { lock = true; NoteDao.saveOrUpdateNote(this) }
        // A locked note sent through EDIT_NOTE must not open the editor.
        start(Intent("xyz.bribeto.note.EDIT_NOTE").putExtra("extra_note_id", locked.objectId))
        assertNull(editor())

        start(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared line"))
        assertEquals("Shared line", text().text.toString())
        // Shared text both fills the editor and is saved as a note.
        assertEquals("Shared line", note("Shared line").detail)
    }
}
