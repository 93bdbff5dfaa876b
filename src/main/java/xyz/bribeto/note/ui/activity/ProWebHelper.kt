/*
 * Keeps the pro feature page as an HTML file in the app cache and refreshes it from a remote
 * version record. updateContent reads a version and an archive URL on IO. When the stored version
 * is older or the page file is missing, it downloads the archive, unzips it beside the page folder
 * and stores the new version. loadInto points a WebView at the file URL.
 */
package xyz.bribeto.note.ui.activity

import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.net.NetClient
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.SpUtils

object ProWebHelper {
    val VERSION_KEY = "pro_version"

    fun getFileUrl(): String{
        return "file://${getProFile().absolutePath}"
    }

    @JvmStatic
    fun getProFile(): File {
        val rootCacheDir = NoteApp.app.externalCacheDir ?: NoteApp.app.cacheDir
        // The path is <cache>/pro/pr_files/pro.html; mkdirs creates only the folders, not the
        // file.
        var file = File("${rootCacheDir.absolutePath}/pro/pr_files/pro.html")
        if(file.exists().not()){
            file.parentFile?.mkdirs()
        }
        return file
    }

    fun loadInto(webView: WebView?){
        val url = getFileUrl()
        webView?.loadUrl(url)
    }

    fun updateContent(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val result = NetClient.httpGet("https://notes.example/note-help/pro-content/version.json")
                val res = JSONObject(result).optJSONObject("data")
                val version = res.optInt("version")
                val url = res.optString("url","")
                if(url.isNotBlank()) {
                    // The stored version defaults to 0, so the first run downloads whenever the
                    // remote version is above 0.
                    if ((SpUtils.get(VERSION_KEY, 0) as Int) < version || !getProFile().exists()) {
                        // parent is <cache>/pro, so the archive goes to <cache>/pro/tmp and
                        // unpacks into <cache>/pro.
                        val parent = getProFile().parentFile?.parent
                        val tmpFile = File(parent, "tmp")
                        val tmpFilePath = tmpFile.absolutePath
                        NetClient.downloadFile(url, tmpFilePath)
                        // A file of 100 bytes or less is taken as a failed download; the version
                        // is not saved, so the next call tries again.
                        if (tmpFile.length() > 100) {
                            FileUtils.unzipFile(tmpFile.absolutePath, parent)
                            SpUtils.save(VERSION_KEY, version)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
