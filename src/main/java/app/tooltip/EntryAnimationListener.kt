/*
 * Flags a tooltip's entry as finished when its animator ends, so the back key can dismiss it.
 */
package app.tooltip

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class EntryAnimationListener(val tooltipView: TooltipPopUpView) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        tooltipView.entryAnimationDone = true
    }
}
