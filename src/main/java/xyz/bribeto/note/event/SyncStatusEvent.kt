/*
 * Carries an integer sync status and an optional message as an event.
 */
package xyz.bribeto.note.event

data class SyncStatusEvent(val status: Int, val msg: String?)
