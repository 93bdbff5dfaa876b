package xyz.bribeto.note.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import xyz.bribeto.note.databinding.ItemBackupFileBinding

/**
 * ViewHolder for backup file list items.
 */
class BackFileViewHolder(val binding: ItemBackupFileBinding) : RecyclerView.ViewHolder(binding.root)
