/*
 * Draws one line of centered text and recolors part of it by painting a mask rectangle over it
 * with SRC_IN, which keeps the mask's color only where text pixels already are. setText measures
 * the text for centering, setMaskPercent grows the mask from the left edge, and animateColor sets
 * a new text color and collapses the mask to nothing.
 */
package com.jalsalix.adapt.ui.modes.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class ModeTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = -1
) : View(context, attrs, defStyle) {

    private val textPaint: Paint
    private val textMaskPaint: Paint
    private val bounds: Rect

    private var maskRect: Rect
    private var text: String? = null
    private var maskPercent: Float = 0.toFloat()
    private var animatingTextColor: Boolean = false

    init {

        textMaskPaint = Paint()
        textMaskPaint.color = Color.BLACK // Color doesnt matter, just need alpha
        textMaskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        textPaint = Paint()
        textPaint.color = Color.WHITE
        textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 22f, resources.displayMetrics)

        bounds = Rect()
        // The software layer gives the view its own offscreen buffer, so SRC_IN composites with
        // this view's text and not with whatever lies beneath it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        maskRect = Rect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawText(canvas, textPaint, text ?: "")
        canvas.drawRect(maskRect, textMaskPaint)
    }

    private fun drawText(canvas: Canvas, paint: Paint, text: String) {
        // Bounds come from the last setText; for example, a 200 px wide canvas and 80 px wide text
        // put the text's left edge at 60.
        canvas.drawText(text, (canvas.width / 2 - bounds.width() / 2).toFloat(),
                (canvas.height / 2 + bounds.height() / 2).toFloat(), paint)
    }

    fun setText(text: String?) {
        textPaint.getTextBounds(text ?: "", 0, text?.length ?: 0, bounds)
        this.text = text
        invalidate()
    }

    fun setMaskPercent(percent: Float) {
        maskPercent = percent
        // Left and top stay 0, so a width of 300 and a percent of 0.5 mask x 0 to 150.
        maskRect.right = (width * maskPercent).toInt()
        maskRect.bottom = measuredHeight
        invalidate()
    }

    fun animateColor(color: Int, textIsDone: Boolean) {
        animatingTextColor = !textIsDone
        textPaint.color = color
        maskRect.right = 0
        maskRect.bottom = 0
        invalidate()
    }

    fun getMaskPercent(): Float {
        return maskPercent
    }

    fun getText(): String? {
        return text
    }

    fun getBounds(): Rect {
        return bounds
    }
}
