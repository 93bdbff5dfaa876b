/*
 * Checks three sharing paths end to end: the styled image preview of a plain note, the markdown
 * preview page with a user style sheet, and text arriving from other apps. The private helpers
 * open the editor from an ACTION_SEND intent and tap views with a looper idle after each. The
 * shared helpers clickMenu, started, open and rowWith find menus, started activities and list
 * rows. The first test also checks that FullPreviewActivity reuses the style chosen in
 * PreviewActivity, and that saving or sharing after a style change writes a new file instead of
 * reusing the old one.
 */
package xyz.bribeto.note.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import xyz.bribeto.note.AppStart
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.service.SaveNoteService
import xyz.bribeto.note.ui.markdown.MarkdownPreviewView
import java.io.File
import kotlin.math.abs

/** Job 8: preview as a styled image, save and share it, markdown preview with CSS, text shared in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PreviewAndShareTest {

    /** Text sent from another app opens in the editor. */
    private fun editorWith(text: String): MainActivity =
        AppStart.main(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)).get()

    /**
     * Ids are clicked in the given order with an idle after each, so every tap sees the layout
     * left by the one before it.
     */
    private fun Activity.tap(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick(); AppStart.idle() }

    /**
     * Shared by both preview screens: the first line of list_container must carry the big font,
     * centred gravity, colour 2 and the spacing picked by line2 (a 1.8 multiplier).
     */
    private fun assertStyled(screen: Activity) {
        val line = screen.findViewById<ViewGroup>(R.id.list_container).getChildAt(0).findViewById<TextView>(R.id.tv_line)
        assertEquals(26f, line.textSize) // 12sp + 1 at density 2
        assertEquals(Gravity.CENTER, line.gravity)
        assertEquals(ContextCompat.getColor(screen, R.color.previewTextColor2), line.currentTextColor)
        assertEquals(1.8f, line.lineSpacingMultiplier)
    }

    @Test
    fun styledPreviewIsSavedSharedAndKeptForTheNextOne() {
        val main = editorWith("Title line\nBody line")
        main.tap(R.id.iv_done) // a done note opens in the preview from the list
        main.clickMenu(main.getString(R.string.previewTitle))
        val preview = main.started().open<PreviewActivity>()
        preview.tap(R.id.layout_preview, R.id.fontBig, R.id.align_center, R.id.color2, R.id.line2)
        assertStyled(preview)

        preview.clickMenu(preview.getString(R.string.menu_save_image))
        AppStart.idle(10)
        // Saved images go into a folder under the public Pictures directory, and single() also
        // proves that one save wrote exactly one file.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val saved = File(pictures, "MinimalNote").listFiles()!!.single()
        val image = BitmapFactory.decodeFile(saved.path)
        val page = preview.findViewById<View>(R.id.layout_preview)
        // The image must match layout_preview's laid-out size, so it is a capture of that view.
        assertEquals(listOf(page.width, page.height), listOf(image.width, image.height))
        val background = ContextCompat.getColor(preview, R.color.previewBgColor2)
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) of pixel (2,2) with
        // previewBgColor2, allowing 2 per channel for JPEG loss. Alpha, at shift 24, is not
        // compared.
        assertTrue((0..16 step 8).all { abs((background shr it and 255) - (image.getPixel(2, 2) shr it and 255)) <= 2 }) // JPEG

        // as on a device, the public Pictures folder lies in external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath())
        preview.clickMenu(preview.getString(R.string.menu_share_image))
        // Sharing goes through a chooser, so the real ACTION_SEND intent is the chooser's
        // EXTRA_INTENT. Its stream URI must end with the saved file's name.
        val share = preview.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*"), listOf(share.action, share.type))
        assertEquals(saved.name, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)

        // the border changes the picture: saving again writes a new one
        preview.tap(R.id.bg_border)
        preview.clickMenu(preview.getString(R.string.menu_save_image))
        AppStart.idle(10)
        // single { it != saved } requires exactly one new file next to the first, and the byte
        // comparison proves the border changed the picture.
        val bordered = File(pictures, "MinimalNote").listFiles()!!.single { it != saved }
        assertFalse(bordered.readBytes().contentEquals(saved.readBytes()))
        preview.tap(R.id.top_close) // keeps the style picked above

        preview.finish()
        main.onBackPressed()
        AppStart.idle()
        // Tapping the row's content opens FullPreviewActivity, which must render with the style
        // kept from PreviewActivity.
        main.noteRow("Title line").findViewById<View>(R.id.layout_content).performClick()
        AppStart.idle()
        val full = main.started().open<FullPreviewActivity>()
        assertStyled(full)

        // shared, then the title turned off: sharing again sends a new picture
        fun sharedPicture(): String? {
            full.tap(R.id.layout_other)
            AppStart.idle(10)
            return full.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment
        }
        val first = sharedPicture()
        full.tap(R.id.auto_title)
        // Turning auto_title off changes the picture, so the second share must name a different
        // file.
        assertNotEquals(first, sharedPicture())
    }

    @Test
    fun markdownNoteRendersThroughMarkdownHtmlWithTheChosenStyleSheet() {
        val main = editorWith("# Heading\n\n- one\n- two")
        main.tap(R.id.iv_markdown)
        main.clickMenu(main.getString(R.string.previewTitle))
        val preview = main.started().open<MarkdownPreviewActivity>()
        val view = preview.findViewById<MarkdownPreviewView>(R.id.container_layout)
        // Reads the HTML last given to loadDataWithBaseURL, which is the page template together
        // with any inlined style sheet.
        fun page() = shadowOf(view.webView).lastLoadDataWithBaseURL.data
        assertTrue(page().contains("function parseMarkdown"))
        // Robolectric's WebView keeps the last URL only: a recording one takes the page's place
        // to catch the scripts sent once the page has loaded
        val loaded = view.webView
        val scripts = ArrayList<String>()
        // Swapping the webView field is what lets the scripts be captured, since the page-finished
        // code is expected to call loadUrl on the current field.
        view.webView = object : WebView(preview) { override fun loadUrl(url: String) { scripts += url } }
        // Robolectric never loads pages, so onPageFinished is called by hand with the asset base
        // URL.
        shadowOf(loaded).webViewClient.onPageFinished(loaded, "file:///android_asset/")
        // The note text reaches the script as an escaped string literal, with newlines written as
        // \n, followed by a second argument of true.
        assertEquals("javascript:parseMarkdown(\"# Heading\\n\\n- one\\n- two\", true)", scripts.first())

        // a new style sheet is written, chosen, then edited again
        preview.tap(R.id.layout_preview_container, R.id.tv_css)
        popup().findViewById<View>(R.id.layout_new_css).performClick()
        val editor = preview.started().open<CommonActivity>()
        editor.findViewById<EditText>(R.id.et_css).setText("h1 { color: #c00; }")
        editor.clickMenu(editor.getString(R.string.save))
        preview.tap(R.id.tv_css)
        val sheets = popup().findViewById<RecyclerView>(R.id.recyclerView)
        // The newly written sheet is listed as "css1", and choosing it must re-render the page
        // with its rules inside a style tag.
        val mine = sheets.rowWith("css1").also { it.performClick() }
        AppStart.idle()
        assertTrue(page().contains("<style type=\"text/css\">h1 { color: #c00; }</style>"))

        preview.tap(R.id.tv_css)
        // The same row is looked up again by its first text in the new popup, and a long press
        // opens an AlertDialog of actions.
        popup().findViewById<RecyclerView>(R.id.recyclerView).rowWith((mine as ViewGroup).texts().first()).performLongClick()
        val menu = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // performItemClick takes the row view, its position and its id, and all three are 2 here.
        menu.performItemClick(menu.getChildAt(2), 2, 2) // edit
        val again = preview.started().open<CommonActivity>()
        assertEquals("h1 { color: #c00; }", again.findViewById<EditText>(R.id.et_css).text.toString())
    }

    @Test
    fun textSharedFromAnotherAppIsSavedAsANote() {
        val main = editorWith("sent words")
        // Shared text is both saved as a note titled by that text and shown on screen.
        assertTrue(NoteDao.getNotes().any { it.title == "sent words" })
        assertTrue(main.window.decorView.texts().contains("sent words"))

        val inbox = NoteDao.createFolder("Inbox")
        val app = ApplicationProvider.getApplicationContext<NoteApp>()
        val selected = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "picked words")
        // Finds the activity registered for ACTION_PROCESS_TEXT, and single() requires exactly one
        // such handler.
        val target = app.packageManager.queryIntentActivities(selected, 0).single().activityInfo
        val quick = selected.setClassName(target.packageName, target.name).open<ShareToActivity>()
        quick.tap(R.id.tv_folder)
        popup().findViewById<RecyclerView>(R.id.recyclerView).rowWith("Inbox").performClick()
        quick.tap(R.id.btn_save)
        // Robolectric only records started services, so SaveNoteService is built and started by
        // hand with the intent the save button sent.
        Robolectric.buildService(SaveNoteService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        AppStart.idle(10)
        // The note must be the only one in Inbox, and it must hold exactly the selected text.
        val saved = NoteDao.getNotesInFolder(inbox.objectId, 0).single()
        assertEquals("picked words", NoteDao.getNoteById(saved.objectId).detail)
        assertTrue(quick.isFinishing)
    }
}
