package xyz.bribeto.note.net

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Stand-in for the maker's web servers, which can't be had: update info, the pro page content, the
 * font list with its fonts, and the help and privacy pages. It serves the files of [root] by
 * request path (https://notes.example/note-help/fonts/fontlist.json is root/note-help/fonts/
 * fontlist.json, a folder its index.html), on any host name, over HTTPS on port 443 and HTTP on
 * port 80 of the loopback address; a missing file is a 404. A run fills [root] and points the
 * app's host names here with the JVM's jdk.net.hosts.file (stubs/hosts) and trusts the key in
 * [keyStore] (PKCS12, made by keytool) through javax.net.ssl.trustStore; pom.xml does both.
 */
class MakerWebServer(private val root: File, keyStore: File, password: CharArray) : Closeable {

    private val https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0)
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0)

    init {
        val keys = KeyStore.getInstance("PKCS12")
        keyStore.inputStream().use { keys.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keyManagers.init(keys, password)
        val tls = SSLContext.getInstance("TLS")
        tls.init(keyManagers.keyManagers, null, null)
        https.httpsConfigurator = HttpsConfigurator(tls)
        for (server in listOf(https, http)) {
            server.createContext("/") { serve(it) }
            server.start()
        }
    }

    private fun serve(exchange: HttpExchange) {
        exchange.use {
            var file = File(root, it.requestURI.path)
            if (file.isDirectory) file = File(file, "index.html")
            if (!file.isFile) {
                it.sendResponseHeaders(404, -1)
                return
            }
            val type = when (file.extension) {
                "json" -> "application/json"
                "html" -> "text/html; charset=utf-8"
                else -> "application/octet-stream"
            }
            it.responseHeaders.add("Content-Type", type)
            it.sendResponseHeaders(200, file.length())
            file.inputStream().use { input -> input.copyTo(it.responseBody) }
        }
    }

    override fun close() {
        https.stop(0)
        http.stop(0)
    }

    companion object {
        /** Serves until stopped: arguments root folder, key store, key store password. */
        @JvmStatic
        fun main(args: Array<String>) {
            MakerWebServer(File(args[0]), File(args[1]), args[2].toCharArray())
        }
    }
}
