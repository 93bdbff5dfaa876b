/*
 * Drives vertical drag reordering for a RecyclerView through ItemTouchHelper. onMove hands each
 * move to the supplied onMoveCallback, and onChildDraw dims the item while it is being dragged.
 */
package xyz.bribeto.note.ui.fragment

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class FolderTouchCallback(
    private val onMoveCallback: (RecyclerView, RecyclerView.ViewHolder, RecyclerView.ViewHolder) -> Boolean
) : ItemTouchHelper.SimpleCallback(0 or ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun isLongPressDragEnabled(): Boolean {
        // Long press never starts a drag, so dragging must be started elsewhere, for example with
        // ItemTouchHelper.startDrag.
        return false
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // 改变透明度作为交互反馈
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            // The alpha is reset to 1 for every other state, so the item does not stay dimmed
            // after it is dropped.
            viewHolder.itemView.alpha = 0.8f
        } else {
            viewHolder.itemView.alpha = 1.0f
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // The result is passed through unchanged; true tells ItemTouchHelper the item moved to the
        // target position.
        return onMoveCallback(recyclerView, viewHolder, target)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
