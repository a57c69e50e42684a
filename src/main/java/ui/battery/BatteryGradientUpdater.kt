/*
 * Repaints the battery on each animation frame as a two-band vertical fill. The top band takes the
 * background colour and the bottom band the animated colour, split at the charge level.
 */
package ui.battery

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.widget.ImageView

/**
 * Updates the battery gradient during an animation.
 */
class BatteryGradientUpdater(
    private val batteryInfoState: BatteryInfoState,
    private val batteryImageView: ImageView,
    private val paint: Paint,
    private val canvas: Canvas,
    private val bitmap: Bitmap,
    private val width: Int,
    private val height: Int,
    private val batteryBitmap: Bitmap,
    private val backgroundColor: kotlin.Lazy<Int>,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Repeating the middle stop gives a hard edge instead of a blend. With a chargeFraction of
        // 0.3 the stops are 0, 0.7, 0.7 and 1, so the top 70% is background and the bottom 30% is
        // the animated colour.
        val gradientStops = floatArrayOf(
            0f,
            1f - batteryInfoState.chargeFraction,
            1f - batteryInfoState.chargeFraction,
            1f,
        )

        // The gradient runs from y = 0 down to the view's height. The Int cast needs an animator
        // that produces colour ints.
        val gradient = LinearGradient(
            0f,
            0f,
            0f,
            batteryImageView.height.toFloat(),
            intArrayOf(
                backgroundColor.value,
                backgroundColor.value,
                animation.animatedValue as Int,
                animation.animatedValue as Int,
            ),
            gradientStops,
            Shader.TileMode.CLAMP,
        )

        // The gradient is rebuilt each frame because chargeFraction and the animated colour can
        // change between frames.
        paint.shader = gradient

        canvas.drawBitmap(bitmap, 0f, 0f, null)

        // The bitmap is drawn first, and then the gradient rectangle is painted over it.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        batteryImageView.setImageBitmap(batteryBitmap)
    }
}
