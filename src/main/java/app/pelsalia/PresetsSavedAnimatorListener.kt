/*
 * Watches the presets-saved animation and, when it ends, asks the activity to hide that
 * animation's view. Start, repeat and cancel events do nothing.
 */
package app.pelsalia

import android.animation.Animator
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity

class PresetsSavedAnimatorListener(val activity: PelsaLiaActivity) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) { /*  no-op */ }
    override fun onAnimationEnd(animation: Animator) { activity.hidePresetsSavedAnimation(activity.binding.presetsSavedAnimation) }
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator) = Unit

}
