/*
 * Lays out light pack views in a horizontal row, and after every layout pass and horizontal scroll
 * it rescales, fades, shifts and lowers each visible child by its distance from the row's center.
 * Children whose distance is under 0.3 of half the width show their title, become currentLightPack
 * and are reported to every listener with title alpha and height. Smooth scrolls use
 * CenterSmoothScroller. Gap correction runs in child order, so the next child's pass can still
 * change a child's translationX.
 */
package com.jalsalix.adapt.ui.lighting.dorrimex

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dorrimex.LightPack
import dorrimex.LightPackView
import kotlin.math.abs

class LightPackLayoutManager(
    context: Context
) : LinearLayoutManager(context, HORIZONTAL, false) {

    interface LightPackScrollListener {
        fun onLightPackScrolled(lightPack: LightPack, titleAlpha: Float, titleHeight: Int)
    }

    val listeners = ArrayList<LightPackScrollListener>()
    /**
     * Holds the pack of the last focused child in child order; nothing here resets it, so it keeps
     * its old pack when no child is near the center.
     */
    var currentLightPack: LightPack? = null

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        updateItemTransforms()
    }

    fun updateItemTransforms() {
        val parentCenter = width / 2.toFloat()
        val count = childCount
        var customXAdjust = 0f
        for (i in 0 until count) {
            // A missing child ends the whole pass, leaving later children untransformed.
            val child = getChildAt(i) ?: return
            val childCenter = (child.left + child.right) / 2.toFloat()

            // distance from the center, relative to half the width.
            val distanceFromCenter = abs(parentCenter - childCenter) / parentCenter

            // apply the scale factor
            val scale = 1f - 0.175f * distanceFromCenter
            // Example: width 1000 and a child centered at 750 give distance 0.5, scale 0.9125,
            // alpha 0.925 and no title; a 400 px wide child then gets corrX -17.5.
            child.scaleX = scale
            child.scaleY = scale

            val corrX = (if (childCenter > parentCenter) -1 else 1) * child.width.toFloat() * (1 - scale) / 2.0f

            // close the gaps left by scaling and lower the child slightly...
            child.translationX = customXAdjust + corrX
            child.translationY = (child.height.toFloat() * (1f - scale)) * 0.1f

            // left of center: push the previous child along; right of center: carry the shift to the next child
            if (corrX > 0) {
                getChildAt(i - 1)?.let {
                    it.translationX = it.translationX + corrX * 2
                }
                customXAdjust = 0f
            } else if (corrX < 0) {
                customXAdjust = corrX * 2
            } else {
                customXAdjust = 0f
            }

            // apply the alpha
            child.alpha = 1 - (distanceFromCenter * 0.15f)

            // only children close to the center show their title
            val focusThreshold =
                (0.3f - distanceFromCenter) / 0.3f
            val titleOpacityPercent: Float
            if (child is LightPackView) {
                if (distanceFromCenter < 0.3f) {
                    currentLightPack = child.lightPack
                    titleOpacityPercent = focusThreshold
                    child.setTitleAlpha(titleOpacityPercent)
                    child.setTitleXAdjust(corrX * -1.7f)
                    listeners.forEach {
                        child.lightPack?.let { pack ->
                            it.onLightPackScrolled(pack, titleOpacityPercent, child.getTitleHeight())
                        }
                    }
                } else {
                    titleOpacityPercent = 0f
                    child.setTitleAlpha(titleOpacityPercent)
                }
            }
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        updateItemTransforms()
        return scrolled
    }
}
