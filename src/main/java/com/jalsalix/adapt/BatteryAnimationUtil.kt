/*
 * Renders and animates shoe battery icons. animateBattery and animateCurrentChargingStateOfBattery
 * rasterize a battery outline vector. On each ValueAnimator frame they draw that outline into a
 * view-sized bitmap, then paint a rectangle over it with an SRC_IN paint and a hard-stop vertical
 * gradient, so only the outline's opaque pixels are colored: background above the charge line,
 * fill color below it. The first animates the charge line between two levels; the second keeps the
 * level and fades the fill color. getBatteryAnimationDrawable and getBatteryDrawable instead pick
 * prebuilt icons in 5% steps from the level getLowestPercentage chooses.
 */
package com.jalsalix.adapt

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.VectorDrawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Rasterizes the vector into a new ARGB_8888 bitmap; note the parameters come height first while
 * Bitmap.createBitmap takes width first. setBounds to the full canvas is what scales the drawable
 * to fill the bitmap, since a vector drawable with empty bounds draws nothing.
 */
private fun VectorDrawable.getBitmap(height: Int, width: Int): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
        val canvas = Canvas(bitmap)
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
    }
/**
 * Loads the pre-animation battery vector and rasterizes it at the given size. Building a new
 * drawable from the constant state and mutating it gives this call its own instance, so its bounds
 * and state stay separate from other users of the resource. The !! and the cast throw if the
 * resource is missing, has no constant state, or is not a VectorDrawable.
 */
internal fun Context.getBatteryBitmap(
    width: Int,
    height: Int
): Bitmap {
    val batteryDrawable = ContextCompat.getDrawable(
        this,
        R.drawable.ic_battery_large_pre_animation
    )!!
    return (batteryDrawable.constantState!!.newDrawable().mutate() as VectorDrawable).getBitmap(height, width)
}
/**
 * Draws one frame of the level fill into canvas, which must be backed by batteryBitmap, and shows
 * that bitmap in batteryImageView. drawPaint must already carry an SRC_IN xfermode: the full-size
 * rectangle then only colors pixels where the outline bitmap is opaque, so the fill takes the
 * battery's shape. The canvas is never cleared, so each frame is drawn over the previous one.
 */
internal fun drawBatteryWithGradient(
    canvas: Canvas,
    batteryOutlineBitmap: Bitmap,
    percentDecimal: Float,
    batteryImageView: ImageView,
    @ColorInt gradientColor: Int,
    drawPaint: Paint,
    width: Int,
    height: Int,
    batteryBitmap: Bitmap
) {
    // Draw the outline first, then a gradient inside of the outline with the percentDecimal percent
    canvas.drawBitmap(batteryOutlineBitmap, 0f, 0f, null)
    // Flip decimal since 0 percent should show no battery, and draw from that position depending on that percent.
    val flippedPercent: Float = 1 - percentDecimal
    // Two stops at the same position give a hard edge instead of a blend. Example: percentDecimal
    // 0.3 gives stops 0, 0.7, 0.7, 1, so the top 70% of the height gets the background color and
    // the bottom 30% gets gradientColor; 0 fills nothing and 1 fills everything.
    val gradientSpaces = floatArrayOf(0f, flippedPercent, flippedPercent, 1f)
    // Resolved from resources on every call, so every frame reads the current battery_background
    // color.
    val gradientBackgroundColor = batteryImageView.context.getBackgroundColor()
    // The gradient runs from y 0 to height along x 0, so the color depends only on the vertical
    // position; CLAMP keeps the end colors beyond that range.
    drawPaint.shader = LinearGradient(
        0f,
        0f,
        0f,
        height.toFloat(),
        intArrayOf(gradientBackgroundColor, gradientBackgroundColor, gradientColor, gradientColor),
        gradientSpaces,
        Shader.TileMode.CLAMP
    )
    // Covers the whole canvas; the SRC_IN paint keeps the outline's alpha and replaces its colors
    // with the gradient.
    canvas.drawRect(
        0f,
        0f,
        width.toFloat(),
        height.toFloat(),
        drawPaint
    )
    // The same bitmap object is passed each frame; what changes between frames is its pixels.
    batteryImageView.setImageBitmap(batteryBitmap)
}
/**
 * Reads the battery_background color resource through this context.
 */
