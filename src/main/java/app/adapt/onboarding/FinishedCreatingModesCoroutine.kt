/*
 * Suspends 900 ms, fades in the check mark text, holds 3250 ms, then fades it out.
 */
package app.adapt.onboarding

import app.nordanor.util.fadeView
import com.jalsalix.adapt.ui.helper.simpleFade
import kotlinx.coroutines.delay

suspend fun AdaptShoesOnboardingFragment.finishedCreatingModes() {
  delay(900)
  binding.presetCreationCheckmarkText.simpleFade(fadeIn = true)

  delay(3250)
  binding.presetCreationCheckmarkText.fadeView(fadeIn = false)
}
