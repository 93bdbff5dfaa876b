/*
 * Exports from the main screen's menu: the dialog choice starts ExportService, which the test runs
 * itself and whose output it reads back from the public Documents folder under MinimalNote. PDF
 * export opens the purchase screen for unpaid users, so the test then calls startExport directly
 * to make PDFs. A further test saves text shared in through ACTION_PROCESS_TEXT via
 * SaveNoteService.
 */
package xyz.bribeto.note.screens

import android.content.Intent
import android.os.Environment
import android.view.View
import java.io.File
import androidx.appcompat.app.AlertDialog
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.service.ExportService
import xyz.bribeto.note.service.SaveNoteService
import xyz.bribeto.note.service.pdfExtension
import xyz.bribeto.note.service.startExport
import xyz.bribeto.note.ui.activity.LoginActivity3
import xyz.bribeto.note.ui.activity.MainActivity
import xyz.bribeto.note.ui.activity.ShareToActivity

/**
 * The PDF checks below look for a %PDF- header and "(...) Tj" text operators in the written bytes,
 * which depends on PdfDocumentShadow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PdfDocumentShadow::class])
class ExportAndSaveTest {

    /**
     * Collects every file of one extension anywhere below Documents/MinimalNote; walk enters
     * subfolders, and a missing folder yields no files because of the isFile filter.
     */
    private fun exported(extension: String) =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "MinimalNote")
            .walk().filter { it.isFile && it.extension == extension }.toList()

    /**
     * Opens the export menu item and taps row which of the dialog it shows; the tests use 0 for
     * txt, 1 for md and 2 for pdf.
     */
    private fun chooseExport(main: MainActivity, which: Int) {
        shadowOf(main).clickMenuItem(R.id.action_export_note)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, which, which.toLong())
        idle()
    }

    @Test
    fun exportWritesEveryNoteAsTxtMdOrPdf() {
        addNote("alpha text", 1000)
        addNote("# beta\nmarkdown")
        val main = startMain()
        listOf(0 to "txt", 1 to "md").forEach { (which, extension) ->
            chooseExport(main, which)
            // Runs the service the menu choice asked to start; both notes are written, so the set
            // of file texts matches.
            runStartedService(ExportService::class.java)
            assertEquals(setOf("alpha text", "# beta\nmarkdown"), exported(extension).map { it.readText() }.toSet())
        }

        // pdf is for pro users: unpaid, the purchase screen opens and nothing is written
        chooseExport(main, 2)
        assertEquals(LoginActivity3::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // No service is queued, so nothing is exported without pro.
        assertNull(shadowOf(app).peekNextStartedService())

        startExport(main, pdfExtension)
        runStartedService(ExportService::class.java)
        // Read as ISO-8859-1 so each byte maps to one char and the ASCII markers can be searched
        // for.
        val pdfs = exported("pdf").map { String(it.readBytes(), Charsets.ISO_8859_1) }
        assertEquals(2, pdfs.size)
        assertTrue(pdfs.all { it.startsWith("%PDF-") })
        assertTrue(pdfs.any { "(alpha text) Tj" in it } && pdfs.any { "(markdown) Tj" in it })
    }

    @Test
    fun exportWithoutNotesSaysSo() {
        startExport(app, pdfExtension)
        runStartedService(ExportService::class.java)
        // With no notes the service only shows this toast and writes no file.
        assertEquals(app.getString(R.string.no_note), latestToast())
        assertEquals(emptyList<File>(), exported("pdf"))
    }

    @Test
    fun textSharedIntoTheAppIsSavedAsANote() {
        // Built as the system passes selected text, with setClass aiming it straight at the share
        // screen.
        val intent = Intent(Intent.ACTION_PROCESS_TEXT).setClass(app, ShareToActivity::class.java)
            .putExtra(Intent.EXTRA_PROCESS_TEXT, "shared words")
        val share = Robolectric.buildActivity(ShareToActivity::class.java, intent).setup().get()
        share.findViewById<View>(R.id.btn_save).performClick()
        runStartedService(SaveNoteService::class.java)
        assertEquals(1, NoteDao.searchNotes("shared words").size)
    }
}
