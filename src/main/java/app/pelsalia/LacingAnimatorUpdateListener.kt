/*
 * On each frame of a ValueAnimator, applies the animated Float as both X and Y scale to the
 * pelsaLia view of every entry in the activity's animatingControllers, and also holds each view at
 * the default lacing tint and at the alpha given at construction.
 */
package app.pelsalia

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity

class LacingAnimatorUpdateListener(
    private val activity: PelsaLiaActivity,
    private val alpha: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast throws ClassCastException unless the animator produces Float values, such as
        // one built with ofFloat.
        val animatedValue = animator.animatedValue as Float
        for (animatingController in activity.animatingControllers) {
            // The tint is reset whenever the current tint does not compare equal to a fresh
            // ColorStateList of the default lacing color.
            if (animatingController.pelsaLia.imageTintList != ColorStateList.valueOf(
                    ContextCompat.getColor(
                        animatingController.pelsaLia.context,
                        R.color.lacing_controller_default
                    )
                )
            ) {
                animatingController.pelsaLia.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        animatingController.pelsaLia.context,
                        R.color.lacing_controller_default
                    )
                )
            }
            // Alpha is assigned only when it differs from the fixed constructor value.
            if (animatingController.pelsaLia.alpha != alpha) {
                animatingController.pelsaLia.alpha = alpha
            }
            // Both axes get the same value, so for example 1.2f scales the view uniformly to 120
            // percent.
            animatingController.pelsaLia.scaleX = animatedValue
            animatingController.pelsaLia.scaleY = animatedValue
        }
    }
}
