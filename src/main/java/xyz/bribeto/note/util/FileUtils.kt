package xyz.bribeto.note.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.View
import androidx.documentfile.provider.DocumentFile
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * App files live under getNoteDir(): notejson/ (backup staging), images/ (note images, referenced
 * by bare file name), css/ and fonts/. Backup zips hold the same relative names, so unzipping one
 * into getNoteDir() puts every entry back where it came from.
 */
object FileUtils {

    /**
     * Each getter creates its folder on every call, so callers can write to the path straight
     * away.
     */
    @JvmStatic
    fun getNoteDir(): String = dir(AppIns.getApp().filesDir, "note")

    @JvmStatic
    fun getNoteJsonDir(): String = dir(File(getNoteDir()), "notejson")

    @JvmStatic
    fun getImageDir(): String = dir(File(getNoteDir()), "images")

    @JvmStatic
    fun getCssDir(): String = dir(File(getNoteDir()), "css")

    /**
     * A null name becomes the file name "null".
     */
    @JvmStatic
    fun getFontFilePath(name: String?): String = dir(File(getNoteDir()), "fonts") + File.separator + name

    /**
     * Saved screenshots go to the public Pictures/MinimalNote folder, like ImageDetailActivity's
     * copies.
     */
    @JvmStatic
    fun getPublicPicturePath(name: String?): String {
        // The folder is not created here; saveViewAsync creates parent folders when it writes.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return File(File(pictures, "MinimalNote"), name).absolutePath
    }

    /** The "backup" folder in the data folder the user granted, or null while none is granted. */
    @JvmStatic
    fun getNoteDocumentFile(): DocumentFile? = FileHelper.getBackupFolder(null)

    /**
     * URLs (anything with "://") and absolute paths are returned as they are; a bare name is a
     * file in getImageDir().
     */
    @JvmStatic
    fun resolveImagePath(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        // Paths and URLs are checked before prefixing, so they never get the image folder
        // prepended.
        if (name.startsWith("/") || name.contains("://")) return name
        return getImageDir() + File.separator + name
    }

    @JvmStatic
    fun getImagePath(fileName: String): String = resolveImagePath(fileName)

    /** Height for [maxWidth] that keeps the width:height ratio; an unknown width keeps the height. */
    @JvmStatic
    fun proportionalSize(height: Int, width: Int, maxWidth: Int): Int {
        if (width <= 0) return height
        // Long keeps height × maxWidth from overflowing Int. Height 300, width 600 and maxWidth
        // 1080 give 540.
        return (height.toLong() * maxWidth / width).toInt()
    }

    @JvmStatic
    fun isGif(path: String): Boolean {
        return try {
            val head = ByteArray(3)
            // GIF files begin with the ASCII signature "GIF"; a file shorter than three bytes is
            // not a GIF.
            val read = File(path).inputStream().use { it.read(head) }
            read == 3 && String(head, Charsets.US_ASCII) == "GIF"
        } catch (e: Exception) {
            // An unreadable file is judged by its extension alone.
            path.endsWith(".gif", true)
        }
    }

    /**
     * Draws the view on the calling (main) thread, then writes it on an io thread; the result is
     * delivered on the main thread. A ".png" path is written as PNG, anything else as JPEG on
     * white.
     */
    @JvmStatic
    fun saveViewAsync(view: View, path: String): Observable<File> {
        val png = path.endsWith(".png", true)
        return Observable.fromCallable {
            // fromCallable runs on the subscribing thread, which has to be the main thread for
            // view.draw. A view of width or height 0 makes createBitmap throw, and the error
            // reaches the subscriber.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // JPEG has no alpha, so a white base keeps transparent areas from turning dark.
            if (!png) canvas.drawColor(Color.WHITE)
            view.draw(canvas)
            bitmap
        }.observeOn(Schedulers.io()).map { bitmap ->
            val file = File(path)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use {
                bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, it)
            }
            // The bitmap is not used after compress, so its memory is freed here.
            bitmap.recycle()
            // Scanning makes the new file show up in gallery apps.
            MediaScannerConnection.scanFile(view.context.applicationContext, arrayOf(file.absolutePath), null, null)
            file
        }.observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun writeTextToFile(text: String?, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        // This overwrites the file; null writes an empty file.
        file.writeText(text ?: "")
    }

