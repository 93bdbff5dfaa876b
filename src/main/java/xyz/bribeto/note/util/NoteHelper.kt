package xyz.bribeto.note.util

import android.net.Uri

import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.model.Note

fun Note.splitImages(): List<String>? {
    val images = this.images
    // Null or blank gives null, not an empty list, so callers must check for null.
    if (images.isNullOrBlank()) return null

    // Only entries starting with "http" are URI-decoded; local paths pass through unchanged.
    return images.split("|").map { image ->
        if (image.startsWith("http")) {
            Uri.decode(image)
        } else {
            image
        }
    }
}

fun countVisibleChars(s: String?): Int {
    val n = s ?: return 0
    var count = 0
    for (ch in n) {
        // Newlines, spaces, zero-width spaces and ideographic spaces are not counted, so "a b\n"
        // gives 2.
        if (ch == '\n' || ch == ' ' || ch == Constants.ZERO_WIDTH_SPACE || ch == Constants.IDEOGRAPHIC_SPACE) continue
        count++
    }
    return count
}
