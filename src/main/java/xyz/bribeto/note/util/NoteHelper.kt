/*
 * Note utilities for backup, PDF export and folders. createBackupZip writes each note and a
 * summary file as JSON into the note JSON folder. It then zips them with the images they reference
 * into the note document folder and deletes the JSON folder. autoBackData calls createBackupZip on
 * a time throttle and prunes old automatic backups, and countBackupEntries reads such a zip back.
 * exportPdf lays out text blocks and images page by page. The folder dialogs create and rename
 * folders through NoteDao, and findFolder resolves a note's folder only from the list cached by
 * setFolderList.
 */
package xyz.bribeto.note.util

import android.net.Uri
import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.model.Note
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import com.google.gson.Gson
import com.mad.minimalnote.R
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.UUID
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.system.exitProcess
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.extentions.showSoftInput
import xyz.bribeto.note.extentions.toPx
import xyz.bribeto.note.model.BackupInfo
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.net.NetClient
import xyz.bribeto.note.ui.widget.gallery.util.ImageUtils

/**
 * Splits the pipe-separated images field and URL-decodes entries starting with http. A null or
 * blank field gives null, not an empty list. Example: "a.png|b.png" gives ["a.png", "b.png"].
 */
fun Note.splitImages(): List<String>? {
    val images = this.images
    if (images.isNullOrBlank()) return null

    return images.split("|").map { image ->
        if (image.startsWith("http")) {
            Uri.decode(image)
        } else {
            image
        }
    }
}

/**
 * Skips newlines, plain spaces and the two space constants; tabs and other whitespace still count,
 * and null counts as 0. Example: "a b\n" gives 2.
 */
fun countVisibleChars(s: String?): Int {
    val n = s ?: return 0
    var count = 0
    for (ch in n) {
        if (ch == '\n' || ch == ' ' || ch == Constants.ZERO_WIDTH_SPACE || ch == Constants.IDEOGRAPHIC_SPACE) continue
        count++
    }
    return count
}

@SuppressLint("SimpleDateFormat")
object NoteHelper {
    /**
     * Stored value only: getImageSize and setImageSize read and replace it, starting from 200
     * converted by toPx.
     */
    private var imageSize = 200.toPx()

    /**
     * Read by findFolder and replaced only through setFolderList; it is null until then.
     */
    private var folderList: List<Folder?>? = null

