/*
 * On every animator frame, each view in the activity's pendingShoeViews gets its pelsaLia set to
 * the default controller tint and to targetAlpha, then scaled on both axes to the current animated
 * value.
 */
package app.lacing.animation

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.util.AdjustLacingActivity

class LacingScaleListener(
  private val activity: AdjustLacingActivity,
  private val targetAlpha: Float
) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animator: ValueAnimator) {
    //  The animated value is applied directly as the view's scale.
    val animationPercent = animator.animatedValue as Float
    activity.pendingShoeViews.forEach {
      // Tint and alpha are assigned only when they differ, so the per-frame pass avoids setting
      // them again once they are in place.
      if (it.pelsaLia.imageTintList != ColorStateList.valueOf(
          ContextCompat.getColor(it.pelsaLia.context, R.color.lacing_controller_default)
        )
      ) {
        it.pelsaLia.imageTintList = ColorStateList.valueOf(
          ContextCompat.getColor(it.pelsaLia.context, R.color.lacing_controller_default)
        )
      }
      if (it.pelsaLia.alpha != targetAlpha) {
        it.pelsaLia.alpha = targetAlpha
      }
      // Both axes take the same value, so the scaling stays uniform.
      it.pelsaLia.scaleX = animationPercent
      it.pelsaLia.scaleY = animationPercent
    }
  }
}
