/*
 * Waits half a second, then updates indicators for the fragment's left shoe helper and then its
 * right shoe helper, with the same arguments for both.
 */
package app.adapt.onboarding

import app.ui.IndicatorController
import kotlinx.coroutines.delay

class AnimateShoesCoroutine(private val fragment: AdaptShoesOnboardingFragment) {

    suspend operator fun invoke() {
        delay(500)
        IndicatorController.updateIndicators(fragment.leftShoeScaleControllerUiHelper, true, 0, null)
        IndicatorController.updateIndicators(fragment.rightShoeScaleControllerUiHelper, true, 0, null)
    }
}
