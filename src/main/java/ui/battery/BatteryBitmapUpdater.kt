/*
 * Redraws the battery on each animation frame by passing the current animated value, together with
 * the drawing targets and sizes fixed at construction, to drawBatteryLevel.
 */
package ui.battery

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ImageView
import androidx.lifecycle.drawBatteryLevel

/**
 * Updates the battery bitmap during an animation.
 */
class BatteryBitmapUpdater(
    private val canvas: Canvas,
    private val bitmap: Bitmap,
    private val batteryImageView: ImageView,
    private val fillOffset: Int,
    private val paint: Paint,
    private val width: Int,
    private val height: Int,
    private val batteryBitmap: Bitmap,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast needs an animator that produces Float values. Any other value type throws
        // ClassCastException on the first frame.
        val progress = animation.animatedValue as Float
        drawBatteryLevel(
            canvas,
            bitmap,
            progress,
            batteryImageView,
            fillOffset,
            paint,
            width,
            height,
            batteryBitmap,
        )
    }
}
