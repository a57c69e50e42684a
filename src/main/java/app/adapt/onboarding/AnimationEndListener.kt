/*
 * Animation listener that acts only at the end: it marks modes as saved in the fragment's
 * settings, then reports the COMPLETED step to the fragment's state listener.
 */
package app.adapt.onboarding

import android.animation.Animator
import adapt.setup.SetupStep as OnboardingStep

class AnimationEndListener(private val fragment: AdaptShoesOnboardingFragment) :
    Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) = Unit

    /**
     * Android also calls this after a cancel, so a cancelled animation completes the step too.
     */
    override fun onAnimationEnd(animation: Animator) {
        fragment.appSettings.setModesSaved(true)
        fragment.stateListener.onStepChanged(OnboardingStep.COMPLETED)
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
