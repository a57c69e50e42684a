/*
 * Animator listener that acts only on animation end, showing the activity's lightingHalo view
 * through PelsaLiaActivity.showHalo.
 */
package app.pelsalia

import android.animation.Animator
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity

class HaloAnimationListener(private val activity: PelsaLiaActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // Noop
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so the halo is shown on cancellation too.
     */
    override fun onAnimationEnd(animation: Animator) {
        PelsaLiaActivity.showHalo(activity, activity.binding.lightingHalo)
    }

    override fun onAnimationCancel(animation: Animator) {
        // Noop
    }

    override fun onAnimationRepeat(animation: Animator) {
        // Noop
    }
}
