package xyz.bribeto.note.ui.fragment

import androidx.documentfile.provider.DocumentFile

/**
 * Represents a backup file with metadata.
 */
data class BackupFile(
    val file: DocumentFile,
    val name: String,
    val noteCount: Int,
    val imageCount: Int
)