@ColorInt
private fun Context.getBackgroundColor(): Int {
    return ContextCompat.getColor(
        this,
        R.color.battery_background
    )
}

/**
 * Length in milliseconds of the charge-level animation in animateBattery.
 */
private const val ANIMATION_DURATION = 400
/**
 * Duration in milliseconds of each frame in getBatteryAnimationDrawable.
 */
private const val ICON_TRANSITION_DURATION = 40

object BatteryAnimationUtil {
    /**
     * Animates one shoe's icon from the previous level to the current one and reports the fill
     * tint to onFinished. Must be called from a coroutine; it suspends until the view has been
     * measured and until the animator has been started on the main thread, but it does not wait
     * for the animation to end. When both levels are equal it draws once instead of animating.
     */
    suspend fun animateBattery(
        batteryImageView: ImageView,
        currentBatteryInfoState: BatteryInfoState,
        previousBatteryInfoState: BatteryInfoState,
        onFinished: ((tint: Int) -> Unit)? = null
    ) {
        // An errored reading counts as an empty battery, so the fill starts or ends at 0 rather
        // than at whatever percent the error carries.
        val previousBatteryPercent =
            if (previousBatteryInfoState.battery.state.isNotError) previousBatteryInfoState.percentDecimalPercent else 0f
        val currentBatteryPercent =
            if (currentBatteryInfoState.battery.state.isNotError) currentBatteryInfoState.percentDecimalPercent else 0f
        // The tint follows the current reading unless it is in error, then the previous one.
        // Example: current in error and previous at 15% gives RED; current at 21% gives WHITE;
        // exactly 20% is RED.
        val color =
            if ((if (currentBatteryInfoState.battery.state.isError) previousBatteryInfoState else currentBatteryInfoState).battery.percent <= 20) {
                Color.RED
            } else {
                Color.WHITE
            }

        // Runs right away, before the layout wait and before anything is drawn, so the caller
        // learns the tint even when no animation follows.
        onFinished?.invoke(color)

        // Interpolates the fill fraction, e.g. from 0.4 to 0.8, easing in and out.
        val animator = ValueAnimator
            .ofFloat(previousBatteryPercent, currentBatteryPercent)
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
            }

        val animationDuration = ANIMATION_DURATION

        // Wait until the view has been laid out and has a size
        while (batteryImageView.measuredHeight == 0 || batteryImageView.measuredWidth == 0) {
            // Polls every 100 ms with no limit; delay is cancellable, so cancelling the calling
            // coroutine ends the loop.
            delay(100L)
        }

        val height = batteryImageView.measuredHeight
        val width = batteryImageView.measuredWidth

        // Frame bitmap owned by this call; every frame is drawn into it through canvas and then
        // set on the view.
        val imageViewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        val canvas = Canvas(imageViewBitmap)

        // Outline rasterized at the measured size so it lines up with the frame bitmap pixel for
        // pixel.
        val createdSliceBitmap =
            batteryImageView.context.getBatteryBitmap(width, height)

        paint.apply {
            // SRC_IN is what confines the gradient rectangle to the outline's pixels in
            // drawBatteryWithGradient.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }

        // Exact float comparison of the two fractions. The single draw is launched on GlobalScope
        // with the main dispatcher, so it is not tied to the caller's scope and this function
        // returns without waiting for it.
        if (previousBatteryPercent == currentBatteryPercent) {
            GlobalScope.launch(Dispatchers.Main) {
                drawBatteryWithGradient(
                    canvas,
                    createdSliceBitmap,
                    currentBatteryPercent,
                    batteryImageView, color, paint, width, height, imageViewBitmap
                )
            }
        } else {
            animator.run {
                addUpdateListener {
                    // Fraction between previousBatteryPercent and currentBatteryPercent for this
                    // frame.
                    val animationValue = it.animatedValue as Float
                    drawBatteryWithGradient(
                        canvas, createdSliceBitmap, animationValue, batteryImageView, color, paint, width, height, imageViewBitmap
                    )
                }
                duration = animationDuration.toLong()
                // ValueAnimator needs a Looper thread and its update listener touches the view, so
                // it is started on the main thread; withContext returns as soon as start() does.
                withContext(Dispatchers.Main) {
                    this@run.start()
                }
            }
        }
    }


