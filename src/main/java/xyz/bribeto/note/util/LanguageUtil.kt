/*
 * Picks the app locale from the stored language preference and writes it into a context's resource
 * configuration.
 */
package xyz.bribeto.note.util

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics

import java.util.Locale

import xyz.bribeto.note.NoteApp

object LanguageUtil {
    fun currentLocale(): Locale {
        val config = NoteApp.app.resources.configuration
        var locale: Locale? = config.locale
        // Only the three listed preference values override the locale. An empty or any other value
        // keeps the locale already in the app's configuration.
        when (SpUtils.get("language", "")) {
            "language_us" -> locale = Locale.ENGLISH
            "language_jp" -> locale = Locale.JAPANESE
            "language_zh" -> locale = Locale.SIMPLIFIED_CHINESE
        }
        return locale!!
    }

    fun applyLocale(context: Context) {
        val resources = context.resources
        val config: Configuration = resources.configuration
        val dm: DisplayMetrics = resources.displayMetrics
        config.locale = currentLocale()
        resources.updateConfiguration(config, dm)
    }
}
