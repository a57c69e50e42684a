/*
 * Scrolls the activity's light pack list so the item at position lands where the snap helper would
 * settle it, by using the snap distance as the scroll offset; if that item has no view laid out,
 * it does nothing.
 */
package dorrimex

import android.view.View
import androidx.recyclerview.widget.SnapHelper
import com.jalsalix.adapt.ui.lighting.dorrimex.DorriMexActivity

class ScrollToLightPackRunnable(view: View, val activity: DorriMexActivity, val position: Int, val snapHelper: SnapHelper) : Runnable {
    override fun run() {
        val view = activity.lightPackLayoutManager.findViewByPosition(position)
        view?.let {
            val distances = snapHelper.calculateDistanceToFinalSnap(activity.lightPackLayoutManager, it)!!
            activity.lightPackLayoutManager.scrollToPositionWithOffset(position, -distances[0])
        }
    }
}
