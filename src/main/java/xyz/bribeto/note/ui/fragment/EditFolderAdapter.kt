/*
 * Shows a fixed list of folders as rows with each folder's name and note count, for an editing
 * screen where rows can be dragged and renamed. Pressing a row's drag handle starts a drag through
 * the supplied ItemTouchHelper. The edit icon opens the rename dialog for the folder at the row's
 * current position. After a rename, the optional callback runs. The adapter itself never changes
 * the list.
 */
package xyz.bribeto.note.ui.fragment

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.mad.minimalnote.R
import xyz.bribeto.note.databinding.ItemFolderInEditBinding
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.util.NoteHelper

class EditFolderAdapter(
    private val touchHelper: ItemTouchHelper,
    private val data: List<Folder>,
    private val callback: (() -> Unit)?
) : RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<TextView>(R.id.tv_folder_name).text = item.name
        // The label is built inline, so a count of 3 shows "3 notes".
        holder.itemView.findViewById<TextView>(R.id.tv_count).text = "${item.noteCount} notes"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFolderInEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val itemView = binding.root

        // A bare holder is enough because binding looks views up through itemView and the click
        // handlers use the binding captured here.
        val holder = object : ViewHolder(itemView) {
        }

        binding.ivDrag.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // The drag starts as soon as the finger touches the handle, and returning false
                // leaves the touch event unconsumed.
                touchHelper.startDrag(holder)
            }
            false
        }

        binding.ivEdit.setOnClickListener {
            // The position is read at click time because the item may have moved since binding;
            // during a layout pass it can be NO_POSITION, which finds no folder, so the tap does
            // nothing.
            val folder = data.getOrNull(holder.bindingAdapterPosition) ?: return@setOnClickListener
            // The callback is invoked only from the dialog's completion lambda, and a null
            // callback means nothing further happens after the rename.
            NoteHelper.showRenameFolderDialog(holder.itemView.context, folder) {
                callback?.invoke()
            }
        }
        return holder

    }
}
