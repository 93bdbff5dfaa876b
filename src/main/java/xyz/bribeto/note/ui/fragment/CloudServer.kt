/*
 * A sync backend that CloudFragment's sync button starts through startSync.
 */
package xyz.bribeto.note.ui.fragment

interface CloudServer {
    fun startSync()
}
