package xyz.bribeto.note.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.IBinder
import com.mad.minimalnote.R
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.util.NoteHelper
import xyz.bribeto.note.util.PrettyDateUtils
import xyz.bribeto.note.util.ToastUtils

const val txtExtension = "txt"
const val mdExtension = "md"
const val pdfExtension = "pdf"

private const val EXTRA_EXTENSION = "extra_extension"

fun startExport(context: Context?, extension: String) {
    context ?: return
    context.startService(Intent(context, ExportService::class.java).putExtra(EXTRA_EXTENSION, extension))
}

/**
 * Exports every note outside the trash, one file per note, into a new folder under the public
 * Documents folder: the note text as .txt or .md, or drawn as a .pdf.
 */
class ExportService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extension exports plain text.
        val extension = intent?.getStringExtra(EXTRA_EXTENSION) ?: txtExtension
        // The export runs off the main thread. The service stays started until stopSelf below.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val dir = exportNotes(extension)
                if (dir == null) {
                    ToastUtils.showShort(R.string.no_note)
                } else {
                    ToastUtils.showLong(getString(R.string.save_success) + "\n" + dir.absolutePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort(R.string.save_fail)
            }
            // Stops only if no later start arrived, so a newer export still running keeps the
            // service.
            stopSelf(startId)
        }
        // Not restarted after being killed, so an interrupted export is not retried.
        return Service.START_NOT_STICKY
    }

    /**
     * Returns the folder written, or null when there is no note to export.
     */
    private fun exportNotes(extension: String): File? {
        val notes = NoteDao.getNotes()
        if (notes.isEmpty()) {
            return null
        }
        val documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        // The timestamp gives each export its own folder.
        val dir = File(documents, "MinimalNote/export_" + PrettyDateUtils.formatFileTimestamp(Date()))
        dir.mkdirs()
        for (item in notes) {
            // The list query leaves out the text, so each note is read in full.
            val note = NoteDao.getNoteById(item.objectId) ?: continue
            // A note without a title is named by its objectId.
            val file = newFile(dir, note.title ?: note.objectId, extension)
            if (extension == pdfExtension) {
                NoteHelper.exportPdf(note.detail ?: "", file.absolutePath)
            } else {
                file.writeText(note.detail ?: "")
            }
        }
        return dir
    }

    /**
     * The title without the characters a file name cannot hold; notes with the same title get
     * "(2)", "(3)" ... appended.
     */
    private fun newFile(dir: File, title: String, extension: String): File {
        // Example: "a/b: c" becomes "a b  c". Names are cut to 50 characters, and a title of only
        // such characters or blanks becomes "note".
        val name = title.replace(Regex("[\\\\/:*?\"<>|\\r\\n\\t]"), " ").trim().take(50).ifEmpty { "note" }
        var file = File(dir, "$name.$extension")
        var n = 2
        while (file.exists()) {
            file = File(dir, "$name($n).$extension")
            n++
        }
        return file
    }
}
