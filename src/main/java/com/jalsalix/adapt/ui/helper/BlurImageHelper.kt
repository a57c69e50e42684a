/*
 * Renders a view in the activity to a bitmap, enlarges it, blurs it repeatedly with the
 * RenderScript intrinsic blur, and returns it from a suspend function. The public blur suspends
 * until the container's posted runnable runs, then draws the view, scales it by BITMAP_SCALE and
 * passes it to the private blur. That overload runs eight passes and lightens the pixels with
 * WHITE_BLEND. It creates and destroys its own RenderScript context on each call, so only the
 * constants are shared between calls.
 */
package com.jalsalix.adapt.ui.helper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import androidx.annotation.IdRes
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt

object BlurImageHelper {

    private const val BLUR_RADIUS = 25.0f
    /**
     * Both sides are multiplied by this factor before blurring; a 400 by 300 view becomes 440 by
     * 330.
     */
    private const val BITMAP_SCALE = 1.1f
    private val WHITE_BLEND = Color.parseColor("#99555555")

    private fun View.convertToBitmap(): Bitmap =
        Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888).apply {
            Canvas(this).also {
                this@convertToBitmap.draw(it)
            }
        }

    suspend fun blur(
        @IdRes containerId: Int,
        activity: Activity
    ): Bitmap = suspendCoroutine {
        val container = activity.findViewById<View>(containerId)

        // Wait until the container is laid out so its size is known
        container.post {
            val containerBmpWidth = container.width
            val containerBmpHeight = container.height

            val scaledWidth = (containerBmpWidth * BITMAP_SCALE).roundToInt()
            val scaledHeight = (containerBmpHeight * BITMAP_SCALE).roundToInt()

            // Bitmap.createBitmap throws IllegalArgumentException if the view's width or height is
            // still zero.
            val containerBmp = container.convertToBitmap()

            val scaledBitmap =
                Bitmap.createScaledBitmap(
                    containerBmp,
                    scaledWidth,
                    scaledHeight,
                    false
                )

            val result = blur(activity = activity, inputBitmap = scaledBitmap, outputBitmap = Bitmap.createBitmap(scaledBitmap), times = 8)

            it.resume(result)
        }
    }

    private fun blur(activity: Activity, inputBitmap: Bitmap, outputBitmap: Bitmap, times: Int = 1): Bitmap {

        val rs = RenderScript.create(activity)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

        var allocationIn = Allocation.createFromBitmap(rs, inputBitmap)
        val allocationOut = Allocation.createFromBitmap(rs, outputBitmap)

        script.setRadius(BLUR_RADIUS)
        // Each pass blurs allocationIn into allocationOut and copies the result to outputBitmap,
        // then rebuilds allocationIn from that bitmap, so the next pass blurs the already blurred
        // image.
        repeat(times) {
            script.setInput(allocationIn)
            script.forEach(allocationOut)
            allocationOut.copyTo(outputBitmap)
            allocationIn.destroy()
            allocationIn = Allocation.createFromBitmap(rs, outputBitmap)
        }

        allocationOut.copyTo(outputBitmap)
        allocationIn.destroy()
        allocationOut.destroy()
        script.destroy()
        rs.destroy()

        val paint = Paint()
        // LIGHTEN keeps the lighter of each pixel and the WHITE_BLEND tint, and the bitmap is
        // drawn onto itself so the tinted pixels replace the blurred ones.
        paint.colorFilter = PorterDuffColorFilter(WHITE_BLEND, PorterDuff.Mode.LIGHTEN)

        val canvas = Canvas(outputBitmap)
        canvas.drawBitmap(outputBitmap, 0.0f, 0.0f, paint)

        return outputBitmap
    }
}
