package app.nordanor.util

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.dpToPx
import com.jalsalix.adapt.R

/**
 * Fades the view in (shown, alpha 1) or out (alpha 0, then gone).
 */
fun View.fadeView(fadeIn: Boolean = true) {
    animate().cancel()
    if (fadeIn) {
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(300).start()
    } else {
        animate().alpha(0f).setDuration(300).withEndAction { visibility = View.GONE }.start()
    }
}

@JvmName("fadeViewOf")
fun fadeView(view: View, fadeIn: Boolean = true) = view.fadeView(fadeIn)

/**
 * A colour animator from [from] to [to], or back from [to] to [from] when [reverse] is set.
 */
fun createColorAnimator(reverse: Boolean, from: Int, to: Int): ValueAnimator =
    ValueAnimator.ofObject(ArgbEvaluator(), if (reverse) to else from, if (reverse) from else to)

fun View.createTranslationXAnimator(translationX: Float): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translationX).setDuration(300)

/**
 * Animates the background from [inactiveColor] to [activeColor] after [delay] ([reverse]: back to the
 * inactive colour). The current indicator keeps the active colour; any other one goes back to the
 * inactive colour once it has lit up.
 */
fun View.animateViewColor(
    inactiveColor: Int,
    activeColor: Int,
    duration: Long = 200,
    delay: Long = 0,
    isCurrent: Boolean = true,
    reverse: Boolean = false
) {
    val animator = if (isCurrent || reverse) {
        createColorAnimator(reverse, inactiveColor, activeColor)
    } else {
        ValueAnimator.ofObject(ArgbEvaluator(), inactiveColor, activeColor, inactiveColor)
    }
    animator.addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
    animator.duration = duration
    animator.startDelay = delay
    animator.start()
}

/**
 * Shows ([show]) or settles the shoe's indicators, numbered from the bottom one (0) up: the one at
 * [index] is widened and shows its percent while shown, or after settling on an [interactive]
 * controller; every other one goes back to the inactive colour at gap width.
 */
fun LinearLayout.animateIndicators(show: Boolean, index: Int, interactive: Boolean, duration: Long = 200) {
    val inactiveColor = ContextCompat.getColor(context, R.color.indicator_inactive)
    val activeColor = ContextCompat.getColor(context, R.color.indicator_active)
    // The widths PelsaLiaHelper gives its indicators: INDICATOR_GAP and SHOE_EDGE_PADDING.
    val gap = context.dpToPx(10)
    val wide = context.dpToPx(16)
    var position = (0 until childCount).count { getChildAt(it) !is Space } - 1
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is Space) continue
        val indicator = child.findViewById<View>(R.id.view_indicator)
        val selected = position-- == index && (show || interactive)
        if (selected && show) {
            indicator.animateViewColor(inactiveColor, activeColor, duration)
        } else {
            indicator.setBackgroundColor(inactiveColor)
        }
        indicator.layoutParams.width = if (selected) wide else gap
        indicator.requestLayout()
        child.findViewById<TextView>(R.id.view_indicator_percent).visibility = if (selected) View.VISIBLE else View.GONE
    }
}

@JvmName("animateIndicatorsOf")
fun animateIndicators(view: LinearLayout, show: Boolean, index: Int, interactive: Boolean, duration: Long = 200) =
    view.animateIndicators(show, index, interactive, duration)

/**
 * Starts the drawable's own animation (an animation-list or animated vector) on [view]'s next
 * frame; [restart] first stops one that is running. A still drawable is left as it is.
 */
fun android.graphics.drawable.Drawable.startDrawableAnimation(view: View, restart: Boolean) {
    if (this !is android.graphics.drawable.Animatable) return
    if (restart) stop()
    view.post { start() }
}

/**
 * An alpha animator that fades the view in (0 to 1) or out (1 to 0) over one second.
 */
fun View.createFadeAnimator(fadeIn: Boolean): ObjectAnimator =
    ObjectAnimator.ofFloat(this, View.ALPHA, if (fadeIn) 0f else 1f, if (fadeIn) 1f else 0f).setDuration(1000)
