/*
 * Tracks one shoe's light effect: its colour, a countdown and a state, where only STATE_QUEUED
 * counts as active. onAnimationUpdate sets the countdown and state from an AdaptCurrentAnimation.
 * When no effect is active, setColor applies the colour directly. During an active effect it
 * stores the colour, ends the effect if that colour is off, and tells the listener. The countdown
 * is stored with its start time, so the remaining seconds are worked out on each read.
 */
package app.ui

import app.adapt.kit.EnumHelpers
import com.jalsalix.adapt.adk.model.AdaptCurrentAnimation
import com.jalsalix.adapt.adk.model.AdaptCurrentAnimation.AdaptRunningState
import com.jalsalix.adapt.adk.model.AdaptShoeColor

class ShoeEffectsState(
  private val handler: LightPackStateListener
) {

  // While set, a change to the inactive state is ignored; any other state clears it
  var stateLocked: Boolean = false
  @JvmField var secondsRemaining: Int = 0
  @JvmField var color: AdaptShoeColor? = null
  @JvmField var effectsState: Int = STATE_INITIAL

  var startTimeMillis: Long? = null

  fun setColor(color: AdaptShoeColor) {
    when {
      // Inactive effect or unchanged colour takes the quiet path, with no listener call.
      !isEffectActive() || color == this.color -> applyColor(color)
      else -> {
        this.color = color
        if (this.color?.isOff() == true) {
          effectsState = STATE_INACTIVE
          setSecondsRemaining(0)
        }
        handler.onActiveChanged(isEffectActive())
      }
    }
  }

  /**
   * A stored count of zero is replaced by the argument. The result subtracts whole seconds since
   * the count was set, e.g. 30 set 12.5 s ago gives 18.
   */
  fun getRemainingSeconds(secondsRemaining: Int): Int {
    if (this.secondsRemaining == 0) {
      setSecondsRemaining(secondsRemaining)
    }
    val elapsedSeconds = startTimeMillis?.let { (System.currentTimeMillis() - it).toInt() / 1000 } ?: 0
    return this.secondsRemaining - elapsedSeconds
  }

  fun applyColor(color: AdaptShoeColor) {
    if (color == this.color) return
    this.color = color
    // Queued only if an effect was already active before this call and the new colour is not off.
    effectsState = if (isEffectActive() && !this.color?.isOff()!!) STATE_QUEUED else STATE_INACTIVE
  }

  fun setEffectsState(state: Int) {
    EnumHelpers.throwNullParameter(state, "effectsState")
    if (!stateLocked || state != STATE_INACTIVE) {
      this.stateLocked = false
      effectsState = state
    }
  }

  fun onAnimationUpdate(adaptCurrentAnimation: AdaptCurrentAnimation) {
    when (adaptCurrentAnimation.runningState) {
      AdaptRunningState.INTERRUPTED,
      AdaptRunningState.QUEUED,
      AdaptRunningState.RUNNING -> {
        setSecondsRemaining(adaptCurrentAnimation.secondsRemaining)
        setEffectsState(Companion.STATE_QUEUED)
      }
      else -> {
        setSecondsRemaining(0)
        setEffectsState(Companion.STATE_INACTIVE)
      }
    }
  }

  /**
   * Zero clears the start time, so getRemainingSeconds subtracts nothing.
   */
  fun setSecondsRemaining(secondsRemaining: Int) {
    this.secondsRemaining = secondsRemaining
    startTimeMillis = if (secondsRemaining == 0) null else System.currentTimeMillis()
  }

  fun isEffectActive(): Boolean {
    return effectsState == STATE_QUEUED
  }

  interface LightPackStateListener {
    fun onActiveChanged(isActive: Boolean)
  }

  companion object {
    const val STATE_INITIAL = 1
    const val STATE_INACTIVE = 2
    const val STATE_QUEUED = 3
  }
}
