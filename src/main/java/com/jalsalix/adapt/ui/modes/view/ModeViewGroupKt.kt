/*
 * Helpers for ModeViewGroup: one draws a GradientDrawable into a new bitmap, the other registers
 * an end-only animator callback.
 */
@file:JvmName("ModeViewGroupKt")

package com.jalsalix.adapt.ui.modes.view

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable

/**
 * Sets the bounds to the full bitmap so the drawable is stretched to fill it.
 */
internal fun GradientDrawable.getBitmap(width: Int, height: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}
/**
 * The callback also fires after a cancel.
 */
fun Animator.doOnEnd(onEnd: (Animator) -> Unit) {
    addListener(object: AnimationListener(){
        override fun onAnimationEnd(animation: Animator) {
            onEnd(animation)
        }
    })
}
