package views

import android.view.View

/**
 * The short fades of the preset-creation status while presets are made.
 */
object ViewHelper {
    private const val DURATION_MS = 400L

    /** Slides the view from fromY to toY while its alpha goes from fromAlpha to toAlpha. */
    @JvmStatic
    fun animateIn(view: View, fromY: Float, toY: Float, fromAlpha: Float, toAlpha: Float) {
        view.translationY = fromY
        view.alpha = fromAlpha
        view.visibility = View.VISIBLE
        view.animate().translationY(toY).alpha(toAlpha).setDuration(DURATION_MS)
    }

    /** Fades the view out; it keeps its place in the layout. */
    @JvmStatic
    fun hide(view: View) {
        view.animate().alpha(0f).setDuration(DURATION_MS)
    }

    /** Shows the view fully, where it stands. */
    @JvmStatic
    fun reveal(view: View) {
        view.visibility = View.VISIBLE
        view.animate().translationY(0f).alpha(1f).setDuration(DURATION_MS)
    }
}
