/*
 * When an animator ends and the fragment is still added, moves onboarding into fine-tune: relabels
 * and shows the primary button, swaps shoe controllers for their indicators, sets the fit stage,
 * launches the fine-tune text coroutine, hides the secondary button and logs an analytics event.
 */
package app.adapt.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.core.view.isVisible
import app.device.firmware.PlaceholderFormatter
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import kotlinx.coroutines.launch
import resources.StringResources

class FineTuneAnimationListener(
  private val fragment: AdaptShoesOnboardingFragment,
) : AnimatorListenerAdapter() {

  override fun onAnimationCancel(animation: Animator) {
    // Removes itself from the fragment's fade animator; the null-safe call does nothing when
    // fadeAnimator is null.
    fragment.fadeAnimator?.removeListener(this)
  }

  override fun onAnimationEnd(animation: Animator) {
    // Only touch the UI while the fragment is still in a valid state
    if (fragment.isAdded) {
      // Set text and listener for the PRIMARY button
      fragment.itemMessagingCtaBinding.primaryButton.text =
          PlaceholderFormatter.format(
              StringResources.getString(R.string.fine_tune_save_mode), fragment.modePair)
      // Both alpha and visibility are set, since a visible but transparent button would not show.
      fragment.itemMessagingCtaBinding.primaryButton.alpha = 1F
      fragment.itemMessagingCtaBinding.primaryButton.isVisible = true
      fragment.itemMessagingCtaBinding.primaryButton.setOnClickListener(
          ViewClickListener(fragment, 0))

      // Hide the shoe controllers and show their indicators for fine-tune
      fragment.leftPelsaLiaUiHelper.hide()
      fragment.rightPelsaLiaUiHelper.hide()

      fragment.fitStage = 4
      fragment.leftPelsaLiaUiHelper.setIndicatorsVisible(true)
      fragment.rightPelsaLiaUiHelper.setIndicatorsVisible(true)

      // launch already starts the coroutine by default, so the extra start() returns false and has
      // no effect.
      fragment.coroutineScope.launch { fragment.showFineTune() }.start()

      fragment.itemMessagingCtaBinding.secondaryButton.isVisible = false

      // Multi-pair setups log the multi-pair flow event; every other setup logs the user-scale
      // event.
      if (fragment.appSettings.isMultiPair()) {
        TrackManager.multipairFindYourFitFlowStarted()
      } else {
        TrackManager.isUserScaleStarted()
      }
    }
  }
}
