package app.adapt.onboarding

import kotlinx.coroutines.delay

class AnimateShoesCoroutine(private val fragment: AdaptShoesOnboardingFragment) {

    suspend operator fun invoke() {
        // Waits 500 ms first; cancellation during the delay skips both indicator updates.
        delay(500)
        fragment.leftShoeScaleControllerUiHelper.updateIndicators()
        fragment.rightShoeScaleControllerUiHelper.updateIndicators()
    }
}
