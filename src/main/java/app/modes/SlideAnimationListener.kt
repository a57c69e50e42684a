/*
 * Animates a view's width by writing each frame's animated Int value into the layout params and
 * reassigning them, so the view is laid out again at that width.
 */
package app.modes

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class SlideAnimationListener(
  private val layoutParams: ViewGroup.LayoutParams,
  private val slideViewContent: View,
  private val owner: ModeListAdapter,
  private val slideAnimator: ValueAnimator
) :
  ValueAnimator.AnimatorUpdateListener {
  init {
    slideAnimator.addListener(ModeAnimationListener(owner))
  }

  override fun onAnimationUpdate(valueAnimator: ValueAnimator) {

    layoutParams.width = valueAnimator.animatedValue as Int
    slideViewContent.layoutParams = layoutParams
  }
}
