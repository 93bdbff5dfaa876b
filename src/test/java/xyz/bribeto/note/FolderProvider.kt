/*
 * Plays the storage side of the system folder picker for the backup tests and reads screens for
 * all the tests. Each document id is an absolute path. query returns one file or a folder's
 * children, call creates or deletes an entry, and openFile opens the real file. choose() taps
 * through the backup screen's folder tip, registers the provider and hands back a tree URI for a
 * root folder. texts() walks a view tree for its visible texts.
 */
package xyz.bribeto.note

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mad.minimalnote.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Stand-in for the device's storage provider behind the system folder picker: serves the
 * documents contract (tree and document URIs, children, create, delete, open) over a real folder,
 * document id = absolute path. A plain ContentProvider, as Robolectric's resolver calls the query
 * form that DocumentsProvider refuses.
 */
class FolderProvider : ContentProvider() {

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        // The document id is an absolute path, so it turns straight back into a File.
        val file = File(DocumentsContract.getDocumentId(uri))
        // When no projection is asked for, only the id column is returned.
        val cursor = MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID))
        // A URI ending in children lists an existing folder's entries. Any other URI gives the
        // single document, or no rows once it no longer exists.
        val files = if (uri.lastPathSegment == "children") file.listFiles()!!.toList() else listOf(file).filter { it.exists() }
        for (f in files) {
            val values = mapOf(
                Document.COLUMN_DOCUMENT_ID to f.absolutePath,
                Document.COLUMN_DISPLAY_NAME to f.name,
                Document.COLUMN_MIME_TYPE to if (f.isDirectory) Document.MIME_TYPE_DIR else "application/zip",
                Document.COLUMN_FLAGS to (Document.FLAG_SUPPORTS_WRITE or Document.FLAG_SUPPORTS_DELETE or Document.FLAG_DIR_SUPPORTS_CREATE),
                Document.COLUMN_SIZE to f.length(),
                Document.COLUMN_LAST_MODIFIED to f.lastModified()
            )
            // Values follow the cursor's column order; a requested column missing from the map
            // gets null.
            cursor.addRow(cursor.columnNames.map { values[it] })
        }
        return cursor
    }

    /**
     * The documents contract reaches the provider through call(), with the target URI under the
     * key uri. deleteDocument removes the file or whole folder, createDocument makes a child, and
     * anything else gets an empty Bundle.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        @Suppress("DEPRECATION") val uri = extras!!.getParcelable<Uri>("uri")!!
        val file = File(DocumentsContract.getDocumentId(uri))
        if (method == "android:deleteDocument") file.deleteRecursively()
        if (method != "android:createDocument") return Bundle()
        val name = extras.getString(Document.COLUMN_DISPLAY_NAME)!!
        var created = File(file, name)
        var n = 1 // a taken name gets a number, as on a device
        // For example, if backup.zip is taken it becomes backup (1).zip, and then backup (2).zip.
        while (created.exists()) created = File(file, "${name.substringBeforeLast('.')} (${n++}).${name.substringAfterLast('.')}")
        // The directory MIME type makes a folder; any other type makes an empty file.
        if (extras.getString(Document.COLUMN_MIME_TYPE) == Document.MIME_TYPE_DIR) created.mkdirs() else created.createNewFile()
        // The new child's URI is built under the same tree, so later calls keep the tree's
        // permission path.
        return Bundle().apply { putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, created.absolutePath)) }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = if (File(DocumentsContract.getDocumentId(uri)).isDirectory) Document.MIME_TYPE_DIR else "application/zip"
    /**
     * Insert, update and delete play no part in the documents flow and do nothing.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    companion object {
        private const val AUTHORITY = "xyz.bribeto.note.test.documents"

        /** Answers the backup screen's folder question: OK on its tip once it counted down, [root] in the picker. */
        fun choose(screen: Activity, root: File) {
            // Advances the clock 15 seconds so the tip's countdown ends and its OK button is
            // enabled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
            val ok = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOK)
            assertTrue(ok.isEnabled)
            ok.performClick()
            val picker = shadowOf(screen).nextStartedActivityForResult.intent
            // OK must have started the system folder picker.
            assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.action)
            // Registers the provider under AUTHORITY so the resolver can reach the tree URI
            // returned below.
            Robolectric.buildContentProvider(FolderProvider::class.java).create(ProviderInfo().apply { authority = AUTHORITY })
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, root.absolutePath)))
            AppStart.idle()
        }
    }
}

/** The texts shown in [this] view and its visible children. */
fun View.texts(out: MutableList<String> = ArrayList()): List<String> {
    // A hidden view is skipped with everything under it, and blank texts are left out.
    if (visibility != View.VISIBLE) return out
    if (this is TextView && text.isNotBlank()) out.add(text.toString())
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).texts(out)
    return out
}
