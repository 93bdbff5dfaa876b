package xyz.bribeto.note.ui.adapter

import android.util.SparseBooleanArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.bribeto.note.model.Note
import xyz.bribeto.note.ui.viewholder.BaseItemViewHolder
import xyz.bribeto.note.ui.viewholder.CardItemViewHolder
import xyz.bribeto.note.ui.viewholder.DailyItemViewHolder
import xyz.bribeto.note.ui.viewholder.GridItemViewHolder
import xyz.bribeto.note.ui.viewholder.MdItemViewHolder
import xyz.bribeto.note.ui.viewholder.MiNoteItemViewHolder
import xyz.bribeto.note.ui.viewholder.NormalItemViewHolder
import xyz.bribeto.note.ui.viewholder.SmartisanItemViewHolder
import xyz.bribeto.note.ui.viewholder.SummaryItemViewHolder
import xyz.bribeto.note.ui.viewholder.WpsItemViewHolder
import xyz.bribeto.note.util.SpUtils

/**
 * Adapter of the main note list. It shows the caller's own list object, so the caller changes the
 * list and then notifies. The row style follows the "layout_type" setting; selection marks are kept
 * by adapter position.
 */
class NoteAdapter private constructor(private val notes: MutableList<Note>) :
    RecyclerView.Adapter<BaseItemViewHolder<Note>>() {

    /** Positions marked in multi-select mode; a cleared position may stay as a false entry. */
    val selectedItems: SparseBooleanArray? = SparseBooleanArray()

    /**
     * Counts only true entries, because a cleared position stays in the array as false.
     */
    val selectedCount: Int
        get() {
            val selected = selectedItems ?: return 0
            var count = 0
            for (i in 0 until selected.size()) {
                if (selected.valueAt(i)) count++
            }
            return count
        }

    private var onItemClickListener: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        onItemLongClickListener = listener
    }

    fun toggleSelected(pos: Int) {
        // A position with no entry counts as unselected, so the first toggle selects it.
        setSelected(pos, selectedItems?.get(pos) != true)
    }

    fun setSelected(pos: Int, selected: Boolean) {
        selectedItems?.put(pos, selected)
        // Rebinds just this row so its mark follows the new state.
        notifyItemChanged(pos)
    }

    override fun getItemCount(): Int = notes.size

    /**
     * layout_type values: 0 normal, 1 grid, 2 smartisan, 3 wps, 4 md, 5 minote, 6 card, 7 daily,
     * 8 summary; 9 (bear) has no row of its own and shows the normal row.
     */
    override fun getItemViewType(position: Int): Int = SpUtils.get("layout_type", 0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<Note> {
        val holder: BaseItemViewHolder<Note> = when (viewType) {
            1 -> GridItemViewHolder.create(parent)
            2 -> SmartisanItemViewHolder.create(parent)
            3 -> WpsItemViewHolder.create(parent)
            4 -> MdItemViewHolder.create(parent)
            5 -> MiNoteItemViewHolder.create(parent)
            6 -> CardItemViewHolder.create(parent)
            7 -> DailyItemViewHolder.create(parent)
            8 -> SummaryItemViewHolder.create(parent)
            else -> NormalItemViewHolder.create(parent)
        }
        // The position is read at click time, since rows move when the list changes.
        holder.contentView.setOnClickListener { v ->
            val pos = holder.bindingAdapterPosition
            // A row that is being removed or not yet laid out has no position; the click is
            // dropped.
            if (pos != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(v, pos)
        }
        holder.contentView.setOnLongClickListener { v ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemLongClickListener?.onItemLongClick(v, pos)
            // Returning true consumes the long press, so the click listener does not fire after
            // it.
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder<Note>, position: Int) {
        // Marks are looked up by position, so they stay on the position, not the note, when rows
        // move.
        holder.bind(notes, position, selectedItems?.get(position) == true)
    }

    companion object {
        fun create(notes: MutableList<Note>): NoteAdapter = NoteAdapter(notes)
    }
}
