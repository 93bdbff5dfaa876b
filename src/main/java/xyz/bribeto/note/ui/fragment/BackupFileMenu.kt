package xyz.bribeto.note.ui.fragment

import android.graphics.drawable.Drawable

/**
 * Data class representing a menu item for backup file actions.
 */
data class BackupFileMenu(
    val title: String,
    val icon: Drawable,
    val showDivider: Boolean
)
