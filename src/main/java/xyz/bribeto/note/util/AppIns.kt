package xyz.bribeto.note.util

import xyz.bribeto.note.NoteApp

object AppIns {
    /**
     * The app instance is read on every call: a host may create the app more than once in one
     * process (Robolectric does, once per test), and a cached instance would then be a dead one.
     */
    private fun currentApp(): NoteApp = NoteApp.app

    fun getApp(): NoteApp = currentApp()
}
