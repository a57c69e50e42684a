/*
 * Drives the fade timing of one guest-mode story slide, fading its main content and title with a
 * looping list of AnimationStep values chosen by slide index. onSlideLoaded sets starting alphas,
 * starts the local step chain and starts the matching DeviceButtonsAnimationView pattern. Each
 * step's end callback starts the next one, and the index wraps so the chain repeats.
 * onSlideUnloaded and detaching clear the list, cancel both views' animators and the button view's
 * animation, and restore the starting alphas. AnimationStep and the timing constants defined here
 * are shared with DeviceButtonsAnimationView.
 */
package com.jalsalix.adapt.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import com.jalsalix.adapt.R

class GuestModeStorySlideView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : StorySlideView(context, attrs, defStyleAttr) {

  /**
   * Stays -1 until a slide is loaded; at -1 initAlphas and startAnimation do nothing.
   */
  private var slideIndex = -1
  private var animationStepIndex = 0
  private val animationStepList = ArrayList<AnimationStep>()

  private var mainContentAnimator: ViewPropertyAnimator? = null
  private var titleAnimator: ViewPropertyAnimator? = null

  /**
   * Looked up on every access, so it is null when the slide's layout has no such view; every use
   * checks for null.
   */
  private val mainContent: View?
    get() = findViewById(R.id.main_content)

  private val titleView: View?
    get() = findViewById(R.id.title)

  private val deviceButtonAnimationView: DeviceButtonsAnimationView?
    get() = findViewById(R.id.device_buttons_animation_view)

  /**
   * Alphas are set before the fades start, so each fade begins from the slide's starting value.
   */
  override fun onSlideLoaded(slideIndex: Int) {
    this.slideIndex = slideIndex
    initAlphas()
    startAnimation()
    deviceButtonAnimationView?.startAnimation(slideIndex)
  }

  override fun onSlideUnloaded() {
    cancelAnimation()
  }

  private fun initAlphas() {
    // Slides 1 to 4 leave the main content alpha as the layout sets it.
    when (slideIndex) {
      0 -> { // main content and title start fully visible on first slide
        mainContent?.alpha = 1.0f
        titleView?.alpha = 1.0f
      }
      1, 2, 3, 4 -> { // only animate the title
        titleView?.alpha = 0.0f
      }
      5 -> { // only animate the title
        mainContent?.alpha = 1.0f
        titleView?.alpha = 0.0f
      }
    }
  }

  private fun startAnimation() {
    animationStepIndex = 0
    when (slideIndex) {
      0 -> startSlide1Animation()
      // Title cycle lengths 6000, 9000, 5000 and 5000 ms match the button view's cycles for the
      // same slide indices.
      1 -> startTitleAnimation(6000)
      2 -> startTitleAnimation(9000)
      3 -> startTitleAnimation(5000)
      4 -> startTitleAnimation(5000)
      5 -> startSlide6Animation()
    }
  }

  private fun startTitleAnimation(totalDuration: Long) {
    animationStepList.add(AnimationStep(START_DELAY, FADE_DURATION, 1.0f, includeTitle = true))
    // The hold fills the rest of the cycle; for 6000 the title fades in over 250 to 1250 ms, waits
    // 3750 ms and fades out over 5000 to 6000 ms.
    animationStepList.add(AnimationStep(totalDuration - 2000 - START_DELAY, FADE_DURATION, 0.0f, includeTitle = true))
    playNextAnimationStep()
  }

  private fun startSlide1Animation() {
    animationStepList.add(AnimationStep(START_DELAY, FADE_DURATION, 1.0f, includeMainContent = true))
    // The title starts fully visible here, so the first step fades in the main content and the
    // second fades the title out after a 3750 ms delay.
    animationStepList.add(AnimationStep(6000 - 2000 - START_DELAY, FADE_DURATION, 0.0f, includeTitle = true))
    playNextAnimationStep()
  }

  private fun startSlide6Animation() {
    // With one step the index wraps back to 0, so the same fade-in to 1.0 replays and the title
    // simply stays visible.
    animationStepList.add(AnimationStep(START_DELAY, FADE_DURATION, 1.0f, includeTitle = true))
    playNextAnimationStep()
  }

  private fun playNextAnimationStep() {
    if (animationStepList.size == 0) return
    val animationStep = animationStepList[animationStepIndex]
    animationStepIndex = (animationStepIndex + 1) % animationStepList.size
    // Only one view is animated per step; a step flagged for both animates only the main content.
    if (animationStep.includeMainContent) {
      mainContent?.let {
        mainContentAnimator = getAnimator(it, animationStep)
        addNextStepListener(mainContentAnimator!!)
      }
    } else if (animationStep.includeTitle) {
      titleView?.let {
        titleAnimator = getAnimator(it, animationStep)
        addNextStepListener(titleAnimator!!)
      }
    }
  }

  /**
   * The listener goes on the animator of the view animated in that step, because that is the only
   * animation in the step.
   */
  private fun addNextStepListener(it: ViewPropertyAnimator) {
    it.setListener(
      object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          playNextAnimationStep()
        }
      }
    )
  }

  private fun getAnimator(view: View, animationStep: AnimationStep): ViewPropertyAnimator {
    return view.animate().apply {
      // The cancel clears any fade already running on the view before the new target is set.
      cancel()
      alpha(animationStep.endAlpha)
      startDelay = animationStep.startDelay
      duration = animationStep.duration
      start()
    }
  }

  /**
   * Stops the step chain once the view leaves the window.
   */
  override fun onDetachedFromWindow() {
    cancelAnimation()
    super.onDetachedFromWindow()
  }

  // cancel animator listeners and clear animations on the respective views
  private fun cancelAnimation() {
    animationStepList.clear()
    mainContent?.let { cancelAnimator(it) }
    titleView?.let { cancelAnimator(it) }
    deviceButtonAnimationView?.cancelAnimation()
    // Restores the starting alphas for the current slide, so reloading it starts from the same
    // state.
    initAlphas()
  }

  private fun cancelAnimator(view: View) {
    // Removed before cancelling so the cancel cannot run the end callback and start another step.
    view.animate().setListener(null)
    view.animate().cancel()
    view.clearAnimation()
  }

  /**
   * One fade: wait startDelay ms, then animate alpha to endAlpha over duration ms on the views
   * whose flags are set.
   */
  data class AnimationStep(
    val startDelay: Long,
    val duration: Long,
    val endAlpha: Float,
    val endAlphaGlowOverride: Float? = null,
    val includeMainContent: Boolean = false,
    val includeTitle: Boolean = false,
    val includeLeftButton: Boolean = false,
    val includeRightButton: Boolean = false
  )

  companion object {
    /**
     * In milliseconds; every pattern's first step waits START_DELAY and fades for FADE_DURATION.
     */
    const val FADE_DURATION = 1000L
    const val START_DELAY = 250L
  }
}
