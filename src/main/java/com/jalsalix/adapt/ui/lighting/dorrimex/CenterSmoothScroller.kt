/*
 * Drives a smooth scroll to a target position whose final pass overshoots the distance needed to
 * bring the target into view by 17 percent, at a fixed speed per inch of screen.
 */
package com.jalsalix.adapt.ui.lighting.dorrimex

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

private const val MILLISECONDS_PER_INCH = 80f

class CenterSmoothScroller(
    context: Context
) : LinearSmoothScroller(context) {

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        val dt = calculateTimeForDeceleration(dx)
        // When dx is zero the deceleration time is also zero, so no update is issued.
        if (dt > 0) {
            // scroll 1.17 times the distance to the target
            action.update(-(dx * 1.17f).toInt(), 0, dt, mDecelerateInterpolator)
        }
    }

    /**
     * At 80 ms per inch, a 320 dpi screen gives 0.25 ms per pixel.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
        MILLISECONDS_PER_INCH / displayMetrics.densityDpi
}
