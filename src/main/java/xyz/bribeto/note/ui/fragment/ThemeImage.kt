/*
 * Pairs an image source with the theme key it belongs to.
 */
package xyz.bribeto.note.ui.fragment

class ThemeImage(val img: String, val themeKey: String)
