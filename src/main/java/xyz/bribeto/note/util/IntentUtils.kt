/*
 * Builds and starts intents for sharing text and files, opening urls, viewing images and
 * refreshing the home-screen widget. File paths become content uris through getFileUri, and every
 * file intent adds the read-uri grant so the receiving app can open that uri. Several methods are
 * alternative names that return the same intent as openImageIntent or createShareIntent.
 */
package xyz.bribeto.note.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import xyz.bribeto.note.ui.widget.DesktopWidget

/**
 * Files leave the app as content:// uris of the FileProvider "<package>.fileprovider".
 */
object IntentUtils {

    @JvmStatic
    fun getFileUri(path: String): Uri {
        val app = AppIns.getApp()
        // getUriForFile throws IllegalArgumentException for a path outside the provider's
        // configured roots, so callers must pass files from those folders.
        return FileProvider.getUriForFile(app, app.packageName + ".fileprovider", File(path))
    }

    @JvmStatic
    fun shareText(context: Context, text: String?) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // A null title lets the system chooser use its default heading.
        context.startActivity(Intent.createChooser(intent, null))
    }

    @JvmStatic
    fun shareFile(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND)
        // Falls back to any type when the resolver cannot name one, so the chooser still lists
        // apps.
        intent.type = context.contentResolver.getType(uri) ?: "*/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    }

    /** Opens the url in a browser; a blank url or no browser does nothing. */
    @JvmStatic
    fun openUrl(url: String?) {
        if (url.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Needed because the application context, not an activity, starts this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            AppIns.getApp().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Shows an image file in the viewer app. */
    @JvmStatic
    fun openImageIntent(path: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(getFileUri(path), "image/*")
        // Without this flag the viewer app could not read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    @JvmStatic
    fun viewFileIntent(path: String): Intent = openImageIntent(path)

    @JvmStatic
    fun createViewImageIntent(path: String): Intent = openImageIntent(path)

    /** Sends an image file to another app. */
    @JvmStatic
    fun createShareIntent(path: String?): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        // A null path becomes an empty one before it is converted.
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(path ?: ""))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    @JvmStatic
    fun shareImageIntent(path: String?): Intent = createShareIntent(path)

    @JvmStatic
    fun createShareImageIntent(path: String): Intent = createShareIntent(path)

    /** The broadcast that makes the list widgets redraw (DesktopWidget redraws on any broadcast). */
    @JvmStatic
    fun createUpdateIntent(context: Context): Intent {
        // The explicit component means only the DesktopWidget receiver gets the broadcast.
        val intent = Intent(context, DesktopWidget::class.java)
        intent.action = "xyz.bribeto.note.REFRESH_WIDGET"
        return intent
    }
}
