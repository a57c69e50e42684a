/*
 * Helpers for margins, image tints and dp-to-pixel conversion.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat

/**
 * Adds to the current top margin, so repeated calls accumulate.
 */
fun Context.addTopMarginDp(view: View, topMarginDp: Int) {
    (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin += dpToPx(topMarginDp)
    view.requestLayout()
}

fun ImageView.setTintFromResource(resId: Int) {
    setTintColor(ContextCompat.getColor(context, resId))
}

fun ImageView.setTintColor(color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

fun Context.dpToPx(dp: Int): Int {
    val scale = resources.displayMetrics.density
    // Truncates: at density 2.625, 10 dp gives 26 pixels.
    return (dp * scale).toInt()
}

/**
 * Same JVM signature as the extension above, hence the rename.
 */
@JvmName("dpToPxOf")
fun dpToPx(context: Context, dp: Int): Int = context.dpToPx(dp)
