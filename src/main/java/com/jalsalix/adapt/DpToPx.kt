/*
 * Converts dp to pixels by display density, truncating toward zero: 3.3dp at density 2 gives 6.
 */
package com.jalsalix.adapt

import android.content.Context

fun Context.dpToPx(dp: Float): Int {
    return (dp * resources.displayMetrics.density).toInt()
}
fun Context.dpToPx(dp: Int): Int {
    return dpToPx(dp.toFloat())
}
fun Context.dpToPx(dp: Double): Int {
    return dpToPx(dp.toFloat())
}
