/*
 * Tracks an animation state for two sides, primary and secondary, and adjusts the ExoPlayer passed
 * to each call to match. Most methods record the side's new state through setState, then check
 * both states to pick a playback speed: 0.8 when the first side goes idle, and 0.4 once both sides
 * are active. isReady counts a player as running only when it is set to play and in the READY
 * state. The dim and highlight paths branch on that check. Players passed in must be
 * SimpleExoPlayer instances, because each one is cast to that type.
 */
package app.pelsalia

import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.jalsalix.adapt.adk.Shoe

class PresetAnimationController {
    enum class AnimationState { DIMMED, ACTIVE, IDLE }

    var primaryState = AnimationState.DIMMED
    var secondaryState = AnimationState.DIMMED

    var pending = false

    /**
     * Pauses, stops and rewinds to the start. A null player is skipped.
     */
    fun reset(timer: ExoPlayer?) {
        (timer as SimpleExoPlayer?)?.apply {
            playWhenReady = false
            stop()
            seekTo(0)
        }

    }

    fun transitionToIdle(timer: ExoPlayer?, isPrimary: Boolean) {
        timer?.let {
            // This is checked before setState, so the speed changes only when the first side goes
            // idle. For example, primary going IDLE sets 0.8, and secondary going IDLE afterwards
            // leaves the speed alone.
            val wasAnyPreviouslyIdle = primaryState == AnimationState.IDLE || secondaryState == AnimationState.IDLE
            setState(isPrimary, AnimationState.IDLE)
            if (!wasAnyPreviouslyIdle) {
                (it as SimpleExoPlayer).setPlaybackParameters(PlaybackParameters(0.8f))
            }
        }
    }

    fun fadeToDimmed(timer: ExoPlayer?, isPrimary: Boolean, view: View?) {
        if (timer != null) {
            // If the player is not running, the call only fades the view to 0.65 alpha over 1000
            // ms and leaves the state unchanged. If it is running, the call marks the side dimmed
            // and pauses playback.
            if (isReady(timer).not()) {
                view?.animate()?.setDuration(1000)?.alpha(.65f)
            } else {
                setState(isPrimary, AnimationState.DIMMED)
                (timer as SimpleExoPlayer).playWhenReady = false
            }
        }
    }

    fun applyActiveDim(timer: ExoPlayer?, isPrimary: Boolean) {
        timer?.let {
            setState(isPrimary, AnimationState.ACTIVE)
            // Sets the speed to 0.4 whenever both sides are active after the update, including on
            // repeated calls.
            if (secondaryState == AnimationState.ACTIVE && primaryState == AnimationState.ACTIVE) {
                (it as SimpleExoPlayer).setPlaybackParameters(PlaybackParameters(0.4f))
            }
        }
    }

    fun setState(isPrimary: Boolean, state: AnimationState) {
        if (isPrimary) primaryState = state else secondaryState = state
    }

    /**
     * The shoe's sides (the left one is primary) are animated, or dimmed again.
     */
    fun setAnimated(shoe: Shoe, animated: Boolean) =
        sidesOf(shoe).forEach { setState(it, if (animated) AnimationState.ACTIVE else AnimationState.DIMMED) }

    /**
     * The shoe's sides are active, or idle again.
     */
    fun setActive(shoe: Shoe, active: Boolean) =
        sidesOf(shoe).forEach { setState(it, if (active) AnimationState.ACTIVE else AnimationState.IDLE) }

    /**
     * Maps a shoe to side flags: true (primary) unless it is the right shoe, and false (secondary)
     * unless it is the left. A right shoe gives [false], a left shoe gives [true], and a shoe that
     * is neither gives both.
     */
    private fun sidesOf(shoe: Shoe) = listOfNotNull(true.takeIf { !shoe.isRight }, false.takeIf { !shoe.isLeft })

    fun highlight(timer: ExoPlayer?, isPrimary: Boolean, view: View) {

        if (timer != null) {
            setState(isPrimary, AnimationState.ACTIVE)

            // Only a player that is not yet running starts here, and only once both sides are
            // active. It then gets speed 0.4, starts playing, and its view fades to 0.65 alpha
            // over 500 ms.
            if (!isReady(timer) && primaryState == AnimationState.ACTIVE && secondaryState == AnimationState.ACTIVE) {

                (timer as SimpleExoPlayer).apply {
                    setPlaybackParameters(PlaybackParameters(0.4f))
                    playWhenReady = true
                    view.animate().setDuration(500).alpha(1f - 0.35f)
                }
            }
        }
    }

    fun isReady(timer: ExoPlayer): Boolean {
        return (timer as SimpleExoPlayer).let {
            it.playWhenReady && it.playbackState == Player.STATE_READY
        }
    }
}
