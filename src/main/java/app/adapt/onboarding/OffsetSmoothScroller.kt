/*
 * Smooth-scrolls a RecyclerView down to a target position at a fixed speed, shifting where it
 * stops by topOffset pixels.
 */
package app.adapt.onboarding

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller

class OffsetSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    /**
     * Added to the computed scroll distance; 0 keeps the default stop point.
     */
    var topOffset = 0

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        // Always reports the target as below, so scrolling always moves down.
        return PointF(0f, 1f)
    }

    override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
        return super.calculateDyToMakeVisible(view, snapPreference) + topOffset
    }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel, regardless of screen density; 1000 pixels take about 300 ms.
        return SCROLL_SPEED
    }

    companion object {
        private const val SCROLL_SPEED = 0.3f
    }

}
