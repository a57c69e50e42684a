/*
 * Shows device modes in an editable RecyclerView list where each row can be renamed, dragged to
 * reorder or removed. The adapter owns the modes list and an ItemTouchHelper driven by
 * ModeTouchCallback, which is attached when the adapter joins a RecyclerView. That callback
 * reorders modes and calls removeMode on swipe. Removal updates the list, reports analytics and
 * sends a DeleteModeRequest through the activity's device controller. Assigning modes redraws the
 * whole list.
 */
package app.modes

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.request.DeleteModeRequest
import app.device.firmware.PlaceholderFormatter
import app.logging.Logger3 as BreadcrumbLogger
import resources.StringResources
import app.ui.DragTouchListener
import app.ui.binding.ItemEditModeBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.modes.ModeEditActivity

class ModeEditAdapter(val activity: ModeEditActivity) :
  RecyclerView.Adapter<ModeEditAdapter.ModeViewHolder>() {

  /**
   * Built from this adapter so the callback can reorder modes and remove rows, and attached in
   * onAttachedToRecyclerView.
   */
  val itemTouchHelper = run {
    val touchHelperCallback = ModeTouchCallback(this)
    ItemTouchHelper(touchHelperCallback)
  }
  /**
   * Set in onAttachedToRecyclerView, and the touch callback uses it for haptic feedback, so it
   * must not be read before attachment.
   */
  lateinit var modeRecyclerView: RecyclerView
  /**
   * Null is allowed, and getItemCount then shows an empty list.
   */
  var modes: MutableList<NordaNorDeviceMode>? = mutableListOf()
    set(value) { field = value; notifyDataSetChanged() }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    this.modeRecyclerView = recyclerView
    itemTouchHelper.attachToRecyclerView(recyclerView)
  }

  override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
    // Get the data model based on position
    val mode = modes?.get(holder.bindingAdapterPosition)

    // Set item views based on your views and data model
    holder.nameView.text = mode?.name
    val nameClickListener = RenameClickListener(mode, this)
    holder.nameView.setOnClickListener(nameClickListener)
    holder.dragHandle.setOnTouchListener(DragTouchListener(holder, this, 1))
    val clickListener = AdapterClickListener(this, holder)
    holder.deleteButton.setOnClickListener(clickListener)
    // Skipped when mode is null, in which case a recycled holder keeps its previous description.
    mode?.name?.let { deviceMode ->
      holder.deleteButton.contentDescription = PlaceholderFormatter.formatTemplate(
        StringResources.uiLabel(R.string.adapt_accessibility_remove_mode),
        Pair("mode", deviceMode)
      )
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
    // Inflate the custom layout
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_mode, parent, false)
    // Bind the child views, remembering which one is missing if any
    var missingId = R.id.delete
    val deleteView = ViewBindings.findChildViewById(view, R.id.delete) as ImageView?
    if (deleteView != null) {
      missingId = R.id.item_edit_mode_drag_handle
      val dragHandleView = ViewBindings.findChildViewById(view, R.id.item_edit_mode_drag_handle) as ImageView?
      if (dragHandleView != null) {
        missingId = R.id.item_edit_mode_name
        val nameView = ViewBindings.findChildViewById(view, R.id.item_edit_mode_name) as TextView?
        if (nameView != null) {
          val binding = ItemEditModeBinding(view as ConstraintLayout, deleteView, dragHandleView, nameView)

          // Return a new holder instance
          return ModeViewHolder(binding)
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  /**
   * Ignores NO_POSITION, which a holder reports while it is not bound to a row.
   */
  fun removeMode(position: Int) {
    if (position == RecyclerView.NO_POSITION) return
    val deletedMode = modes?.removeAt(position)
    notifyItemRangeRemoved(position, 1)
    // Analytics receive the remaining count and names, so deleting one of three modes reports 2
    // and the two names left.
    val list = ArrayList<String>()
    modes?.forEach { mode -> list.add(mode.name) }
    modes?.let {
      TrackManager.isModeDeleted(it.size, list.toTypedArray())
    }
    BreadcrumbLogger.logBreadcrumb("Pressed : Mode Deleted")
    // The device is only told to delete a mode that was actually removed from a non-null list.
    if (modes != null && deletedMode != null) {
      activity.deviceController.requestModeTo(DeleteModeRequest(deletedMode))
    }
  }

  fun updateModes(modes: MutableList<NordaNorDeviceMode>?) {
    this.modes = modes
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return modes?.size ?: 0
  }

  class ModeViewHolder(binding: ItemEditModeBinding) :
    RecyclerView.ViewHolder(binding.root), ModeTouchCallback.ItemDragListener {
    val nameView: TextView = binding.itemEditModeName
    val dragHandle: ImageView = binding.itemEditModeDragHandle
    val deleteButton: ImageView = binding.delete
    /**
     * Undoes onItemSelected once the drag or swipe ends, dropping the elevation and showing the
     * delete button again.
     */
    override fun onItemCleared() {
      itemView.elevation = 0f
      deleteButton.visibility = View.VISIBLE
    }

    override fun onItemSelected() {
      itemView.elevation = 3f
      val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.scale_on_tap)
      itemView.startAnimation(animation)
      deleteButton.visibility = View.INVISIBLE
    }
  }
}
