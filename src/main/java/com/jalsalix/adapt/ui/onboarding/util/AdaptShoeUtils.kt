/*
 * Tracks per-shoe lacing state for the left and right shoe during onboarding and turns user
 * actions into controller requests. Move requests go out through the requestor and mark the
 * targeted shoe locked, and reported current values store the position and clear that lock. Max
 * tightness values are clamped to a floor and, once both shoes have a nonzero max, sent as one
 * pair request: a create or an update, chosen by the onboarding type. It also builds alpha fade
 * animators and supplies the layout for the shoes screen.
 */
package com.jalsalix.adapt.ui.onboarding.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.jalsalix.adapt.R
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.device.BigfootPairPresenter
import com.jalsalix.adapt.presenter.device.CreateOnBoardingPairActionRequest
import com.jalsalix.adapt.presenter.device.UpdateOnBoardingBigfootPairActionRequest
import com.jalsalix.adapt.ui.base.MoveToRequest
import com.jalsalix.adapt.ui.base.PerformControllerRequests
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.model.AdaptShoe

/**
 * Holds the left and right shoe states during onboarding.
 */
data class AdaptShoeUtils(
    val requestor: PerformControllerRequests,
    private val currentType: OnBoarding.Type,
    private val eventUUID: EventUUID
) {

    /**
     * Mutable per-shoe state. Every method picks left or right by RequestType.isLeftShoe, so any
     * type that is not left updates the right shoe.
     */
    var rightShoeState = AdaptShoe()
    var leftShoeState = AdaptShoe()

    fun lockBothShoes(result: Boolean) {
        lockShoe(RequestType.LEFT_SHOE, result)
        lockShoe(RequestType.RIGHT_SHOE, result)
    }

    fun lockShoe(requestType: RequestType, result: Boolean) {
        if (requestType.isLeftShoe) {
            leftShoeState.isShoeLocked = result
        } else {
            rightShoeState.isShoeLocked = result
        }
    }

    /**
     * Called with a reported position. Storing it also clears the lock set by moveShoeTo, so the
     * shoe counts as idle again.
     */
    fun setCurrentValues(requestType: RequestType, result: Int) {
        if (requestType.isLeftShoe) {
            leftShoeState.current = result
            leftShoeState.isShoeLocked = false
        } else {
            rightShoeState.current = result
            rightShoeState.isShoeLocked = false
        }
    }

    fun setMaxTightnessValues(requestType: RequestType, result: Int): Boolean {
        // Raises values below MAX_TIGHTNESS_MIN to that floor. For example, a result of 30 is
        // stored as 42, while 60 stays 60.
        val value = if (result < MAX_TIGHTNESS_MIN) {
            MAX_TIGHTNESS_MIN
        } else {
            result
        }

        if (requestType.isLeftShoe) {
            leftShoeState.max = value
        } else {
            rightShoeState.max = value
        }

        // Returns false until both sides hold a nonzero max. Only then is the pair request sent,
        // and each later call sends it again with the latest pair.
        if (leftShoeState.max == 0 || rightShoeState.max == 0) {
            return false
        }

        if (currentType.isNormal()) {
            BigfootPairPresenter.create(eventUUID).run {
                request(CreateOnBoardingPairActionRequest(leftShoeState.max, rightShoeState.max))
            }
        } else {
            BigfootPairPresenter.create(eventUUID).run {
                request(
                    UpdateOnBoardingBigfootPairActionRequest(
                        leftShoeState.max,
                        rightShoeState.max
                    )
                )
            }
        }
        return true
    }

    fun moveBothShoesTo(moveTo: Int) {
        moveShoeTo(RequestType.LEFT_SHOE, moveTo)
        moveShoeTo(RequestType.RIGHT_SHOE, moveTo)
    }

    fun moveShoeTo(requestType: RequestType, moveTo: Int) {
        // The move request is sent before the lock is set. The lock stays until setCurrentValues
        // reports a position or lockShoe clears it.
        requestor.request(requestType, MoveToRequest(moveTo))
        if (requestType.isLeftShoe) {
            leftShoeState.isShoeLocked = true
        } else {
            rightShoeState.isShoeLocked = true
        }
    }

    fun createFadeAnimator(
        view: View,
        duration: Long = 200,
        startDelay: Long = 0,
        fadeIn: Boolean = false
    ): Animator {
        // Animates alpha from 0 to 1 when fading in, otherwise from 1 to 0.
        return ObjectAnimator.ofFloat(
            view, "alpha",
            if (fadeIn) 0f else 1f, if (fadeIn) 1f else 0f
        ).apply {
            interpolator = DecelerateInterpolator()
            setDuration(duration)
            this.startDelay = startDelay

            setDuration(FADE_ANIMATION_DURATION)
        }
    }

    fun viewLayout(): Int {
        return R.layout.fragment_adapt_shoes
    }

    companion object {
        private const val FADE_ANIMATION_DURATION = 1000L
        const val LACE_MIN_PERCENT = 2
        const val LACE_MAX_PERCENT = 100
        const val LACE_MIN_PERCENT_TO_NOT_UNLACE = 10

        // Lower bound applied to the max tightness value of a shoe
        private const val MAX_TIGHTNESS_MIN = 42
    }
}
