/*
 * Handles drag-to-reorder and swipe-to-delete for the mode edit list. Drags move items in the
 * adapter's modes list and notify the adapter, and swipes toward the start call removeMode.
 * Selection and clearing are passed to holders that implement ItemDragListener so they can change
 * their look.
 */
package app.modes

import android.graphics.Canvas
import android.view.HapticFeedbackConstants
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.logging.Logger3 as BreadcrumbLogger
import com.jalsalix.adapt.analytics.TrackManager
import java.util.Collections

class ModeTouchCallback(private val adapter: ModeEditAdapter) : ItemTouchHelper.Callback() {

  override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
    super.clearView(recyclerView, viewHolder)
    (viewHolder as? ItemDragListener)?.onItemCleared()
  }

  override fun onChildDraw(
    c: Canvas,
    recyclerView: RecyclerView,
    viewHolder: ViewHolder,
    dX: Float,
    dY: Float,
    actionState: Int,
    isCurrentlyActive: Boolean
  ) {
    val recyclerViewTop = recyclerView.y
    val viewHolderTop = viewHolder.itemView.y
    val bottomSpacerHeight = 110
    val barsHeight = 200
    // For example, a 1000 px tall list at y 50 gives a threshold of 840, so a dragged row whose
    // top is below 200 or above 840 skips the default drawing and the whole list is redrawn
    // instead.
    val bottomThreshold =
      recyclerView.height - recyclerViewTop - bottomSpacerHeight
    if (((viewHolderTop < barsHeight) || (viewHolderTop > bottomThreshold)) && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
      recyclerView.adapter?.notifyDataSetChanged()
      return
    }
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
  }

  // This can vary depending on what kind of gestures you want to support.
  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
    val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
    val swipeFlags = ItemTouchHelper.START
    return makeMovementFlags(dragFlags, swipeFlags)
  }

  override fun onMove(
    recyclerView: RecyclerView,
    viewHolder: ViewHolder,
    target: ViewHolder
  ): Boolean {
    val fromPosition = viewHolder.bindingAdapterPosition
    val toPosition = target.bindingAdapterPosition
    // Shifts the item one step at a time, so moving from 1 to 3 swaps 1 with 2 and then 2 with 3,
    // leaving the item at 3 and the rows between moved up one.
    if (fromPosition < toPosition) {
      for (i in fromPosition until toPosition) {
        Collections.swap(adapter.modes, i, i + 1)
      }
    } else {
      for (i in fromPosition downTo toPosition + 1) {
        Collections.swap(adapter.modes, i, i - 1)
      }
    }

    // Notify the adapter of the move.
    adapter.notifyItemMoved(fromPosition, toPosition)
    adapter.modeRecyclerView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    TrackManager.modesReordered()
    BreadcrumbLogger.logBreadcrumb("Pressed : Mode Re -Ordered")
    // Always accepts the move, so ItemTouchHelper keeps the new position.
    return true
  }

  override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
    // The idle state is skipped, and the end of a gesture reaches holders through clearView
    // instead.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
      // Let the view holder know that this item is being moved or dragged
      when (viewHolder) {
        is ItemDragListener -> viewHolder.onItemSelected()
        else -> {}
      }
    }
  }

  override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
    // Remove this item from list
    adapter.removeMode(viewHolder.bindingAdapterPosition)
  }

  // Let the view holder know that this item is being moved or dragged
  interface ItemDragListener {
    fun onItemCleared()
    fun onItemSelected()
  }
}
