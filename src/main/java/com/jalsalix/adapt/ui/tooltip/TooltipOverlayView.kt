/*
 * Covers its children with a dark translucent layer and, when blending is on, clears a rectangle
 * or rounded rectangle so the highlighted content shows through. Callers set highlightRect and
 * cornerRadius, but setting them does not trigger a redraw.
 */
package com.jalsalix.adapt.ui.tooltip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class TooltipOverlayView : FrameLayout {

    private var overlayColor = Color.parseColor("#CC000000")
    var useBlendingForViewOverlay = true
    var cornerRadius: Float? = null
    var highlightRect: RectF? = null
    // Cuts the highlighted area out of the overlay
    private var clearPaint: Paint = Paint(Color.parseColor("#000101")).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    init {
        this.visibility = View.INVISIBLE
        // FrameLayout skips onDraw by default, so drawing must be enabled here.
        this.setWillNotDraw(false)
        // The hardware layer makes CLEAR erase only this view's pixels, leaving a transparent
        // hole.
        this.setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        canvas.drawColor(overlayColor)

        if (!useBlendingForViewOverlay) {
            return
        }

        val radius = cornerRadius
        val rect = highlightRect
        // A radius alone draws nothing, and a rect without a radius gets square corners.
        if (radius != null && rect != null) {
            canvas.drawRoundRect(rect, radius, radius, clearPaint)
        } else if (rect != null) {
            canvas.drawRect(rect, clearPaint)
        }
    }
}