    /**
     * Fades one shoe's fill from currentColor to RED (20% or less) or WHITE while keeping the
     * level at the current percent. It reads the view's laid-out width and height without waiting,
     * so the view must already have a size: Bitmap.createBitmap throws on a zero width or height.
     * Returns once the 100 ms animator has been started on the main thread.
     */
    suspend fun animateCurrentChargingStateOfBattery(
        battery: ImageView,
        currentBatteryInfoState: BatteryInfoState,
        @ColorInt currentColor: Int
    ) {
        val height = battery.height
        val width = battery.width

        val finalColor =
            if (currentBatteryInfoState.battery.percent <= 20) Color.RED else Color.WHITE

        // No animation and no redraw when the fill already has the target color.
        if (currentColor == finalColor) {
            return
        }

        // ofArgb interpolates each ARGB channel, so white to red passes through pinks over 100 ms.
        val animation = ValueAnimator.ofArgb(currentColor, finalColor).setDuration(100)
        // Resolved on the first frame and reused for the rest of the animation.
        val backgroundColor by lazy {
            ContextCompat.getColor(
                battery.context,
                R.color.battery_background
            )
        }
        animation.interpolator = LinearInterpolator()

        // Outline layer, kept apart from sliderKeyBitmap so every frame can redraw it onto the key
        // bitmap.
        val sliderBitmap =
            battery.context.getBatteryBitmap(battery.width, battery.height)

        val sliderKeyBitmap =
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val sliderKeyBitMapCanvas = Canvas(sliderKeyBitmap)
        val paint = Paint()

        paint.apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }

