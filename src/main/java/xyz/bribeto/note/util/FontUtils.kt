/*
 * Swaps the app's default fonts at runtime. applyFontFromPath first checks that the font file
 * exists, is non-empty and is readable, builds a Typeface from it and passes it to setSystemFont.
 * setSystemFont uses reflection to overwrite the static font fields and the family-name map inside
 * Typeface. Every exception is caught and printed, so neither function throws to its caller.
 */
package xyz.bribeto.note.util

import android.graphics.Typeface

import java.io.File

fun setSystemFont(newTypeface: Typeface) {
    try {
        val fontFields = arrayOf("DEFAULT", "DEFAULT_BOLD", "MONOSPACE", "SERIF", "SANS_SERIF")
        for (field in fontFields) {
            // Each field gets its own try, so a field that is missing on the running platform does
            // not stop the others from being replaced.
            try {
                val staticField = Typeface::class.java.getDeclaredField(field)
                staticField.isAccessible = true
                staticField.set(null, newTypeface)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val sSystemFontMap = HashMap<String, Typeface>()
        sSystemFontMap["sans-serif"] = newTypeface
        sSystemFontMap["sans-serif-light"] = newTypeface
        sSystemFontMap["sans-serif-medium"] = newTypeface
        try {
            val sSystemFontMapField = Typeface::class.java.getDeclaredField("sSystemFontMap")
            sSystemFontMapField.isAccessible = true
            sSystemFontMapField.set(null, sSystemFontMap)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun applyFontFromPath(filePath: String) {
    try {
        val file = File(filePath)
        if (file.exists() && file.length() > 0 && file.canRead()) {
            val newTypeface = Typeface.createFromFile(file)
            setSystemFont(newTypeface)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
