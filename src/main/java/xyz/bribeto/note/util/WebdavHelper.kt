/*
 * Two-way sync of notes, folders and images with a WebDAV server, plus the path and tag-scanning
 * helpers it uses. sync copies connection settings into the object's fields and downloads
 * meta.json. It then applies local deletions, fetches images the server lists but the device
 * lacks, and merges folders and notes by updatedAt. Finally it uploads what the metadata lacks and
 * writes meta.json back. Each request helper builds its own OkHttp client, and getServerFile
 * reports any 4xx as "-1" so callers can tell a missing file from a failed request.
 */
package xyz.bribeto.note.util

import com.mad.minimalnote.R
import java.io.File
import java.io.IOException
import java.util.regex.Pattern
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.event.RefreshNoteListEvent
import xyz.bribeto.note.event.SyncStatusEvent
import xyz.bribeto.note.extentions.copyStreamToFile
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.wrapper.EventBusWrapper

/**
 * Path relative to dataUrl. A null id yields "notes/null.txt" through the string template.
 */
fun noteFilePath(objectId: String?): String = "notes/$objectId.txt"

fun resourcePath(fileName: String?): String = "res/$fileName"

fun String.normalizeBaseUrl(): String {
    val url = this
    if (url.isNotBlank()) {
        val sb = StringBuilder()
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            sb.append("https://")
        }
        sb.append(url)
        if (!url.endsWith("/")) {
            sb.append("/")
        }
        return sb.toString()
    }
    return url
}

object WebdavHelper {

  /**
   * sync copies these from preferences before each run, and every request helper reads them from
   * here.
   */
  var baseUrl: String = ""
  var username: String = ""
  var password: String = ""
  var dataUrl = ""
  val dataDir = "hnote-data-v2/"

