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
   * Runs only on end, not on cancel or repeat, and swaps the progress view for the modes list.
   */
  override fun onAnimationEnd(animation: Animator) {
    fragment.binding.presetCreationProgress.root.visibility = View.GONE
    // Alpha 0 keeps the checkmark hidden until finishedCreatingModes fades it in after 900 ms.
    fragment.binding.presetCreationCheckmarkText.alpha = 0F
    fragment.binding.presetModesContainer.visibility = View.VISIBLE
    fragment.binding.presetModesView.reset()
    fragment.binding.presetModesView.setAdapter(ModeListAdapter(fragment))
    fragment.coroutineScope.launch { fragment.finishedCreatingModes() }.start()
  }
}
