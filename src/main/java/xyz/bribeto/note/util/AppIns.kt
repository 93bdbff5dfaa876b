package xyz.bribeto.note.util

import xyz.bribeto.note.NoteApp

object AppIns {
    /**
     * The app instance is fetched on first use and then reused for every later call.
     */
    private val appLazy = lazy { createApp() }

    private fun createApp(): NoteApp = NoteApp.app

    fun getApp(): NoteApp = appLazy.value
}