  /**
   * Makes a second sync call return at once while a sync is running.
   */
  private var syncing = false
  /**
   * Downloads path from dataUrl into the external cache folder at the same relative path and
   * returns that local path. A path that would resolve outside the cache folder, such as "../x",
   * is refused with null before any request.
   */
  private fun getServerFile(path: String): String? {
    try {
      EventBusWrapper.post(SyncStatusEvent(1, "获取:$path"))
      val externalCacheDir = NoteApp.app.externalCacheDir
      val newFilePath = "${externalCacheDir?.absolutePath}/$path"
      if (!isInsideDir(File("${externalCacheDir?.absolutePath}"), File(newFilePath))) {
        return null
      }
      val request = Request.Builder()
          .url(dataUrl + path)
          .get()
          .build()
      // The authenticator runs only after the server challenges a request. It resends the request
      // with Basic credentials and a Depth header. Every request helper repeats this client setup.
      val client = OkHttpClient.Builder()
          .authenticator { route, response ->
            val credential = Credentials.basic(username, password)
            return@authenticator response.request
                .newBuilder()
                .header("Authorization", credential)
                .header("Depth", "1")
                .build()
          }
          .build()

      val response = client.newCall(request).execute()
      if (response.isSuccessful) {
        response.body!!.byteStream().copyStreamToFile(newFilePath)
        return newFilePath
      }

      println("LLogs:$response")
      // Any 4xx status, such as 404, is reported as "-1" for not found; other failures give null.
      if (response.code in 400..499) {
        // 不存在
        return "-1"
      }

      return null
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return null
  }

  /**
   * Compares canonical paths, which resolve ".." and symbolic links. The separator in the prefix
   * test keeps a sibling such as /cache2 from matching /cache, and an IOException counts as
   * outside.
   */
  private fun isInsideDir(baseDir: File, target: File): Boolean {
    return try {
      val basePath = baseDir.canonicalPath
      val targetPath = target.canonicalPath
      targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    } catch (e: IOException) {
      false
    }
  }

  /**
   * Returns true only for a 2xx response; errors and exceptions give false.
   */
  private fun deleteServerFile(path: String): Boolean {
    try {
      EventBusWrapper.post(SyncStatusEvent(2, "删除:$path"))
      val request = Request.Builder()
          .url(dataUrl + path)
          .delete()
          .build()
      val client = OkHttpClient.Builder()
          .authenticator { route, response ->
            val credential = Credentials.basic(username, password)
            return@authenticator response.request
                .newBuilder()
                .header("Authorization", credential)
                .header("Depth", "1")
                .build()
          }
          .build()

      val response = client.newCall(request).execute()
      val isSuccess = response.isSuccessful
      if (!isSuccess) {
        println("LLogs:$response")
      }
      return isSuccess
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return false
  }


  /**
   * Every upload is labeled application/zip. A missing or empty local file returns false without
   * sending a request.
   */
  private fun putServerFile(path: String, filePath: String): Boolean {
    try {
      EventBusWrapper.post(SyncStatusEvent(2, "更新:$path"))
      val file = File(filePath)
      if (!file.exists() || file.length() <= 0) {
        return false
      }
      val request = Request.Builder()
          .url(dataUrl + path)
          .put(RequestBody.create("application/zip".toMediaTypeOrNull(), file))
          .build()
      val client = OkHttpClient.Builder()
          .authenticator { route, response ->
            val credential = Credentials.basic(username, password)
            return@authenticator response.request
                .newBuilder()
                .header("Authorization", credential)
                .header("Depth", "1")
                .build()
          }
          .build()

      val response = client.newCall(request).execute()
      val isSuccess = response.isSuccessful
      if (!isSuccess) {
        println("LLogs:$response")
      }
      return isSuccess
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return false
  }

  /**
   * Returns the meta.json text, or "{}" when the server has none and the data folder exists or was
   * just created. In that case the notes and res subfolders are also requested, and their results
   * are not checked. Returns "" when the folder cannot be created and null on any other failure;
   * sync treats null and blank alike.
   */
  fun downloadMeta(): String? {
    try {
      val metaPath = getServerFile("meta.json")
      if (metaPath != null) {
        if (metaPath == "-1") {
          return if (createServerDir(dataDir)) {
            createServerDir(dataDir + "notes")
            createServerDir(dataDir + "res")
            "{}"
          } else {
            ""
          }
        }
        return File(metaPath).readText()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  /**
   * Paths here are relative to baseUrl, not dataUrl, so callers include dataDir. A path that
   * already answers GET counts as created; otherwise MKCOL is sent. Exceptions are not caught here
   * and reach downloadMeta's handler.
   */
  private fun createServerDir(path: String): Boolean {
    val url = baseUrl + path
    if (checkServerPath(path)) return true
    val request = Request.Builder()
        .url(url)
        .method("MKCOL", null)
        .build()
    val client = OkHttpClient.Builder()
        .authenticator { route, response ->
          val credential = Credentials.basic(username, password)
          return@authenticator response.request
              .newBuilder()
              .header("Authorization", credential)
              .header("Depth", "1")
              .build()
        }
        .build()
    val response = client.newCall(request).execute()
    val isSuccess = response.isSuccessful
    if (!isSuccess) {
      println("LLogs:$response")
    }
    return isSuccess
  }

  private fun checkServerPath(path: String): Boolean {
    try {
      val url = baseUrl + path
      val request = Request.Builder()
          .url(url)
          .get()
          .build()
      val client = OkHttpClient.Builder()
          .authenticator { route, response ->
            val credential = Credentials.basic(username, password)
            return@authenticator response.request
                .newBuilder()
                .header("Authorization", credential)
                .header("Depth", "1")
                .build()
          }
          .build()
      val response = client.newCall(request).execute()
      val isSuccess = response.isSuccessful
      if (!isSuccess) {
        println("LLogs:$response")
      }
      return isSuccess
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return false
  }

  /**
   * Reads preferences through the getters on each call, not the fields that sync fills.
   */
  fun isWebdavConfigured() =
      webdavPwd.isNotEmpty() &&
          webdavUrl.isNotEmpty() &&
          webdavUsername.isNotEmpty()

  /**
   * Runs on the calling thread, and every request blocks it. Settings are copied before
   * isWebdavConfigured is checked, and the syncing guard is set only after both early checks pass.
   */
  fun sync() {
    if (!OSUtils.isNetworkConnected()) {
      ToastUtils.showShort(R.string.toast_sync_data_net_fail)
      return
    }
    baseUrl = webdavUrl
    username = webdavUsername
    password = webdavPwd
    dataUrl = baseUrl + dataDir
    if (!isWebdavConfigured()) {
      ToastUtils.showShort(R.string.tip_webdav_not_config)
      return
    }
    if (syncing) return
    syncing = true

    EventBusWrapper.post(SyncStatusEvent(0, "开始同步"))

    val metaJson = downloadMeta()
    if (metaJson == null || metaJson.isBlank()) {
      EventBusWrapper.post(SyncStatusEvent(2, "无法连接服务器，请检查配置"))
      syncing = false
      return
    }
    // Unparseable meta falls back to an empty Meta, so the server is then treated as holding
    // nothing.
    val meta = try {
      JsonUtils.fromJson(metaJson, Meta::class.java)
    } catch (e: Exception) {
      e.printStackTrace()
      Meta()
    }
    // Drops entries without ids, including ones Gson left null, before any matching.
    meta.notes.removeAll { it.objectId.isNullOrEmpty() }
    meta.folders.removeAll { it.objectId.isNullOrEmpty() }

    // 删除数据处理
    val deletedNotes = NoteDao.getDeletedNotePreviews(10000)
    // For each locally deleted note that meta lists, sync deletes its text file, then deletes and
    // unlists each image it references that meta.res lists. The note is then removed from meta.
    for (deletedNote in deletedNotes) {
      meta.notes.find { it.objectId == deletedNote.objectId }?.apply {
        //删除服务器记录
        val noteFilePath = noteFilePath(deletedNote.objectId)
        deleteServerFile(noteFilePath)
        val refResName = filterReferencedResNames(deletedNote.detail, meta.res)
        refResName?.forEach {
          //删除资源文件
          deleteServerFile(resourcePath(it))
          meta.res.removeAll { resName -> resName == it }
        }
        meta.notes.remove(this)
      }
    }

    // 同步资源文件
    val missingResFiles = ArrayList<String>()
    // A missing image folder reads as empty, so every listed resource counts as missing.
    val files = File(FileUtils.getImageDir()).listFiles() ?: emptyArray()
    for (resFileName in meta.res) {
      val existsLocally = files.any { it.name == resFileName }
      if (!existsLocally) {
        missingResFiles.add(resFileName)
      }
    }
    val imageCachePath = FileUtils.getImageDir()
    for (resFilename in missingResFiles) {
      val targetFile = File(imageCachePath, resFilename)
      // Names that would resolve outside the image folder are skipped.
      if (!isInsideDir(File(imageCachePath), targetFile)) {
        continue
      }
      val fetchedPath = getServerFile(resourcePath(resFilename))
      if (fetchedPath != null) {
        // A 4xx means the server no longer has the file, so it is unlisted. A null result leaves
        // it listed for a later sync.
        if (fetchedPath == "-1") {
          //移除文件
          meta.res.removeAll { resName -> resName == resFilename }
          continue
        }
        File(fetchedPath).copyTo(
            targetFile
        )
      }
    }


    // 同步文件夹处理
    val deletedFolders = NoteDao.getDeletedFolders()
    for (deletedFolder in deletedFolders) {
      meta.folders.find { deletedFolder.folderId == it.objectId }?.apply {
        meta.folders.remove(this)
      }
    }
    val allFolders = NoteDao.getAllFolders() ?: ArrayList()
    // A meta folder unknown by id is adopted by a local folder of the same name: the meta folder
    // and its notes move to the local id. With no name match, a local folder is created. For a
    // folder known by id, the newer updatedAt wins in either direction, and equal times change
    // nothing.
    for (metaFolder in meta.folders) {
      val thisFolder = allFolders.find { metaFolder.objectId == it.objectId }
      if (thisFolder == null) {
        val thatFolder = allFolders.find { metaFolder.name == it.name }
        if (thatFolder == null) {
          NoteDao.saveOrUpdateFolder(Folder.newFolder(metaFolder.objectId, metaFolder.name, metaFolder.position))
        } else {
          val oldFolderId = metaFolder.objectId
          val currentFolderId = thatFolder.objectId
          metaFolder.objectId = currentFolderId
          meta.notes.filter { it.folderId == oldFolderId }
              .forEach { it.folderId = currentFolderId }
        }
      } else {
        if (thisFolder.updatedAt > metaFolder.updatedAt) {
          metaFolder.copyFromFolder(thisFolder)
        } else if (thisFolder.updatedAt < metaFolder.updatedAt) {
          thisFolder.copyFromMetaFolder(metaFolder)
          NoteDao.saveOrUpdateFolder(thisFolder)
        }
      }
    }

    for (folder in allFolders) {
      val inMeta = meta.folders.any { folder.objectId == it.objectId }
      if (!inMeta) {
        MetaFolder().apply {
          copyFromFolder(folder)
          meta.folders.add(this)
        }
      }
    }

    // 同步记录处理
    val allNotes = NoteDao.getRecentNotes(10000)
    for (metaNote in meta.notes) {
      val thisNote = allNotes.find { metaNote.objectId == it.objectId }
      val noteFilePath = noteFilePath(metaNote.objectId)
      // For a note only on the server, the text is downloaded and saved as a new local note with
      // the meta flags. A 4xx blanks the meta id so saveMeta drops the entry, and null skips it
      // for now. Blank text is stored as null detail.
      if (thisNote == null) {
        val newNoteFilePath = getServerFile(noteFilePath)
        if (newNoteFilePath != null) {
          if (newNoteFilePath == "-1") {
            //移除记录
            metaNote.objectId = ""
            continue
          }
          val noteContent = File(newNoteFilePath).readText()
          val note = NoteUtils.createNote(if (noteContent.isBlank()) null else noteContent)
          note.objectId = metaNote.objectId
          note.copyFromMetaNote(metaNote)
          NoteDao.saveOrUpdateNote(note)
        }
      } else {
        // If the local note is newer, its detail is written to the cache copy, uploaded and copied
        // into meta. If the remote one is newer, the local version goes to history before it is
        // overwritten. Equal times do nothing.
        if (thisNote.updatedAt > metaNote.updatedAt) {
          // 本地优先
          val externalCacheDir = NoteApp.app.externalCacheDir
          val oldFilePath = "${externalCacheDir?.absolutePath}/$noteFilePath"
          FileUtils.writeTextToFile(thisNote.detail, oldFilePath)
          putServerFile(noteFilePath, oldFilePath)
          metaNote.copyFromNote(thisNote)
        } else if (thisNote.updatedAt < metaNote.updatedAt) {
          // 远程优先
          NoteDao.addHistory(thisNote)
          val newNoteFilePath = getServerFile(noteFilePath)
          if (newNoteFilePath != null) {
            if (newNoteFilePath == "-1") {
              //移除记录
              metaNote.objectId = ""
              continue
            }
            val noteContent = File(newNoteFilePath).readText()
            thisNote.detail = if (noteContent.isBlank()) null else noteContent
            thisNote.summary = NoteUtils.getSummary(thisNote.detail)
            thisNote.copyFromMetaNote(metaNote)
            NoteDao.saveOrUpdateNote(thisNote)
          }
        }
      }
    }

    val needUploadResFiles = ArrayList<File>()
    // A note already in meta is not uploaded here; local edits reach the server only through the
    // updatedAt comparison above.
    for (note in allNotes) {
      val inMeta = meta.notes.any { it.objectId == note.objectId }
      if (!inMeta && note.status == Note.NORMAL && meta.updateAt > 0) {
        // Synced before and gone from a server that has been synced since: deleted on another
        // device, so it goes to the trash here too (restored from there, it is uploaded again).
        note.deleted = true
        note.status = Note.NEW
        NoteDao.saveOrUpdateNote(note)
        continue
      }
      if (!inMeta) {
        MetaNote().apply {
          objectId = note.objectId
          copyFromNote(note)
          meta.notes.add(this)
          val noteFilePath = noteFilePath(note.objectId)
          val externalCacheDir = NoteApp.app.externalCacheDir
          val oldFilePath = "${externalCacheDir?.absolutePath}/$noteFilePath"
          FileUtils.writeTextToFile(note.detail, oldFilePath)
          putServerFile(noteFilePath, oldFilePath)
        }
      }
      // Collects each kept note's local images whose names meta.res does not list yet.
      getLocalImageFiles(note.detail, meta.res)?.forEach {
        needUploadResFiles.add(it)
      }
    }

    // 上传资源文件
    for (file in needUploadResFiles) {
      val resFilePath = resourcePath(file.name)
      putServerFile(resFilePath, file.absolutePath)
      meta.res.add(file.name)
    }

    // 保存并上传meta
    saveMeta(metaJson, meta)
    //finish
    NoteDao.clearDeletedFolders()
    // Deleted-folder records and note statuses are reset only after meta has been saved. The early
    // failure return skips both.
    NoteDao.resetNoteStatus()

    EventBusWrapper.post(SyncStatusEvent(2, "完成同步"))
    EventBusWrapper.post(RefreshNoteListEvent())
    syncing = false
  }

  /**
   * Drops notes with blank ids, then any folder that no remaining note uses, so empty folders are
   * not kept in meta. If the JSON equals the downloaded text exactly, nothing is uploaded and
   * updateAt stays. Any difference, even formatting, sets updateAt to now before writing and
   * uploading. Example: a fresh server returns "{}", which never equals Gson's output for a Meta.
   */
  private fun saveMeta(oldMeta: String, meta: Meta) {
    meta.notes.removeAll { it.objectId.isNullOrEmpty() }
    for (item in meta.folders) {
      val hasNotes = meta.notes.any { it.folderId == item.objectId }
      if (!hasNotes) {
        item.objectId = null
      }
    }
    meta.folders.removeAll { it.objectId.isNullOrEmpty() }
    val externalCacheDir = NoteApp.app.externalCacheDir
    val newMetaPath = "${externalCacheDir?.absolutePath}/meta.json"

    if (JsonUtils.toJson(meta) == oldMeta) {
      return
    } else {
      meta.updateAt = System.currentTimeMillis()
    }

    FileUtils.writeTextToFile(
        JsonUtils.toJson(meta),
        newMetaPath
    )
    putServerFile("meta.json", newMetaPath)
  }

  /**
   * Returns names from image tags that are not http or https URLs and are listed in metaFiles;
   * null or empty text gives null. The lazy groups stop at the first delimiter, so the name runs
   * up to the next ">". Example: <image w=1 h=2 describe=x name=a.png> gives a.png.
   */
  private fun filterReferencedResNames(text: String?, metaFiles: ArrayList<String>): List<String>? {
    if (text == null || text.isEmpty()) return null
    val list = ArrayList<String>()
    val pattern = Pattern.compile("<image w=.*? h=.*? describe=.*? name=(.*?)>")
    val matcher = pattern.matcher(text)
    while (matcher.find()) {
      val resName = matcher.group(1)
      if (resName != null
          && !resName.startsWith("http://")
          && !resName.startsWith("https://")
      ) {
        val listed = metaFiles.any { it == resName }
        if (listed) {
          list.add(resName)
        }
      }
    }
    return list
  }

  /**
   * Same tag scan, but returns existing local files for names that metaFiles does not list; null
   * or empty text gives null. An empty metaFiles returns every existing local image the text
   * references.
   */
  fun getLocalImageFiles(text: String?, metaFiles: MutableList<String>): List<File>? {
    if (text == null || text.isEmpty()) return null
    val imageFiles = ArrayList<File>()
    val pattern = Pattern.compile("<image w=.*? h=.*? describe=.*? name=(.*?)>")
    val matcher = pattern.matcher(text)
    while (matcher.find()) {
      val resName = matcher.group(1)
      if (resName != null
          && !resName.startsWith("http://")
          && !resName.startsWith("https://")
      ) {
        val listed = metaFiles.any { it == resName }
        if (!listed) {
          val resFile = File(FileUtils.resolveImagePath(resName))
          if (resFile.exists()) {
            imageFiles.add(resFile)
          }
        }
      }
    }

    return imageFiles
  }

  /**
   * Read from preferences on every access; the URL is normalized when read.
   */
  val webdavUsername: String
    get() = SpUtils.get("webdav_username", "")
  val webdavPwd: String
    get() = SpUtils.get("webdav_pwd", "")
  val webdavUrl: String
    get() = SpUtils.get("webdav_url", "").normalizeBaseUrl()

}
