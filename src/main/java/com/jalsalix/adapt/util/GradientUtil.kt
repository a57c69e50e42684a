/*
 * Draws a full-screen background drawable whose gradient depends on the color currently held in
 * the in-memory Bigfoot core cache. createRadialBitmap reads that color and maps its preset
 * through LightColor and getBackgroundGradient to a Background entry. It then paints one of three
 * styles onto a screen-sized bitmap: LIGHTS_OFF gets a linear gradient alone, WHITE gets a linear
 * gradient plus a reversed grain overlay, and every other color gets a radial gradient plus the
 * grain overlay. The last drawable and the color it was built for are kept in unsynchronized
 * fields, so calls are expected on the UI thread.
 */
package com.jalsalix.adapt.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.ui.model.color.LightColor
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import kotlin.math.pow
import kotlin.math.sqrt

object GradientUtil {

    /**
     * Drawable returned on later calls while the color and screen size are unchanged; callers
     * receive this same shared instance rather than a copy.
     */
    private var lastBitmap: BitmapDrawable? = null
    /**
     * Cache key for lastBitmap, compared with equals; written only after a drawable has been fully
     * drawn.
     */
    private var lastDeviceColor: BigfootDeviceColor? = null

    /**
     * The context is cast to AppCompatActivity to reach the window manager, so passing any other
     * Context throws ClassCastException.
     */
    @UiThread
    fun createRadialBitmap(context: Context): BitmapDrawable {
        // Start time for the duration log; cache hits return before that log, so only real redraws
        // are timed.
        val tstart = System.currentTimeMillis()

        // Read once per call so the cache check and the stored cache key refer to the same color.
        val currentColor = InMemoryBigfootCoreCache.currentColor

        // Long winded way of getting the width/height of the screen of the device
        val size = Point()
        (context as AppCompatActivity).windowManager.defaultDisplay.getSize(size)

        // Reuses the last drawable when the color equals (by equals) the one it was built for
        // and its bitmap matches the screen size, skipping all drawing.
        if (lastBitmap != null && lastDeviceColor == currentColor &&
                lastBitmap?.bitmap?.width == size.x && lastBitmap?.bitmap?.height == size.y) {
            // Safe cast: the null check above guarantees lastBitmap is set.
            return lastBitmap as BitmapDrawable
        }

        // The enum valueOf throws IllegalArgumentException when the preset does not match a
        // LightColor constant name, before any drawing starts.
        val background = getBackgroundGradient(LightColor.valueOf(currentColor.bigfootColorPreset))

        // Magic variables
        val xFocus = context.dpToPx(8f).toFloat()
        // Negative values place the gradient points above and left of the screen origin, and
        // dpToPx truncates toward zero, so at density 3 the -23.4 becomes -70.2 and then -70 px.
        val yFocus = context.dpToPx(-23.4f).toFloat()
        val xEnd = context.dpToPx(-195.557f).toFloat()
        val yEnd = context.dpToPx(-880.487f).toFloat()

        val width = size.x
        // At density 1 the truncated points are (8, -23) and (-195, -880), so dx is 203, dy is 857
        // and the radius computed below is sqrt(41209 + 734449), about 880.7 px.
        val height = size.y
        // distance between the focus and the end point
        val radius = sqrt((xFocus - xEnd).toDouble().pow(2.toDouble()) + (yFocus - yEnd).toDouble().pow(2.toDouble())).toFloat()

        // Create a blank bitmap of devices width/height
        val mainBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The canvas draws straight into mainBitmap, so every layer drawn below ends up in the
        // returned drawable.
        val canvas = Canvas(mainBitmap)
        // Declared without a value; each when branch assigns it exactly once.
        val bitmapDrawable: BitmapDrawable

        // Background is an exhaustive enum here, and the else branch also covers GRAIN, although
        // getBackgroundGradient never returns it.
        when (background) {
            // Lights-off draws only the dark linear layer and adds no grain.
            Background.LIGHTS_OFF -> {
                // Layer 1
                val gradientPaintLayerOne = Paint().apply {
                            // Colors are spread along the line from the focus to the end point at
                            // the entry's stops, and CLAMP repeats the end colors past either end
                            // of that line.
                            shader = LinearGradient(
                                    xFocus,
                                    yFocus,
                                    xEnd,
                                    yEnd,
                                    background.layerOneColors,
                                    background.layerOnePoints,
                                    Shader.TileMode.CLAMP
                            )
                        }

                // draw the background gradient layer
                canvas.drawRect(Rect(0, 0, size.x, size.y), gradientPaintLayerOne)
                bitmapDrawable = BitmapDrawable(context.resources, mainBitmap)
            }
            // White uses the linear layer like lights-off and then adds grain with the grain
            // colors reversed.
            Background.WHITE -> {
                // Layer 1
                val gradientPaintLayerOne =
                        Paint().apply {
                            shader = LinearGradient(
                                    xFocus,
                                    yFocus,
                                    xEnd,
                                    yEnd,
                                    background.layerOneColors,
                                    background.layerOnePoints,
                                    Shader.TileMode.CLAMP
                            )
                        }

                // draw the background gradient layer
                canvas.drawRect(Rect(0, 0, size.x, size.y), gradientPaintLayerOne)
                

                // drawing the grain layer
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), getGrainedGradient(size, true))

                // Wraps the already-drawn bitmap using the context's resources so it is scaled for
                // the display density.
                val backgroundBitmapDrawable = BitmapDrawable(context.resources, mainBitmap)
                bitmapDrawable = backgroundBitmapDrawable
            }
            else -> {
                // Layer 1
                val gradientPaintLayerOne =
                        Paint().apply {
                            // Centered on the focus point; colors reach their last stop at the
                            // computed radius and stay clamped beyond it, so at density 1 a pixel
                            // about 440 px from the focus sits near t = 0.5, just past the middle
                            // stop.
                            shader = RadialGradient(
                                    xFocus,
                                    yFocus,
                                    radius,
                                    background.layerOneColors,
                                    background.layerOnePoints,
                                    Shader.TileMode.CLAMP
                            )
                        }

                // draw the background circle gradient layer
                canvas.drawRect(Rect(0, 0, size.x, size.y), gradientPaintLayerOne)
                // drawing the grain layer
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), getGrainedGradient(size))

                // Same wrapping as the other branches; the grain overlay has already been blended
                // into mainBitmap.
                bitmapDrawable = BitmapDrawable(context.resources, mainBitmap)
            }
        }
        // Both cache fields are updated together so that a later hit always pairs a drawable with
        // the color it shows.
        lastBitmap = bitmapDrawable
        lastDeviceColor = currentColor

         // Logs how many milliseconds the redraw took.
         NikeLogger.log(
                 "GradientUtil",
                "total time to update = " + (System.currentTimeMillis() - tstart)
         )

        return bitmapDrawable
    }

    /**
     * @return paint filled with layered grain using overlay
     */
    private fun getGrainedGradient(point: Point, reverseGrain: Boolean = false): Paint {
        // GRAIN supplies six colors and six matching stops, and the two array lengths must stay
        // equal for the shader.
        val grainBackground = Background.GRAIN
        // reversedArray returns a new array, so the enum's own colors are left untouched; only the
        // color order flips, while the stop positions stay the same and are not mirrored.
        val grainState = if(reverseGrain) grainBackground.layerOneColors.reversedArray() else grainBackground.layerOneColors

        return Paint().apply {
            // OVERLAY blends this paint with the pixels already on the canvas, so it only works
            // when drawn after the base gradient layer.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
            // Runs diagonally from the top-left corner to the bottom-right corner of the whole
            // screen.
            shader = LinearGradient(
                    0f,
                    0f,
                    point.x.toFloat(),
                    point.y.toFloat(),
                    grainState,
                    grainBackground.layerOnePoints,
                    Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * Written as an exhaustive when with no else branch, so adding a LightColor constant breaks
     * compilation until it is mapped here; GRAIN is never returned.
     */
    fun getBackgroundGradient(color: LightColor): Background {
        return when (color) {
            LightColor.AURORA_GREEN -> Background.AURORA_GREEN
            LightColor.HERO_BLUE -> Background.HERO_BLUE
            LightColor.RACER_BLUE -> Background.RACER_BLUE
            LightColor.VIVID_PURPLE -> Background.VIVID_PURPLE
            LightColor.PINK_BLAST -> Background.PINK_BLAST
            LightColor.RED_ORBIT -> Background.RED_ORBIT
            LightColor.BRIGHT_CRIMSON -> Background.BRIGHT_CRIMSON
            LightColor.TOTAL_ORANGE -> Background.TOTAL_ORANGE
            LightColor.LASER_ORANGE -> Background.LASER_ORANGE
            LightColor.OPTIC_YELLOW -> Background.OPTIC_YELLOW
            LightColor.ELECTRIC_GREEN -> Background.ELECTRIC_GREEN
            LightColor.GREEN_SPARK -> Background.GREEN_SPARK
            LightColor.WHITE -> Background.WHITE
            LightColor.LIGHT_OFF -> Background.LIGHTS_OFF
        }
    }

    /**
     * Each entry pairs gradient colors with stop positions of the same length, rising from 0 to 1;
     * the arrays are shared by every caller and are never copied.
     */
    enum class Background(val layerOneColors: IntArray, val layerOnePoints: FloatArray) {
        /**
         * The color entries use three stops, with the middle color at 0.4815 of the gradient
         * length.
         */
        AURORA_GREEN(intArrayOf(Color.parseColor("#BAFFE7"), Color.parseColor("#47A9CA"), Color.parseColor("#04578E")), floatArrayOf(0.0F, .4815F, 1.0F)),
        HERO_BLUE(intArrayOf(Color.parseColor("#B1F5FF"), Color.parseColor("#3D76E5"), Color.parseColor("#0015CD")), floatArrayOf(0.0F, .4815F, 1.0F)),
        RACER_BLUE(intArrayOf(Color.parseColor("#A8B5E4"), Color.parseColor("#3C59C0"), Color.parseColor("#041BB4")), floatArrayOf(0.0F, .4815F, 1.0F)),
        VIVID_PURPLE(intArrayOf(Color.parseColor("#FFD7DA"), Color.parseColor("#95418C"), Color.parseColor("#4F0558")), floatArrayOf(0.0F, .4815F, 1.0F)),
        PINK_BLAST(intArrayOf(Color.parseColor("#FFD6D7"), Color.parseColor("#FF6AA4"), Color.parseColor("#FF0B6A")), floatArrayOf(0.0F, .4815F, 1.0F)),
        RED_ORBIT(intArrayOf(Color.parseColor("#F8CAE5"), Color.parseColor("#E64363"), Color.parseColor("#D8081C")), floatArrayOf(0.0F, .4815F, 1.0F)),
        BRIGHT_CRIMSON(intArrayOf(Color.parseColor("#FFCFCF"), Color.parseColor("#FF5652"), Color.parseColor("#FF0100")), floatArrayOf(0.0F, .4815F, 1.0F)),
        TOTAL_ORANGE(intArrayOf(Color.parseColor("#FFC5A1"), Color.parseColor("#FF7625"), Color.parseColor("#FF4801")), floatArrayOf(0.0F, .4815F, 1.0F)),
        LASER_ORANGE(intArrayOf(Color.parseColor("#FFFACA"), Color.parseColor("#FF9348"), Color.parseColor("#FD3201")), floatArrayOf(0.0F, .4815F, 1.0F)),
        OPTIC_YELLOW(intArrayOf(Color.parseColor("#FFF600"), Color.parseColor("#EBCB00"), Color.parseColor("#FF8300")), floatArrayOf(0.0F, .4815F, 1.0F)),
        ELECTRIC_GREEN(intArrayOf(Color.parseColor("#D7FF2C"), Color.parseColor("#84D70E"), Color.parseColor("#43B100")), floatArrayOf(0.0F, .4815F, 1.0F)),
        GREEN_SPARK(intArrayOf(Color.parseColor("#BEFFB4"), Color.parseColor("#1FAC2B"), Color.parseColor("#11801F")), floatArrayOf(0.0F, .4815F, 1.0F)),
        /**
         * The last color is eight-digit ARGB, so this end of the white gradient is partly
         * transparent.
         */
        WHITE(intArrayOf(Color.parseColor("#BBBBBB"), Color.parseColor("#999999"), Color.parseColor("#CC666666")), floatArrayOf(0.0F, .4815F, 1.0F)),
        LIGHTS_OFF(intArrayOf(Color.parseColor("#1D1D1D"), Color.parseColor("#272727"), Color.parseColor("#000000")), floatArrayOf(0.0F, .4815F, 1.0F)),
        /**
         * Used only as the OVERLAY grain layer in getGrainedGradient, with stops spaced unevenly
         * rather than in equal steps.
         */
        GRAIN(
                intArrayOf(Color.parseColor("#161616"), Color.parseColor("#2B2B2B"), Color.parseColor("#6A6A65"), Color.parseColor("#A6A197"), Color.parseColor("#C7C8C1"), Color.parseColor("#C7C9C1")),
                floatArrayOf(0.0F, 0.20468750000000002f, 0.43125f, 0.65625f, 0.8390625f, 1.0F)
        );
    }

    /**
     * Scales by display density and truncates toward zero, so at density 2.75 an input of 8 gives
     * 22 and an input of -23.4 gives -64.35, then -64.
     */
    fun Context.dpToPx(dp: Float) = (dp * resources.displayMetrics.density).toInt()

}
