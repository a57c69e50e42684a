package app.adapt.onboarding

import android.animation.Animator
import android.view.View
import kotlinx.coroutines.launch

class PresetCreationAnimatorListener(
  private val fragment: AdaptShoesOnboardingFragment,
) : Animator.AnimatorListener {
  override fun onAnimationCancel(animation: Animator) {}
  override fun onAnimationRepeat(animation: Animator) {}
  override fun onAnimationStart(animation: Animator) {}

  /**
   * Runs only on end, not on cancel or repeat, and swaps the progress view for the check mark, whose end completes setup.
   */
  override fun onAnimationEnd(animation: Animator) {
    fragment.binding.itemPresetCreation.rootView.visibility = View.GONE
    // Alpha 0 keeps the checkmark hidden until finishedCreatingModes fades it in after 900 ms.
    fragment.binding.presetCreationCheckmarkText.alpha = 0F
    fragment.binding.presetCreationCheckmarkContainer.visibility = View.VISIBLE
    fragment.binding.presetCreationCheckmark.addAnimatorListener(AnimationEndListener(fragment))
    fragment.binding.presetCreationCheckmark.playAnimation()
    fragment.coroutineScope.launch { fragment.finishedCreatingModes() }.start()
  }
}
