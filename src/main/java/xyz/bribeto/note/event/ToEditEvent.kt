package xyz.bribeto.note.event

/**
 * 跳转到编辑页
 */
data class ToEditEvent(val noteId: String?)
