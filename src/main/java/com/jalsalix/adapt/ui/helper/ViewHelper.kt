/*
 * Extension helpers for views: iterating a ViewGroup's children with indexes, tinting ImageViews,
 * cropping and scaling a bitmap into an ImageView, and decoding a resource bitmap at reduced size.
 * decodeSampledBitmapFromResource first reads only the image bounds. It then asks
 * calculateInSampleSize for a power-of-two reduction and decodes the pixels with it.
 */
package com.jalsalix.adapt.ui.helper

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.dpToPx

/**
 * Passes each child that is not a T to action with a running index, and skips T children entirely.
 * In reverse mode the index starts at the non-T count minus one and counts down, so five children
 * with two T children yield 2, 1, 0.
 */
private inline fun <reified T : View> ViewGroup.forEachIndexedExclusive(indexInReverse: Boolean = false, action: (position: Int, view: View) -> Unit) {
    var index = when {
        indexInReverse -> (0 until this.childCount).count { getChildAt(it) !is T } - 1
        else -> 0
    }

    val indexIncrementor = when {
        index > 0 -> -1
        else -> 1
    }

    for (i in 0 until this.childCount)
        getChildAt(i)
                .takeUnless { it is T }
                ?.also {
                    action.invoke(index, it)
                    index += indexIncrementor
                }
}

fun ViewGroup.forEachIndexed(action: (position: Int, view: View) -> Unit) {
    for (i in 0 until this.childCount)
        action.invoke(i, getChildAt(i))
}

/**
 * Resolves the resource id to a color value, then applies it as one tint for every view state.
 */
fun ImageView.setTintFromColorRes(@ColorRes color: Int) {
    val colorValue = ContextCompat.getColor(context, color)
    imageTintList = ColorStateList.valueOf(colorValue)
}

fun ImageView.setTintFromColor(@ColorInt color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

/**
 * Each ratio is the factor dpToPx applies to a size, and the smaller of the two is used. The
 * top-left desiredWidth by desiredHeight pixels of bitmap are cut out and scaled by that ratio, so
 * bitmap must be at least that large. The view's layoutParams must be FrameLayout.LayoutParams;
 * they are resized to the result.
 */
fun ImageView.scaleImage(desiredWidth: Int, desiredHeight: Int, bitmap: Bitmap) {
    val bitmapWidth = context.dpToPx(desiredWidth).toFloat()
    val originalWidth = desiredWidth
    val originalHeight = desiredHeight
    // Calculate ratios of height and width to requested amount
    val widthRatio = bitmapWidth / desiredWidth
    val heightRatio = context.dpToPx(desiredHeight).toFloat() / desiredHeight
    // Calculate ratio
    val ratioMax = if (widthRatio <= heightRatio) widthRatio else heightRatio
    val matrix = Matrix()
    matrix.postScale(ratioMax, ratioMax)
    val scaledImage = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true)
    val scaledWidth = scaledImage!!.width
    val scaledHeight = scaledImage.height
    setImageDrawable(BitmapDrawable(scaledImage))
    //Set image dimensions
    val params = layoutParams as FrameLayout.LayoutParams
    params.width = scaledWidth
    params.height = scaledHeight
    layoutParams = params
}

fun decodeSampledBitmapFromResource(res: Resources, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap {
    // First decode with inJustDecodeBounds = true to check dimensions
    return BitmapFactory.Options().run {
        inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, resId, this)

        // Calculate inSampleSize
        inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

        // Decode bitmap with inSampleSize set
        inJustDecodeBounds = false
        // This second decode produces the bitmap that run returns.
        BitmapFactory.decodeResource(res, resId, this)
    }
}

fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val (height: Int, width: Int) = options.run { outHeight to outWidth }
    var inSampleSize = 1

    // Example: a 4000x3000 image with a 500x500 request gives halves of 2000 and 1500. The size
    // goes 1, 2, 4 and stops when 1500 / 4 = 375 falls below 500, returning 4 for a 1000x750
    // decode. An image already within the request keeps 1.
    if (height > reqHeight || width > reqWidth) {

        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while (halfHeight / inSampleSize >= reqHeight &&
                        halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}
