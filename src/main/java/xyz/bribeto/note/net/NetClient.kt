package xyz.bribeto.note.net

import com.google.gson.Gson
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import xyz.bribeto.note.ui.fragment.UpdateBean
import xyz.bribeto.note.util.FileUtils

/**
 * Blocking HTTP calls; run them off the main thread.
 */
object NetClient {
    private const val UPDATE_URL = "https://notes.example/note-help/update/version.json"

    /**
     * One shared client, so all calls reuse its connection pool.
     */
    private val client = OkHttpClient()

    /** The body of a successful GET; throws IOException otherwise. */
    fun httpGet(url: String): String {
        val request = Request.Builder().url(url).get().build()
        // use closes the response on every path, the throw included, and so releases the
        // connection.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            return response.body!!.string()
        }
    }

    /** Saves the body of a GET to [path]; false (and nothing written) on any failure. */
    fun downloadFile(url: String?, path: String): Boolean {
        if (url.isNullOrBlank()) return false
        return try {
            val request = Request.Builder().url(url).get().build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return false
                FileUtils.copyStreamToFile(response.body!!.byteStream(), path)
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Removes a partly written file so that a failed download leaves nothing behind.
            File(path).delete()
            false
        }
    }

    /** The update info published at UPDATE_URL, or null when it can't be fetched or read. */
    fun fetchUpdateInfo(): UpdateBean? {
        return try {
            Gson().fromJson(httpGet(UPDATE_URL), UpdateBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
