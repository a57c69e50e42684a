/*
 * Draws a battery icon into an ImageView: the fill level comes from a BatteryInfoState, and the
 * colour is red at or below a charge threshold and white above it. animateBattery works out start
 * and end fill fractions and the colour, and reports the colour to the caller. It then waits for
 * the view to be measured and builds one bitmap, canvas, SRC_IN paint and battery drawable. With
 * those it either draws once on the main thread or runs a ValueAnimator whose frames go to a
 * BatteryBitmapUpdater. animateCurrentChargingState instead animates the colour, from the previous
 * colour to the new one, through a BatteryGradientUpdater. Both methods start their animators
 * inside a main-dispatcher context.
 */
package ui.battery

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.drawBatteryLevel
import androidx.lifecycle.renderBatteryDrawable
import com.jalsalix.adapt.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BatteryAnimationUtil {
    /**
     * Returns the object itself, for callers that reach it through a getter.
     */
    val instance: BatteryAnimationUtil get() = this

    private const val ANIMATION_DURATION_MS = 400L
    /**
     * Percentages at or below this pick red, so 20 gives red and 21 gives white.
     */
    private const val MIN_CHARGE_FOR_COLOR = 20

    @Suppress("LongMethod")
    suspend fun animateBattery(
        imageView: ImageView,
        newBatteryInfoState: BatteryInfoState,
        previousState: BatteryInfoState,
        onBatteryStateColorEvaluated: ((Int) -> Unit)?
    ) {

        // A previous error state animates from empty (0f) rather than from its stale percent.
        val startChargeFraction = if (previousState.battery.state.isNotError) previousState.chargeFraction else 0f
        val endChargeFraction =  if (newBatteryInfoState.battery.state.isNotError) {
            newBatteryInfoState.chargeFraction
        } else {
            0f
        }
        // For an error state the colour is taken from the previous percent, so a previous 15%
        // stays red while the fill drops to 0.
        var batteryColor = if (newBatteryInfoState.battery.state.isError) {
            if (previousState.battery.percent <= MIN_CHARGE_FOR_COLOR) Color.RED else Color.WHITE
        } else {
            if (newBatteryInfoState.battery.percent <= MIN_CHARGE_FOR_COLOR) Color.RED else Color.WHITE
        }

        // Invoked before the layout wait, so the caller learns the colour before anything is
        // drawn.
        onBatteryStateColorEvaluated?.invoke(batteryColor)

        val valueAnimator = ValueAnimator.ofFloat(startChargeFraction, endChargeFraction)
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()

        // Wait until the view has been laid out
        while (imageView.measuredHeight == 0 || imageView.measuredWidth == 0) {
            delay(100)
        }

        val targetHeight = imageView.measuredHeight
        val targetWidth = imageView.measuredWidth
        // One bitmap, canvas and paint serve every frame, sized to the measured view.
        val targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val mask = Paint()
        val maskCanvas = Canvas(targetBitmap)
        val batteryDrawable = renderBatteryDrawable(imageView.context, targetWidth, targetHeight)
        mask.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        @Suppress("MagicNumber")
        if (startChargeFraction == endChargeFraction) {
            // Drawing touches the ImageView, so it runs on the main dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                drawBatteryLevel(
                    maskCanvas,
                    batteryDrawable,
                    endChargeFraction,
                    imageView,
                    batteryColor,
                    mask,
                    targetWidth,
                    targetHeight,
                    targetBitmap
                )
            }
        } else {
            // The listener gets the bitmap, canvas, paint and drawable built above and is called
            // on every animator frame.
            valueAnimator.addUpdateListener(
                BatteryBitmapUpdater(
                    maskCanvas,
                    batteryDrawable,
                    imageView,
                    batteryColor,
                    mask,
                    targetWidth,
                    targetHeight,
                    targetBitmap
                )
            )
            valueAnimator.duration = ANIMATION_DURATION_MS
            // ValueAnimator needs a Looper thread to start, hence the switch to Main.
            withContext(Dispatchers.Main) {
                valueAnimator.start()
            }
        }
    }

    suspend fun animateCurrentChargingState(
        imageView: ImageView,
        newBatteryInfoState: BatteryInfoState,
        previousColorCode: Int
    ) {
        // Uses the current laid-out size with no wait, so the view must already be laid out
        // because Bitmap.createBitmap rejects zero dimensions.
        val height = imageView.height
        val width = imageView.width

        val endColorCode = if (newBatteryInfoState.battery.percent <= MIN_CHARGE_FOR_COLOR) Color.RED else Color.WHITE
        // No colour change means nothing to animate; for example, 50% going to 60% is white both
        // times.
        if (previousColorCode == endColorCode) return

        val valueAnimator =
            ValueAnimator.ofArgb(previousColorCode, endColorCode).setDuration(100)
        // Lazy, so the colour resource is resolved only when the updater first reads it.
        val backgroundColor = lazy { ContextCompat.getColor(imageView.context, R.color.battery_background) }
        valueAnimator.interpolator = LinearInterpolator()

        val batteryDrawable = renderBatteryDrawable(imageView.context, imageView.width, imageView.height)

        val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val targetCanvas = Canvas(targetBitmap)
        val mask = Paint()
        mask.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        valueAnimator.addUpdateListener(
            BatteryGradientUpdater(
                newBatteryInfoState,
                imageView,
                mask,
                targetCanvas,
                batteryDrawable,
                width,
                height,
                targetBitmap,
                backgroundColor
            )
        )

        withContext(Dispatchers.Main) {
            valueAnimator.start()
        }
    }
}
