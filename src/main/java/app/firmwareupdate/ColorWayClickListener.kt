package app.firmwareupdate

import android.view.View

/**
 * A tap on a colorway row: the row becomes the selection, the screen is told, and the new and the
 * previous row are rebound so that one row shows as selected.
 */
class ColorWayClickListener(private val adapter: ColorWayAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val oldIndex = adapter.selectedIndex
        adapter.selectedIndex = position
        adapter.activity.selectedIndex = position
        if (oldIndex == position) return
        adapter.notifyItemChanged(position, adapter.payloadKey)
        if (oldIndex != -1) adapter.notifyItemChanged(oldIndex, adapter.payloadKey)
    }
}
