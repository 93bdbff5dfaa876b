/*
 * Renders PlaceholderBean items as blank full-width spacer views whose height follows
 * NoteHelper.getImageSize. Taps on any placeholder go to the single callback registered through
 * setOnClickCallback.
 */
package xyz.bribeto.note.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewProvider
import xyz.bribeto.note.util.NoteHelper

class PlaceholderViewProvider : ItemViewProvider<PlaceholderBean, RecyclerView.ViewHolder>() {
    /**
     * Only the most recently created holder is kept here; each onCreateViewHolder overwrites it.
     */
    private var viewHolder: RecyclerView.ViewHolder? = null
    private var clickCallback: ((View) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: PlaceholderBean) {
        // Views are created 1px tall and resized on every bind, so a changed image size takes
        // effect whenever a row is rebound.
        holder.itemView.layoutParams.height = NoteHelper.getImageSize()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        }
        viewHolder = object : RecyclerView.ViewHolder(view){}.also {
            // clickCallback is read at click time, so a callback set after holders exist still
            // receives taps.
            it.itemView.setOnClickListener { view ->
                clickCallback?.invoke(view)
            }
        }
        return viewHolder!!
    }

    fun setOnClickCallback(callback: ((View) -> Unit)) {
        clickCallback = callback
    }

}
