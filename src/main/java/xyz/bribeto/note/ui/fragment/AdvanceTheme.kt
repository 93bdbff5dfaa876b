/*
 * Pairs a theme id, which AdvanceThemeAdapter resolves colours against, with two strings.
 */
package xyz.bribeto.note.ui.fragment

data class AdvanceTheme(
        val theme: Int,
        val themeStr: String,
        val currentThemeStr: String
)
