package app.pelsalia

import android.view.View
import n3.m1_2
import n3.r_2
import n3.x1_2

class PresetAnimationController {
    enum class AnimationState { DIMMED, ACTIVE, IDLE }

    var primaryState = AnimationState.DIMMED
    var secondaryState = AnimationState.DIMMED

    var pending = false

    fun reset(timer: r_2?) {
        (timer as x1_2?)?.apply {
            i(false)
            j0()
            h0()
        }

    }

    fun transitionToIdle(timer: r_2?, isPrimary: Boolean) {
        timer?.let {
            // Read before setState, so only the first side to go idle applies the 0.8 value; later
            // ones skip it.
            val wasAnyPreviouslyIdle = primaryState == AnimationState.IDLE || secondaryState == AnimationState.IDLE
            setState(isPrimary, AnimationState.IDLE)
            if (!wasAnyPreviouslyIdle) {
                (it as x1_2).i0(m1_2(0.8f))
            }
        }
    }

    fun fadeToDimmed(timer: r_2?, isPrimary: Boolean, view: View?) {
        if (timer != null) {
            // When not ready, only the view fades to 0.65 over 1000 ms; the state is not changed.
            if (isReady(timer).not()) {
                view?.animate()?.setDuration(1000)?.alpha(.65f)
            } else {
                setState(isPrimary, AnimationState.DIMMED)
                (timer as x1_2).i(false)
            }
        }
    }

    fun applyActiveDim(timer: r_2?, isPrimary: Boolean) {
        timer?.let {
            setState(isPrimary, AnimationState.ACTIVE)
            // The 0.4 value is applied only once both sides are active, whichever side arrives
            // second.
            if (secondaryState == AnimationState.ACTIVE && primaryState == AnimationState.ACTIVE) {
                (it as x1_2).i0(m1_2(0.4f))
            }
        }
    }

    fun setState(isPrimary: Boolean, state: AnimationState) {
        if (isPrimary) primaryState = state else secondaryState = state
    }

    fun highlight(timer: r_2?, isPrimary: Boolean, view: View) {

        if (timer != null) {
            setState(isPrimary, AnimationState.ACTIVE)

            // The state is set first, so this sees the update and runs only when both sides are
            // active.
            if (!isReady(timer) && primaryState == AnimationState.ACTIVE && secondaryState == AnimationState.ACTIVE) {

                (timer as x1_2).apply {
                    i0(m1_2(0.4f))
                    i(true)
                    // Same 0.65 alpha target as fadeToDimmed, but over 500 ms.
                    view.animate().setDuration(500).alpha(1f - 0.35f)
                }
            }
        }
    }

    fun isReady(timer: r_2): Boolean {
        return (timer as x1_2).let {
            it.p() && it.s() == 3
        }
    }
}