        animation
            .run {
                // Same drawing as drawBatteryWithGradient, but the level is fixed at the current
                // percent and the fill color comes from the animator.
                addUpdateListener {
                    // Background color above the charge level, animated color below it
                    val shader = LinearGradient(
                        0f, 0f, 0f, battery.height.toFloat(),
                        intArrayOf(
                            backgroundColor,
                            backgroundColor,
                            it.animatedValue as Int,
                            it.animatedValue as Int
                        ),
                        floatArrayOf(
                            0f,
                            1 - currentBatteryInfoState.percentDecimalPercent,
                            1 - currentBatteryInfoState.percentDecimalPercent,
                            1f
                        ),
                        Shader.TileMode.CLAMP
                    )

                    paint.shader = shader
                    // Outline first, then the SRC_IN rectangle recolors its opaque pixels.
                    sliderKeyBitMapCanvas.drawBitmap(sliderBitmap, 0f, 0f, null)
                    sliderKeyBitMapCanvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

                    battery.setImageBitmap(sliderKeyBitmap)
                }

                withContext(Dispatchers.Main) {
                    animation.start()
                }
            }
    }

    /**
     * Builds a one-shot frame animation that steps the icon up from 0% to the chosen level in 5%
     * steps, 40 ms per frame. Example: lowest 37 adds 0, 5, 10, 15, 20, 25, 30 and 35, giving 8
     * frames and 320 ms; lowest 12 adds 0, red 5 and red 10. Both shoes in error give a single 0%
     * frame and both charging a single charging frame, each with zero duration; a negative level
     * adds no frame.
     */
    fun getBatteryAnimationDrawable(
        context: Context,
        left: Battery,
        right: Battery
    ): AnimationDrawable {
        val animationDrawable =
            AnimationDrawable().apply { isOneShot = true }
        val lowestPercentage = getLowestPercentage(left, right)

        // Counts as charging only when both shoes report charging; a single charging shoe still
        // gets the level frames.
        val isCharging =
            left.state.isCharging && right.state.isCharging

        // Applies only when both are in error; a single errored shoe is handled by
        // getLowestPercentage, which then uses the other shoe's percent.
        if (left.state.isError && right.state.isError) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_0_percent),
                0
            )
            return animationDrawable
        }

        if (isCharging) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_percent_charging),
                0
            )
            return animationDrawable
        }

        // Every non-negative level starts from the empty icon.
        if (lowestPercentage >= 0) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_0_percent),
                ICON_TRANSITION_DURATION
            )
        }

        // From 20% up the 5, 10 and 15 frames use the normal icons; below 20% the else branch uses
        // the red ones.
        if (lowestPercentage >= 20) {
            if (lowestPercentage >= 5) {
                animationDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.ic_battery_5_percent),
                    ICON_TRANSITION_DURATION
                )
            }
            if (lowestPercentage >= 10) {
                animationDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.ic_battery_10_percent),
                    ICON_TRANSITION_DURATION
                )
            }
            if (lowestPercentage >= 15) {
                animationDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.ic_battery_15_percent),
                    ICON_TRANSITION_DURATION
                )
            }
        } else {
            if (lowestPercentage >= 5) {
                animationDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.ic_battery_5_percent_red),
                    ICON_TRANSITION_DURATION
                )
            }
            if (lowestPercentage >= 10) {
                animationDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.ic_battery_10_percent_red),
                    ICON_TRANSITION_DURATION
                )
            }
            if (lowestPercentage >= 15) {
                animationDrawable.addFrame(
                    ContextCompat.getDrawable(context, R.drawable.ic_battery_15_percent_red),
                    ICON_TRANSITION_DURATION
                )
            }
        }

        // Each remaining threshold appends one more frame, so frames run in rising order up to the
        // largest multiple of 5 not above the level, stopping at 100.
        if (lowestPercentage >= 20) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_20_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 25) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_25_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 30) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_30_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 35) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_35_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 40) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_40_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 45) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_45_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 50) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_50_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 55) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_55_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 60) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_60_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 65) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_65_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 70) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_70_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 75) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_75_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 80) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_80_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 85) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_85_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 90) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_90_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 95) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_95_percent),
                ICON_TRANSITION_DURATION
            )
        }

        if (lowestPercentage >= 100) {
            animationDrawable.addFrame(
                ContextCompat.getDrawable(context, R.drawable.ic_battery_100_percent),
                ICON_TRANSITION_DURATION
            )
        }

        return animationDrawable
    }

    /**
     * Returns the static icon for the chosen level. Unlike getBatteryAnimationDrawable, an error
     * on either shoe gives the 0% icon; charging again requires both shoes.
     */
    fun getBatteryDrawable(
        context: Context,
        left: Battery,
        right: Battery
    ): Drawable? {
        val lowestPercentage = getLowestPercentage(left, right)

        val isCharging = left.state.isCharging && right.state.isCharging

        if (left.state.isError || right.state.isError) {
            return ContextCompat.getDrawable(context, R.drawable.ic_battery_0_percent)
        }

        if (isCharging) {
            return ContextCompat.getDrawable(context, R.drawable.ic_battery_percent_charging)
        }

        // Rounds down to a multiple of 5: 47 gives the 45% icon, 17 the red 15% icon, 4 or any
        // negative value the 0% icon, and 100 or more the 100% icon.
        return when {
            lowestPercentage < 5 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_0_percent)
            lowestPercentage < 10 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_5_percent_red)
            lowestPercentage < 15 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_10_percent_red)
            lowestPercentage < 20 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_15_percent_red)
            lowestPercentage < 25 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_20_percent)
            lowestPercentage < 30 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_25_percent)
            lowestPercentage < 35 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_30_percent)
            lowestPercentage < 40 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_35_percent)
            lowestPercentage < 45 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_40_percent)
            lowestPercentage < 50 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_45_percent)
            lowestPercentage < 55 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_50_percent)
            lowestPercentage < 60 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_55_percent)
            lowestPercentage < 65 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_60_percent)
            lowestPercentage < 70 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_65_percent)
            lowestPercentage < 75 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_70_percent)
            lowestPercentage < 80 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_75_percent)
            lowestPercentage < 85 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_80_percent)
            lowestPercentage < 90 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_85_percent)
            lowestPercentage < 95 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_90_percent)
            lowestPercentage < 100 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_95_percent)
            lowestPercentage >= 100 -> ContextCompat.getDrawable(context, R.drawable.ic_battery_100_percent)
            else -> ContextCompat.getDrawable(context, R.drawable.ic_battery_0_percent)
        }
    }

    /**
     * Lower of the two percents, unless a shoe is in error, then the other shoe's percent alone.
     * Example: primary errored at 0 and secondary at 60 gives 60, not 0; both errored gives the
     * secondary's percent.
     */
    private fun getLowestPercentage(
        primaryBattery: Battery,
        secondaryBattery: Battery
    ): Int {
        val lowestBatteryPercentage = min(primaryBattery.percent, secondaryBattery.percent)
        return when {
            primaryBattery.state.isError -> secondaryBattery.percent
            secondaryBattery.state.isError -> primaryBattery.percent
            else -> lowestBatteryPercentage
        }
    }
}
