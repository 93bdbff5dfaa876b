package xyz.bribeto.note.util

/**
 * A null id gives "notes/null.txt".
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
