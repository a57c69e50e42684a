/*
 * Plays a looping fade sequence on two device-button images and a glow image behind them, chosen
 * by slide index. Each pattern is queued as a list of AnimationStep values, and
 * playNextAnimationStep starts one step at a time. The glow animator's end callback starts the
 * following step, so the glow is animated in every step and paces the whole sequence. The step
 * index wraps to the start, so a pattern repeats until cancelAnimation clears the list and resets
 * every alpha to zero.
 */
package com.jalsalix.adapt.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalsalix.adapt.R
import com.jalsalix.adapt.databinding.ViewDeviceButtonsAnimationBinding
import com.jalsalix.adapt.ui.view.GuestModeStorySlideView.AnimationStep
import com.jalsalix.adapt.ui.view.GuestModeStorySlideView.Companion.FADE_DURATION
import com.jalsalix.adapt.ui.view.GuestModeStorySlideView.Companion.START_DELAY

class DeviceButtonsAnimationView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Inflated with attachToParent true, so the layout's views become children of this
   * ConstraintLayout.
   */
  private val binding = ViewDeviceButtonsAnimationBinding.inflate(LayoutInflater.from(context), this, true)

  private val animationStepList = ArrayList<GuestModeStorySlideView.AnimationStep>()
  private var animationStepIndex = 0
  private var leftButtonAnimator: ViewPropertyAnimator? = null
  private var rightButtonAnimator: ViewPropertyAnimator? = null
  private var glowAnimator: ViewPropertyAnimator? = null

  /**
   * Slide indices 1 to 5 pick a pattern; any other index, including 0, starts nothing.
   */
  fun startAnimation(slideIndex: Int) {
    animationStepIndex = 0
    when (slideIndex) {
      1 -> startSlide2Animation() // plus and minus buttons
      2 -> startSlide3Animation() // plus button, then minus button
      3 -> // plus and minus buttons
        startBasicAnimation(2000, true, true)
      4 -> // just the plus button
        startBasicAnimation(2000, true, false)
      5 -> // just the minus button
        startBasicAnimation(2000, false, true)
      else -> {
      }
    }
  }

  /**
   * Switches all three images to the green drawables before running a 3000 ms hold, which gives a
   * 6000 ms cycle.
   */
  private fun startSlide2Animation() {
    binding.leftButton.setImageResource(R.drawable.device_button_plus_green)
    binding.rightButton.setImageResource(R.drawable.device_button_minus_green)
    binding.glowView.setImageResource(R.drawable.device_buttons_glow_green)
    startBasicAnimation(3000, true, true)
  }

  private fun startSlide3Animation() {
    resetAlphas()
    // Left button fades in, holds, fades out; then the right button does the same; then a 750 ms
    // pause, giving 250+1000+2000+1000+0+1000+2000+1000+750 = 9000 ms per cycle.
    animationStepList.add(AnimationStep(START_DELAY, FADE_DURATION, 1.0f, includeLeftButton = true))
    animationStepList.add(
      AnimationStep(
        startDelay = 2000, duration = FADE_DURATION, endAlpha = 0.0f, endAlphaGlowOverride = 0.5f,
        includeLeftButton = true
      )
    )
    animationStepList.add(AnimationStep(startDelay = 0, duration = FADE_DURATION, endAlpha = 1.0f, includeRightButton = true))
    animationStepList.add(AnimationStep(startDelay = 2000, duration = FADE_DURATION, endAlpha = 0.0f, includeRightButton = true))
    // Zero duration with a 750 ms delay acts as a pause before the pattern loops back to its first
    // step.
    animationStepList.add(AnimationStep(startDelay = 750, duration = 0, endAlpha = 0.0f, includeLeftButton = true, includeRightButton = true))
    playNextAnimationStep()
  }

  private fun startBasicAnimation(
    onDuration: Long,
    includeLeftButton: Boolean,
    includeRightButton: Boolean
  ) {
    resetAlphas()
    animationStepList.add(AnimationStep(START_DELAY, FADE_DURATION, 1.0f, includeLeftButton = includeLeftButton, includeRightButton = includeRightButton))
    animationStepList.add(AnimationStep(onDuration, FADE_DURATION, 0.0f, includeLeftButton = includeLeftButton, includeRightButton = includeRightButton))
    animationStepList.add(AnimationStep(750, 0, 0.0f, includeLeftButton = includeLeftButton, includeRightButton = includeRightButton))
    playNextAnimationStep()
  }

  private fun resetAlphas() {
    binding.leftButton.alpha = 0.0f
    binding.rightButton.alpha = 0.0f
    binding.glowView.alpha = 0.0f
  }

  private fun playNextAnimationStep() {
    // After cancelAnimation clears the list, a late end callback stops here instead of indexing an
    // empty list.
    if (animationStepList.size == 0) return
    val animationStep = animationStepList[animationStepIndex]
    // Wraps with modulo, so after the last step the next call plays step 0 again and the pattern
    // loops.
    animationStepIndex = (animationStepIndex + 1) % animationStepList.size
    if (animationStep.includeLeftButton) {
      leftButtonAnimator = getAnimator(binding.leftButton, animationStep)
    }
    if (animationStep.includeRightButton) {
      rightButtonAnimator = getAnimator(binding.rightButton, animationStep)
    }
    // animate glow last so we can start next step animation
    glowAnimator = getAnimator(binding.glowView, animationStep, true).apply {
      // Each step gives the buttons and the glow the same delay and duration, so the glow ends
      // with the buttons and its end callback starts the next step.
      setListener(
        object : AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
            playNextAnimationStep()
          }
        }
      )
    }
  }

  private fun getAnimator(
    view: View,
    animationStep: GuestModeStorySlideView.AnimationStep,
    isGlow: Boolean = false
  ): ViewPropertyAnimator {
    // Any running animation on the view is cancelled first, then the new alpha target, delay and
    // duration are applied.
    return view.animate().apply {
      cancel()
      // Only the glow uses endAlphaGlowOverride; for example a step with endAlpha 0.0 and override
      // 0.5 sends the buttons to 0 and the glow to 0.5.
      alpha(if (isGlow && animationStep.endAlphaGlowOverride != null) animationStep.endAlphaGlowOverride else animationStep.endAlpha)
      startDelay = animationStep.startDelay
      duration = animationStep.duration
      start()
    }
  }

  /**
   * Stops the step chain so no further steps start once the view leaves the window.
   */
  override fun onDetachedFromWindow() {
    cancelAnimation()
    super.onDetachedFromWindow()
  }

  // cancel animator listeners and clear animations on the respective views
  fun cancelAnimation() {
    // Emptying the list makes any pending playNextAnimationStep return at its size check.
    animationStepList.clear()
    cancelAnimator(binding.leftButton)
    cancelAnimator(binding.rightButton)
    cancelAnimator(binding.glowView)
    resetAlphas()
  }

  private fun cancelAnimator(view: View) {
    // The listener is removed before cancelling so the cancel cannot run the end callback and
    // start another step.
    view.animate().setListener(null)
    view.animate().cancel()
    view.clearAnimation()
  }
}