    @JvmStatic
    fun writeStringToFile(file: File, text: String) = writeTextToFile(text, file.absolutePath)

    /** The file's text, or "" when it is missing or unreadable. */
    @JvmStatic
    fun readFileToString(file: File): String {
        return try {
            file.readText()
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun copyStreamToFile(input: InputStream, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        // Both streams are closed here, including the caller's input.
        input.use { ins -> FileOutputStream(file).use { ins.copyTo(it) } }
    }

    /** Adds a file as base + name, or a folder's files as base + folder name + "/" + their names. */
    @JvmStatic
    fun zipFile(file: File, base: String, zos: ZipOutputStream) {
        if (file.isDirectory) {
            // An unlistable folder is skipped, and an empty folder adds no entry.
            file.listFiles()?.forEach { zipFile(it, base + file.name + "/", zos) }
        } else {
            // For example, zipFile(imagesDir, "", zos) writes "images/a.png".
            zos.putNextEntry(ZipEntry(base + file.name))
            file.inputStream().use { it.copyTo(zos) }
            zos.closeEntry()
        }
    }

    /** Like zipFile on [dir], but only the files whose absolute path is in [included]. */
    @JvmStatic
    fun zipFileRecursive(included: Set<String>, dir: File, base: String, zos: ZipOutputStream) {
        // For example, notejson with base "" gives "notejson/x.json", the same layout as zipFile.
        dir.listFiles()?.forEach {
            if (it.isDirectory) {
                zipFileRecursive(included, it, base + dir.name + "/", zos)
            } else if (included.contains(it.absolutePath)) {
                // [included] has to hold absolute paths to match.
                zipFile(it, base + dir.name + "/", zos)
            }
        }
    }

    @JvmStatic
    fun deleteRecursive(path: String) {
        File(path).deleteRecursively()
    }

    /** Unzips next to the zip when [destDir] is null. */
    @JvmStatic
    fun unzipFile(zipPath: String, destDir: String?) {
        // A zip path with no parent folder and no [destDir] unzips nothing.
        val dest = destDir ?: File(zipPath).parent ?: return
        unzipStream(File(zipPath).inputStream(), dest)
    }

    @JvmStatic
    fun unzipDocumentFile(zip: DocumentFile, destDir: String) {
        // A null stream from the resolver unzips nothing.
        val input = AppIns.getApp().contentResolver.openInputStream(zip.uri) ?: return
        unzipStream(input, destDir)
    }

    /** Copies the bundled marked*.css assets into getCssDir(), keeping copies already there. */
    @JvmStatic
    fun copyMarkedCss() {
        val assets = AppIns.getApp().assets
        // "" lists the root of the assets.
        val names = assets.list("") ?: return
        for (name in names) {
            if (!name.startsWith("marked") || !name.endsWith(".css")) continue
            val target = File(getCssDir(), name)
            // An existing copy is never overwritten, so a changed bundled file does not replace
            // it.
            if (!target.exists()) {
                copyStreamToFile(assets.open(name), target.absolutePath)
            }
        }
    }

    /** Entries whose names would land outside [destDir] (for example "../x") are skipped. */
    private fun unzipStream(input: InputStream, destDir: String) {
        // The canonical form resolves ".." and links, so the check below compares real paths.
        val root = File(destDir).canonicalFile
        ZipInputStream(input).use { zis ->
            while (true) {
                val entry = zis.nextEntry ?: break
                val target = File(root, entry.name).canonicalFile
                // The separator is appended so a sibling such as "note2" does not pass as inside
                // "note". An entry that resolves to the root itself is skipped too.
                if (!target.path.startsWith(root.path + File.separator)) continue
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    // copyTo reads only the current entry's data.
                    FileOutputStream(target).use { zis.copyTo(it) }
                }
            }
        }
    }

    private fun dir(parent: File, name: String): String {
        val dir = File(parent, name)
        dir.mkdirs()
        return dir.absolutePath
    }
}