    fun createBackupZip(noteList: List<Note>, fileName: String? = null): Uri {
        val gson = Gson()
        // Stays empty, so getLocalImageFiles treats no image as already listed and returns every
        // existing local image a note references.
        val usedAssets = mutableListOf<String>()
        // Absolute paths in first-seen order; because it is a set, an image shared by several
        // notes is zipped once.
        val usedAssetPaths = LinkedHashSet<String>() // 记录已使用的资源文件
        val folderIds = LinkedHashSet<String>()
        val backupInfo = BackupInfo()
        // A restore leaves its unzipped notes in the JSON folder: the zip holds only these notes.
        clearTempFiles()

        for (i in 0 until noteList.size) {
            try {
                // Each note is reloaded by id from NoteDao rather than taken from the passed list.
                // A failure on one note is printed and that note is skipped, so noteCount counts
                // only the files actually written.
                val note = NoteDao.getActiveNote(noteList[i].objectId)
                val folder = NoteDao.getFolderById(note.folderId)
                if (folder.objectId.isNotEmpty()) {
                    folderIds.add(folder.objectId)
                }
                val noteFileName = folder.name + note.objectId
                val noteFile = "${FileUtils.getNoteJsonDir()}${File.separator}${noteFileName}"

                // 收集图片文件，记录到资源列表
                val images = WebdavHelper.getLocalImageFiles(note.detail, usedAssets)
                if (images != null) {
                    val imagePaths = images.map { it.absolutePath }
                    usedAssetPaths.addAll(imagePaths)
                    // Counted per note: an image shared by two notes adds 2 here, while the path
                    // set holds it once.
                    backupInfo.resCount += images.size
                }

                FileUtils.writeTextToFile(gson.toJson(note), noteFile)

                backupInfo.noteCount++
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        backupInfo.folderCount = folderIds.size
        // WebDAV settings from preferences go into backup_info.json alongside the counts. The !!
        // throws if a stored value comes back null.
        backupInfo.webdav_url = SpUtils.get("webdav_url", "")!!
        backupInfo.webdav_username = SpUtils.get("webdav_username", "")!!
        backupInfo.webdav_pwd = SpUtils.get("webdav_pwd", "")!!
        
        // 在 notejson 文件夹中创建 backup_info.json 文件
        val backupInfoPath = "${FileUtils.getNoteJsonDir()}${File.separator}backup_info.json"
        FileUtils.writeTextToFile(gson.toJson(backupInfo), backupInfoPath)

        val fileNameSimpleDate = fileName ?: PrettyDateUtils.formatFileTimestamp(Date())
        // The !! throws when the document folder is unavailable or createFile returns null. This
        // happens before any zip stream is opened.
        val bkFile =
            FileUtils.getNoteDocumentFile()?.createFile("application/zip", "$fileNameSimpleDate.zip")!!
        val fileOut =
            AppIns.getApp().contentResolver.openOutputStream(bkFile.uri, "rw")
        // Entries go in this order: backup_info.json, then the note JSON folder, then the
        // collected image paths, with the image folder passed as their base.
        val zos = ZipOutputStream(fileOut)
        
        try {
            // 添加 backup_info.json 文件
            FileUtils.zipFile(File(backupInfoPath), "", zos)
            
            // 添加 notejson 文件夹下的笔记 JSON 文件
            FileUtils.zipFile(File(FileUtils.getNoteJsonDir()), "", zos)
            
            // 添加所有使用到的资源文件
            FileUtils.zipFileRecursive(usedAssetPaths, File(FileUtils.getImageDir()), "", zos)
            
            // 备份完成后删除 notejson 目录
            FileUtils.deleteRecursive(FileUtils.getNoteJsonDir())
        } catch (e: Exception) {
        } finally {
            // Closing the zip stream finishes the archive before the underlying output stream is
            // closed. Both closes run even if zipping failed.
            zos.close()
            fileOut?.close()
        }

        return bkFile.uri
    }

    /**
     * The canvas is never reset inside a page: each block first translates it down by offset, the
     * height of the previous block. Every block therefore draws at the canvas origin, while
     * baseLine is checked against the bottom margin.
     */
    fun exportPdf(content: String, filePath: String) {
        val paddingH = 56.toPx().toFloat()
        val paddingV = 64.toPx().toFloat()

        val textSize = 14.toPx().toFloat()
        // Each StaticLayout below uses spacing multiplier 0 and textLineHeight as extra spacing,
        // so every line is exactly textLineHeight tall. The fitting loop depends on that.
        val textLineHeight = 1.5f * textSize

        // Despite the names, these also set the PDF page width and height in pixels.
        val imgMaxWidth = 595.toPx()
        val imgMaxHeight = 842.toPx()

        val pdfDocument = PdfDocument()
        val paint = Paint()
        paint.color = Color.BLACK
        val textPaint = TextPaint()
        textPaint.color = 0xff131313.toInt()
        textPaint.textSize = textSize

        var pageNum = 1
        var pageInfo =
            PdfDocument.PageInfo.Builder(imgMaxWidth, imgMaxHeight, pageNum).create()
        var page = pdfDocument.startPage(pageInfo)
        var canvas = page.canvas

        canvas.translate(paddingH, 0f)

        // baseLine: 当前页已占用的高度；offset: 下一个内容块需要下移的距离
        var baseLine = paddingV
        var offset = paddingV

        val contentViews = NoteUtils.parseNoteViews(content)
        var i = 0
        while (i >= 0 && i < contentViews.size) {
            val noteView = contentViews[i]
            // On a fresh page offset equals paddingV, which gives the top margin. The index i only
            // advances after a block is fully placed; each continue below reprocesses the same
            // block on a new page.
            canvas.translate(0f, offset)

            when (noteView.type) {
                0 -> {
                    val staticLayout = StaticLayout(
                        noteView.content, textPaint,
                        (imgMaxWidth - paddingH - paddingH).toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 0f, textLineHeight, false
                    )
                    var lineCount = staticLayout.lineCount
                    // Drops lines until they fit between baseLine and the bottom margin. Example:
                    // with textLineHeight 30 and 100 px left, 4 lines (120) shrink to 3 (90).
                    while (lineCount * textLineHeight > imgMaxHeight - paddingV - baseLine) {
                        lineCount--
                    }
                    if (lineCount < staticLayout.lineCount) {
                        // The split offset is the end of line index lineCount in the full layout.
                        // If the layout rejects that index, the end of its last line is used
                        // instead.
                        val end = try {
                            staticLayout.getLineEnd(lineCount)
                        } catch (e: Exception) {
                            staticLayout.getLineEnd(staticLayout.lineCount - 1)
                        }
                        val text = noteView.content.substring(0, end)

                        val finalLine = StaticLayout(
                            text, textPaint,
                            (imgMaxWidth - paddingH - paddingH).toInt(),
                            Layout.Alignment.ALIGN_NORMAL, 0f, textLineHeight, false
                        )
                        finalLine.draw(canvas)
                        pdfDocument.finishPage(page)
                        pageNum++
                        pageInfo =
                            PdfDocument.PageInfo.Builder(imgMaxWidth, imgMaxHeight, pageNum)
                                .create()
                        page = pdfDocument.startPage(pageInfo)
                        canvas = page.canvas
                        canvas.translate(paddingH, 0f)
                        // The block keeps only the text after the split. Resetting offset and
                        // baseLine places that remainder at the top margin of the new page.
                        noteView.content = noteView.content.substring(end)
                        offset = paddingV
                        baseLine = paddingV
                        // 剩余文本在新的一页继续处理
                        continue
                    } else {
                        staticLayout.draw(canvas)
                        offset = staticLayout.height.toFloat()
                    }
                }
                else -> {
                    var cacheFile: File? = null
                    // URL images are cached in the app files folder under the MD5 of the URL. They
                    // are downloaded only when that file is missing, empty or unreadable; local
                    // names go through resolveImagePath.
                    val imgPath = if (StringUtils.isUrl(noteView.name)) {
                        val cachePath =
                            NoteApp.app.filesDir.absolutePath + "/" + StringUtils.md5(noteView.name) + ".png"
                        cacheFile = File(cachePath)
                        if (!cacheFile.exists() || cacheFile.length() <= 0 || !cacheFile.canRead()) {
                            NetClient.downloadFile(noteView.name, cacheFile.absolutePath)
                        }
                        cacheFile.absolutePath
                    } else FileUtils.resolveImagePath(noteView.name)
                    var bitmap = ImageUtils.decodeSampledBitmap(imgPath, intArrayOf(imgMaxWidth - paddingH.toInt() - paddingH.toInt(), imgMaxHeight - paddingV.toInt() - paddingV.toInt()))
                    val scaledWidth = imgMaxWidth - paddingH.toInt() - paddingH.toInt()
                    // Scales to the text width and keeps the aspect ratio with integer division.
                    // Example: a 1000x500 bitmap at width 400 becomes 400x200.
                    val scaledHeight =
                        bitmap.height * scaledWidth / bitmap.width
                    bitmap = Bitmap.createScaledBitmap(
                        bitmap, scaledWidth, scaledHeight, false
                    )
                    // An image too tall for the remaining space moves to a new page only when the
                    // current page already has content. On a fresh page it is drawn even if it
                    // runs past the bottom, so the loop cannot keep adding pages for the same
                    // image.
                    if (bitmap.height > imgMaxHeight - paddingV - baseLine && baseLine != paddingV) {
                        pdfDocument.finishPage(page)
                        pageNum++
                        pageInfo =
                            PdfDocument.PageInfo.Builder(imgMaxWidth, imgMaxHeight, pageNum)
                                .create()
                        page = pdfDocument.startPage(pageInfo)
                        canvas = page.canvas
                        canvas.translate(paddingH, 0f)
                        offset = paddingV
                        baseLine = paddingV
                        // 图片放到新的一页重新处理
                        continue
                    } else {
                        // Below earlier content, the image gets a gap of one text size above it,
                        // and offset adds the same gap below it.
                        if (baseLine != paddingV) {
                            canvas.translate(0F, textSize)
                            baseLine += textSize
                        }
                        canvas.drawBitmap(bitmap, 0f, 0f, paint)
                        cacheFile?.deleteOnExit()
                        offset = bitmap.height + textSize
                    }
                }
            }
            baseLine += offset
            i++
        }

        // The current page is always finished before writing, so content with no blocks still
        // produces one blank page.
        pdfDocument.finishPage(page)
        pdfDocument.writeTo(FileOutputStream(filePath))
        pdfDocument.close()
    }

    fun exitApp() {
        exitProcess(0)
    }

    fun clearTempFiles() {
        val fileBkFile = FileUtils.getNoteDocumentFile()
        val noteJsonDir = FileUtils.getNoteJsonDir()
        val fileImagesDir = FileUtils.getImageDir()
        val fileCssDir = FileUtils.getCssDir()
        FileUtils.deleteRecursive(noteJsonDir)
    }

    /**
     * Returns [noteCount, resCount], or [0, 0] for null. Notes are files under notejson/ other
     * than backup_info.json, and resources are .png files under images/. A read error ends the
     * scan and returns the counts reached so far.
     */
    fun countBackupEntries(zip: DocumentFile?): List<Int> {
        zip ?: return listOf(0, 0)
        var noteCount = 0
        var resCount = 0
        var zipInputStream: ZipInputStream? = null
        try {
            zipInputStream = ZipInputStream(AppIns.getApp().contentResolver.openInputStream(zip.uri))
            while (true) {
                val entry = zipInputStream.nextEntry ?: break
                if (!entry.isDirectory) {
                    when {
                        entry.name.startsWith("notejson/") && entry.name != "notejson/backup_info.json" -> {
                            noteCount++
                        }
                        entry.name.startsWith("images/") && entry.name.endsWith(".png") -> resCount++
                    }
                }
            }
            zipInputStream.close()
        } catch (e: Exception) {
            zipInputStream?.close()
        }
        return listOf(noteCount, resCount)
    }

    fun getImageSize(): Int {
        return imageSize
    }

    fun setImageSize(size: Int) {
        imageSize = size
    }

    /**
     * Returns null for a null note, a blank folder id, an unset cache or no id match. It searches
     * only the list from setFolderList, not the database.
     */
    fun findFolder(note: Note?): Folder? {
        var fid = note?.folderId ?: return null
        if (fid.isBlank()) {
            return null
        }
        folderList?.forEach {
            if (fid == it?.objectId) {
                return it
            }
        }
        return null
    }

    /**
     * Replaces any existing file at path with the stream's bytes and returns it; any exception
     * gives null. If the resolver returns no stream, an empty file is still created and returned.
     */
    fun copyUriToFile(context: Context, uri: Uri, path: String): File? {
        return try {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            val inputStream = context.contentResolver.openInputStream(uri)
            inputStream.use { input ->
                file.outputStream().use { output ->
                    input?.copyTo(output)
                }
            }
            file
        } catch (e: Exception) {
            null
        }
    }

    fun countNotes(): Int {
        return NoteDao.getNotes().count { it.status != Note.NORMAL }
    }

    /**
     * The positive button's listener is attached after the dialog shows, replacing the default
     * dismissing handler. An empty or duplicate name therefore shows a toast and keeps the dialog
     * open. A null or finishing activity shows nothing. On success the folder is saved before
     * dismiss and onCreate.
     */
    fun showCreateFolderDialog(context: Activity?, onCreate: (() -> Unit)?) {
        val view = View.inflate(context, R.layout.edittext_dialog, null)
        val et = view.findViewById<EditText>(R.id.et)

        if (context == null || context.isFinishing)
            return

        val dlg = AlertDialog.Builder(context)
                .setTitle(R.string.create_new_folder)
                .setView(view)
                .setPositiveButton(R.string.create, null)
                .setNegativeButton(R.string.cancel, null)
                .create()

        dlg.setOnShowListener {
            val positive = dlg.getButton(AlertDialog.BUTTON_POSITIVE)
            positive.setOnClickListener {
                val text = et.text.toString()
                if (StringUtils.isEmpty(text)) {
                    ToastUtils.showShort(R.string.must_notnull)
                } else {
                    if (null != NoteDao.getFolderByName(text)) {
                        ToastUtils.showShort(R.string.exits_name_folder)
                        return@setOnClickListener
                    }
                    createFolder(text)
                    dlg.dismiss()
                    onCreate?.invoke()
                }
            }
        }
        dlg.show()
        et?.postDelayed({ showKeyboard(et) }, 100)
    }

    fun getFolderName(note: Note?): String {
        val f = findFolder(note)
        return f?.name ?: "未分类"
    }

    /**
     * Same pattern as creating a folder: the name must be non-empty and not found by
     * getFolderByName. On success the folder's name and updatedAt change, it is saved, and
     * onRename runs before dismiss.
     */
    fun showRenameFolderDialog(context: Context?, folder: Folder, onRename: (() -> Unit)?) {
        if (context == null)
            return

        val view = View.inflate(context, R.layout.edittext_dialog, null)
        val et = view.findViewById<EditText>(R.id.et)
        et.setText(folder.name)

        val dlg = AlertDialog.Builder(context)
                .setTitle(R.string.rename)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .create()

        dlg.setOnShowListener {
            val positive = dlg.getButton(AlertDialog.BUTTON_POSITIVE)
            positive.setOnClickListener {
                val text = et.text.toString()
                if (StringUtils.isEmpty(text)) {
                    ToastUtils.showShort(R.string.must_notnull)
                } else {
                    if (null != NoteDao.getFolderByName(text)) {
                        ToastUtils.showShort(R.string.folder_has_exist)
                        return@setOnClickListener
                    }
                    folder.name = et.text.toString()
                    folder.refreshUpdatedAt()
                    NoteDao.saveOrUpdateFolder(folder)
                    onRename?.invoke()
                    dlg.dismiss()
                }
            }
        }
        dlg.show()
    }

    private fun showKeyboard(et: EditText) {
        et.showSoftInput()
    }

    /**
     * Gets a random UUID and position Int.MAX_VALUE, so any ascending position order puts it after
     * every other folder.
     */
    private fun createFolder(name: String) {
        val folder = Folder()
        folder.objectId = UUID.randomUUID().toString()
        folder.createdAt = System.currentTimeMillis()
        folder.updatedAt = System.currentTimeMillis()
        folder.name = name
        folder.position = Int.MAX_VALUE
        NoteDao.saveOrUpdateFolder(folder)
    }

    /**
     * Backs up only when the throttle allows, there are notes, and at least one note sits in a
     * folder not named as the tip folder; notes with a null folderId never count. It then writes
     * an autoBackup_ zip and keeps at most BACKUP_FILE_LIMIT (default 15) such files.
     */
    fun autoBackData() {
        val app = NoteApp.app
        val last = SpUtils.get("last_backup", 0L)
        val idleTime = SpUtils.get("BACKUP_FILE_GAP", 10 * 60 * 1000L)
        val now = System.currentTimeMillis()
        // BACKUP_FILE_GAP defaults to 600000 ms. Example: last_backup 1,000,000 and now 1,300,000
        // gives 300,000, which is under the gap, so it returns.
        if (now - last < idleTime) return
        val list = NoteDao.getNotes()
        if (list.size <= 0)
            return
        val tipFolderName = app.getString(R.string.tip_folder)
        var hasNoteOutsideTipFolder = false
        list.forEach {
            if (it?.folderId != null) {
                val folder = NoteDao.getFolderById(it.folderId)
                if (folder.name != tipFolderName) {
                    hasNoteOutsideTipFolder = true
                }
            }
        }
        if (!hasNoteOutsideTipFolder)
            return
        //判断文件长度，防止重复备份
        val lastFile = FileUtils.getNoteDocumentFile()?.listFiles()?.find { it.name?.startsWith("autoBackup") == true }
        val lastFileLength = lastFile?.length()
        val newZip = createBackupZip(list, "autoBackup_${SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())}")
        val newZipFile = DocumentFile.fromSingleUri(AppIns.getApp(), newZip)
        val newZipLength = newZipFile?.length()
        if (newZipLength != null && newZipLength == lastFileLength) {
            //删除新生成的文件
            newZipFile?.delete()
            return
        }
        SpUtils.save("last_backup", System.currentTimeMillis())

        try {
            FileUtils.getNoteDocumentFile()?.let {
                val files = mutableListOf<DocumentFile>()
                it.listFiles().forEach { file ->
                    if (file.name?.startsWith("autoBackup") == true) {
                        files.add(file)
                    }
                }
                val limit = SpUtils.get("BACKUP_FILE_LIMIT", 15)
                if (files.size > limit) {
                    //删除多余的文件
                    if (files.size > 1) {
                        // Names end in yyyyMMdd_HHmmss, so name order is time order and the oldest
                        // files come first.
                        files.sortBy { it.name }
                    }
                    // Deletes the oldest surplus. Example: 18 files with limit 15 removes the
                    // first 3.
                    val delete = files.size - limit
                    for (i in 0 until delete) {
                        files[i].delete()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 设置文件夹列表
     */
    fun setFolderList(newFolderList: List<Folder?>) {
        // findFolder reads only this list, so folder lookups reflect whatever list was passed here
        // last.
        folderList = newFolderList
    }
}
