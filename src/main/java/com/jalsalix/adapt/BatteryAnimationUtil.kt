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

/**
 * Takes height before width, the reverse of createBitmap's order.
 */
private fun VectorDrawable.getBitmap(height: Int, width: Int): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
        val canvas = Canvas(bitmap)
        // Bounds must be set before draw, or nothing is drawn; they stretch the vector to the
        // whole bitmap.
        setBounds(0, 0, canvas.width, canvas.height)
        draw(canvas)
    }
internal fun Context.getBatteryBitmap(
    width: Int,
    height: Int
): Bitmap {
    val batteryDrawable = ContextCompat.getDrawable(
        this,
        R.drawable.ic_battery_large_pre_animation
    )!!
    // newDrawable().mutate() gives a separate instance, so changing bounds leaves the shared
    // resource alone. The cast throws if the resource is not a vector.
    return (batteryDrawable.constantState!!.newDrawable().mutate() as VectorDrawable).getBitmap(height, width)
}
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
    // The repeated stop makes a hard edge, not a blend. For example, 0.3 gives 0.7, so the top 70%
    // is background and the bottom 30% is the gradient color.
    val gradientSpaces = floatArrayOf(0f, flippedPercent, flippedPercent, 1f)
    val gradientBackgroundColor = batteryImageView.context.getBackgroundColor()
    drawPaint.shader = LinearGradient(
        0f,
        0f,
        0f,
        height.toFloat(),
        intArrayOf(gradientBackgroundColor, gradientBackgroundColor, gradientColor, gradientColor),
        gradientSpaces,
        Shader.TileMode.CLAMP
    )
    canvas.drawRect(
        0f,
        0f,
        width.toFloat(),
        height.toFloat(),
        drawPaint
    )
    batteryImageView.setImageBitmap(batteryBitmap)
}
@ColorInt
private fun Context.getBackgroundColor(): Int {
    return ContextCompat.getColor(
        this,
        R.color.battery_background
    )
}
