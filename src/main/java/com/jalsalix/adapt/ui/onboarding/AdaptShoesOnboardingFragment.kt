/*
 * Drives the post-pairing fit step of onboarding. It reads both shoes' current lacing positions
 * and loosens any shoe above a threshold. It then laces both shoes to 100 while recording each
 * shoe's maximum tightness, drops each to 37% of that maximum, and gives the user left-then-right
 * fine-tuning controls. Progress is held in adaptShoeState and advanced inside the
 * ServoMoveComplete handler built by getResponder, which acts only once neither shoe state in
 * adaptShoeUtils is flagged locked. The Next, Done and Skip buttons, the slit fade animation and
 * the coroutine text swaps move the screen through its UI stages, and stopped persists how far
 * onboarding got.
 */
package com.jalsalix.adapt.ui.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.insertString
import com.jalsalix.adapt.ui.base.CurrentPositionRequest
import com.jalsalix.adapt.ui.base.PerformControllerRequests
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.SetFootPresenceSensorRequest
import com.jalsalix.adapt.ui.helper.LacingPosition
import com.jalsalix.adapt.ui.helper.LeftPelsaLiaUiHelper
import com.jalsalix.adapt.ui.helper.RightPelsaLiaUiHelper
import com.jalsalix.adapt.ui.helper.PelsaLiaUiHelper
import com.jalsalix.adapt.ui.helper.ShoeScaleControllerUiHelper
import com.jalsalix.adapt.ui.helper.UiState
import com.jalsalix.adapt.ui.helper.simpleFade
import com.jalsalix.adapt.ui.onboarding.util.AdaptShoeUtils
import com.jalsalix.adapt.ui.view.SecondaryButton
import com.jalsalix.adapt.util.AdaptPreferenceHelper
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.adapt.util.GradientUtil
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.ServoMoveCompleteUpdateNotification
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdaptShoesOnboardingFragment : PostPairingControllerBasedOnBoardingFragment(), PerformControllerRequests {

    /**
     * Saved onboarding state is written here in stopped, so a later launch resumes at PUT_SHOES_ON
     * or COMPLETED.
     */
    private val preference by lazy(LazyThreadSafetyMode.NONE) { BigfootOnBoardingPreferenceHelper.get() }
    /**
     * Only read to tell a multi-pair flow apart from a single pairing, which picks the tracking
     * calls.
     */
    private val appPreference by lazy(LazyThreadSafetyMode.NONE) { AdaptPreferenceHelper.get() }

    /**
     * Both responders are built in onCreate, so they exist before any controller result is
     * delivered to onBigfootControllerActionResult.
     */
    private lateinit var leftResponder: EitherBigfootEventResponder
    private lateinit var rightReponder: EitherBigfootEventResponder

    private lateinit var shoeScaleControllerUiHelper: ShoeScaleControllerUiHelper
    private lateinit var leftPelsaLiaUiHelper: PelsaLiaUiHelper
    private lateinit var rightPelsaLiaUiHelper: PelsaLiaUiHelper

    /**
     * Stage of the fit sequence. The ServoMoveComplete handler switches on it to pick the next
     * step, so each lace method sets it right after issuing its moves.
     */
    internal var adaptShoeState = AdaptShoeState.HAS_STARTED
    /**
     * Set once both shoes have finished the move to 100. It switches currentOnBoardingState to
     * COMPLETED and makes stopped save COMPLETED instead of PUT_SHOES_ON.
     */
    private var doneWithMax = false
    /**
     * Holds the return value of the latest setMaxTightnessValues call. A connection loss moves
     * onboarding FORWARD when it is true and BACKWARD otherwise, so the last shoe to report
     * decides.
     */
    private var hasSavedMaxTightness = false

    /**
     * Fade-in of the slit image, built in setupView and started only from animateToFineTuneState.
     * Its end listener opens the left fine-tune stage.
     */
    private var slitAnimator: Animator? = null

    /**
     * Created on first access, so currentType() and eventUUID are read at that moment and kept for
     * the fragment's life.
     */
    private val adaptShoeUtils by lazy {
        AdaptShoeUtils(
            controllerRequests = this,
            requestType = currentType(),
            deviceUUID = eventUUID
        )
    }

    /**
     * Last lacing positions reported by the two controller helpers. IGNORE reports are dropped, so
     * each holds the most recent real position.
     */
    private var leftLacingPosition: LacingPosition? = null
    private var rightLacingPosition: LacingPosition? = null

    /**
     * Tells the base class which stage this screen stands for. It flips to COMPLETED as soon as
     * the max-tightness pass is done, even before fine-tuning.
     */
    override val currentOnBoardingState: OnBoarding.State get() = if (doneWithMax) OnBoarding.State.COMPLETED else OnBoarding.State.ADAPT_SHOE
    override fun viewLayout(): Int {
        return adaptShoeUtils.viewLayout()
    }

    /**
     * Sets the starting UI: headline text shown, primary and secondary buttons hidden, slit
     * transparent, left controller enabled and right disabled. The shoe controls then appear step
     * by step as servo moves complete.
     */
    override fun View.setupView(savedInstanceState: Bundle?) {
        findViewById<FrameLayout>(R.id.adapt_shoe_controller_container)
            .background = GradientUtil.createRadialBitmap(requireContext())

        insertString(R.string.adapt_adapting_to_feet_title,
            findViewById<TextView>(R.id.messaging_headline_title))
        findViewById<TextView>(R.id.messaging_headline_message_1)
            .text = com.jalsalix.adapt.ui.getString(R.string.bigfoot_adapt_fit_hint)
        findViewById<LinearLayout>(R.id.messaging_headline_message_2_frame)
            .visibility = View.GONE
        // INVISIBLE keeps the button's layout space. showNextButton makes it visible once the left
        // shoe finishes a move in the LEFT_SHOE_ENABLED stage.
        findViewById<Button>(R.id.messaging_cta_primary)
            .visibility = View.INVISIBLE

        insertString(R.string.adapt_onboarding_next_button,
            findViewById<Button>(R.id.messaging_cta_primary))

        // First tap acts as Next. It swaps this listener for the Done handler, moves the stage to
        // RIGHT_SHOE_ENABLED and enables the right controller.
        findViewById<Button>(R.id.messaging_cta_primary).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NikeLogger.breadCrumb(BREADCRUMB_NEXT)
                fadeTextAndButtons()
                updatePrimaryButtonClickListener()
                adaptShoeState = AdaptShoeState.RIGHT_SHOE_ENABLED
                rightPelsaLiaUiHelper.setControllerState(UiState.ENABLE)
                rightPelsaLiaUiHelper.fadeIndicators(true)
                // Fades the old text out, waits 200 ms, swaps in the right-shoe strings, waits
                // another 200 ms and fades back in, so the new text appears about 400 ms after the
                // tap.
                uiScope.launch {
                    fadeText()
                    delay(ANIMATION_DELAY)
                    insertString(R.string.adapt_fine_tune_right_title,
                        findViewById<TextView>(R.id.messaging_headline_title))
                    insertString(R.string.adapt_fine_tune_right_body,
                        findViewById<TextView>(R.id.messaging_headline_message_1))
                    delay(ANIMATION_DELAY)
                    fadeText(fadeIn = true)
                }.start()
            }
        })
        insertString(R.string.adapt_skip_button_title,
            findViewById<SecondaryButton>(R.id.messaging_cta_secondary))
        // Skip stays transparent and invisible until the slit animation ends. That is the only
        // place it is made visible and faded in.
        findViewById<SecondaryButton>(R.id.messaging_cta_secondary)
            .alpha = 0F

        findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Skip leaves with FORWARD right away, whatever stage the lacing sequence is in.
                NikeLogger.breadCrumb(BREADCRUMB_SKIP)
                TrackManager.isSkipFindYourFitFlow()
                finishOnboarding()
            }
        })

        findViewById<SecondaryButton>(R.id.messaging_cta_secondary)
            .visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.slit)
            .alpha = 0F

        setupSlitAnimator(findViewById(R.id.slit))
        shoeScaleControllerUiHelper = ShoeScaleControllerUiHelper(
                findViewById(R.id.shoe_scale_controller),
                uiScope
        )
        // Left starts ENABLE and right starts DISABLE, so the user tunes the left shoe first. The
        // Next button enables the right one.
        this@AdaptShoesOnboardingFragment.also { fragment ->
            leftPelsaLiaUiHelper = LeftPelsaLiaUiHelper(
                    fragment,
                    findViewById(R.id.shoe_controller_combined),
                    UiState.ENABLE,
                    animationsEnabled = true,
                    lacingPositionCallBack = {
                        if (this != LacingPosition.IGNORE) {
                            leftLacingPosition = this
                        }
                    })
            rightPelsaLiaUiHelper = RightPelsaLiaUiHelper(
                    fragment,
                    findViewById(R.id.shoe_controller_combined),
                    UiState.DISABLE,
                    animationsEnabled = true,
                    lacingPositionCallBack = {
                        if (this != LacingPosition.IGNORE) {
                            rightLacingPosition = this
                        }
                    }
            )
        }

        // Posting waits until the containers are laid out, so the helpers can measure their views.
        // The shoe scale is set up first, and each controller only after its own container posts.
        findViewById<View>(R.id.left_shoe_scale_container).post {
            shoeScaleControllerUiHelper.setupLayout()
            shoeScaleControllerUiHelper.setupIndicators(
                    maxSteps = InMemoryBigfootCoreCache.rightDevice.getMaxTightness())
            findViewById<View>(R.id.left_shoe_controller_container).post {
                leftPelsaLiaUiHelper.setupLayout(useGradients = true)
                leftPelsaLiaUiHelper.updateIndicatorLayout(
                        deviceConfig = InMemoryBigfootCoreCache.leftDevice)
                leftPelsaLiaUiHelper.fadeIndicators()
            }
            findViewById<View>(R.id.right_shoe_controller_container).post {
                rightPelsaLiaUiHelper.setupLayout(useGradients = true)
                rightPelsaLiaUiHelper.updateIndicatorLayout(
                        deviceConfig = InMemoryBigfootCoreCache.rightDevice)
                // The right controller is set to DISABLE again after layout, so it stays inactive
                // until Next.
                rightPelsaLiaUiHelper.setControllerState(UiState.DISABLE)
                rightPelsaLiaUiHelper.fadeIndicators()
            }
        }

        findViewById<Button>(R.id.messaging_cta_primary).removeAnimateView()
        findViewById<FrameLayout>(R.id.shoe_controller_frame).removeAnimateView()
    }

    /**
     * Asks both shoes for their current position, which starts the sequence through the
     * current-position callback. lockBothShoes is called with lock true at the same time.
     */
    override fun started() {
        super.started()
        TrackManager.isScreenViewed(TrackManager.Screen.FIT.value)
        request(RequestType.BOTH, CurrentPositionRequest)
        adaptShoeUtils.lockBothShoes(
            lock = true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        leftResponder = getResponder(RequestType.LEFT_SHOE)
        rightReponder = getResponder(RequestType.RIGHT_SHOE)
    }

    /**
     * Runs on the main thread, so every responder callback below may touch views and
     * adaptShoeState directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootControllerActionResult(result: BigfootControllerActionResult) {
        result.doWhen(leftResponder, rightReponder)
    }

    /**
     * Builds the handlers for one shoe. The UUID is chosen by side and cast to DeviceUUID, and
     * each callback uses requestType to pick the left or right helper and shoe state.
     */
    private fun getResponder(requestType: RequestType): EitherBigfootEventResponder {
        return EitherBigfootEventResponder(
                tag = TAG,
                eventDeviceUUID = if (requestType.isLeftShoe) leftDeviceUUID as DeviceUUID else rightDeviceUUID as DeviceUUID,
                currentPositionControllerActionResults = {
                    if (requestType.isRightShoe) rightPelsaLiaUiHelper.laceTo(it.result) else
                        leftPelsaLiaUiHelper.laceTo(it.result)
                    adaptShoeUtils.setCurrentValues(requestType, it.result)

                    if (!adaptShoeUtils.leftShoeState.isShoeLocked
                            && !adaptShoeUtils.rightShoeState.isShoeLocked) {
                        unlaceShoes()
                    }
                },
                updatedNotificationControllerActionResults = {
                    val subscriptionResult = it.result
                    NikeLogger.log(TAG, "request: $requestType, subscriptionresult: ${it.result}")
                    when (subscriptionResult) {
                        is ServoMoveCompleteUpdateNotification -> {
                            val helper = if (requestType.isRightShoe) rightPelsaLiaUiHelper else leftPelsaLiaUiHelper
                            helper.laceTo(subscriptionResult.position)

                            // While in HAS_TIGHTENED_TO_MAX, the position a shoe reports after its
                            // move is saved as that shoe's max tightness.
                            if (adaptShoeState == AdaptShoeState.HAS_TIGHTENED_TO_MAX) {
                                hasSavedMaxTightness = adaptShoeUtils.setMaxTightnessValues(requestType,
                                        subscriptionResult.position)
                            }

                            // The if-expression picks which shoe state gets isShoeLocked cleared.
                            if (requestType.isLeftShoe) {
                                adaptShoeUtils.leftShoeState
                            } else {
                                adaptShoeUtils.rightShoeState
                            }.isShoeLocked = false

                            // The stage step runs only when neither shoe is flagged locked, so a
                            // single shoe finishing alone does not advance the sequence while the
                            // other is still flagged.
                            if (!adaptShoeUtils.leftShoeState.isShoeLocked
                                    && !adaptShoeUtils.rightShoeState.isShoeLocked) {
                                when (adaptShoeState) {
                                    AdaptShoeState.HAS_UNLACED -> {
                                        laceShoes()
                                    }
                                    // Once both shoes have reached the lacing target, onboarding
                                    // counts as complete. Each shoe then drops to its preset and
                                    // the foot presence sensor is turned off on both.
                                    AdaptShoeState.HAS_TIGHTENED_TO_MAX -> {
                                        if (isMultiPairingFlow()) {
                                            TrackManager.multipairPairingFlowFinished()
                                        } else {
                                            TrackManager.isPairingComplete()
                                        }
                                        doneWithMax = true
                                        laceToPresets()
                                        request(RequestType.BOTH, SetFootPresenceSensorRequest(enableSensor = false))
                                    }
                                    AdaptShoeState.HAS_TIGHTENED_TO_PRESETS -> {
                                        animateToFineTuneState()
                                    }
                                    // In the left stage, only a move by a shoe that is not the
                                    // right one reveals Next.
                                    AdaptShoeState.LEFT_SHOE_ENABLED -> {
                                        if (!requestType.isRightShoe) {
                                            showNextButton()
                                        }
                                    }
                                    // In the right stage, only a right-shoe move reveals Done.
                                    AdaptShoeState.RIGHT_SHOE_ENABLED -> {
                                        if (requestType.isRightShoe) {
                                            showDoneButton()
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                bigfootConnectionStateControllerActionResults = {
                    when (it.result) {
                        // Every listed state means the shoe is not connected and authenticated.
                        // Any of them leaves this screen, going forward only if max tightness was
                        // saved.
                        BigfootConnectionState.NOT_INITIATED,
                        BigfootConnectionState.CONNECTION_STARTING,
                        BigfootConnectionState.CONNECTING,
                        BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
                        BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE,
                        BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW,
                        BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION,
                        BigfootConnectionState.DISCONNECTED,
                        BigfootConnectionState.CLOSED,
                        BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF,
                        BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE,
                        BigfootConnectionState.USER_INTERVENTION_REQUIRED -> {
                            nextState(
                                    when (hasSavedMaxTightness) {
                                        true -> OnBoardingDirection.FORWARD
                                        else -> OnBoardingDirection.BACKWARD
                                    }
                            )
                        }
                    }
                },
                currentBigfootConnectionStateControllerActionResults = {
                    when (it.result) {
                        // Same rule as the update handler above, applied to a queried current
                        // connection state instead of a change notification.
                        BigfootConnectionState.NOT_INITIATED,
                        BigfootConnectionState.CONNECTION_STARTING,
                        BigfootConnectionState.CONNECTING,
                        BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
                        BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE,
                        BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW,
                        BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION,
                        BigfootConnectionState.DISCONNECTED,
                        BigfootConnectionState.CLOSED,
                        BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF,
                        BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE,
                        BigfootConnectionState.USER_INTERVENTION_REQUIRED -> {
                            nextState(
                                    when (hasSavedMaxTightness) {
                                        true -> OnBoardingDirection.FORWARD
                                        else -> OnBoardingDirection.BACKWARD
                                    }
                            )
                        }
                    }
                }
        )
    }

    /**
     * Moves only the shoes whose current value is above 10 down to 2, then waits for their
     * completions in HAS_UNLACED. For example, left 15 and right 8 moves just the left shoe. A
     * value of exactly 10 is not above the threshold. If neither shoe is above it, lacing starts
     * at once.
     */
    private fun unlaceShoes() {
        val leftShoeAboveFeelThreshold = adaptShoeUtils.leftShoeState.current > 10
        val rightShoeAboveFeelThreshold = adaptShoeUtils.rightShoeState.current > 10
        if (leftShoeAboveFeelThreshold || rightShoeAboveFeelThreshold) {
            shoeScaleControllerUiHelper.animateDownwards()
            when {
                leftShoeAboveFeelThreshold && rightShoeAboveFeelThreshold -> {
                    adaptShoeUtils.moveBothShoesTo(2)
                }
                leftShoeAboveFeelThreshold -> {
                    adaptShoeUtils.moveShoeTo(RequestType.LEFT_SHOE, 2)
                }
                rightShoeAboveFeelThreshold -> {
                    adaptShoeUtils.moveShoeTo(RequestType.RIGHT_SHOE, 2)
                }
            }
            adaptShoeState = AdaptShoeState.HAS_UNLACED
        } else {
            laceShoes()
        }
    }

    /**
     * The state is set after the move request, so the completions it triggers are handled as the
     * max-tightness stage.
     */
    private fun laceShoes() {
        shoeScaleControllerUiHelper.animateUpwards()
        adaptShoeUtils.moveBothShoesTo(100)
        adaptShoeState = AdaptShoeState.HAS_TIGHTENED_TO_MAX
    }

    /**
     * Each preset is 37% of that shoe's recorded max, truncated by toInt. For example, a max of 60
     * gives 22.2, so the shoe moves to 22.
     */
    private fun laceToPresets() {
        val rightShoeState = adaptShoeUtils.rightShoeState
        val leftShoeState = adaptShoeUtils.leftShoeState
        shoeScaleControllerUiHelper.animateDownwards()

        val leftSensitive = leftShoeState.max * 0.37F
        val rightSensitive = (rightShoeState.max * 0.37F)

        adaptShoeUtils.moveShoeTo(RequestType.LEFT_SHOE, leftSensitive.toInt())
        adaptShoeUtils.moveShoeTo(RequestType.RIGHT_SHOE, rightSensitive.toInt())

        adaptShoeState = AdaptShoeState.HAS_TIGHTENED_TO_PRESETS
    }

    /**
     * The slit fade's end listener continues into the left fine-tune stage.
     */
    private fun animateToFineTuneState() {
        shoeScaleControllerUiHelper.animateOutwards()
        slitAnimator?.start()
    }

    /**
     * Null-checks view so a delayed coroutine call after the view is gone does nothing.
     */
    internal fun fadeText(fadeIn: Boolean = false) {
        view?.let {
            it.findViewById<TextView>(R.id.messaging_headline_title)
                .simpleFade(fadeIn = fadeIn)
            it.findViewById<TextView>(R.id.messaging_headline_message_1)
                .simpleFade(fadeIn = fadeIn)
        }
    }

    private fun fadeTextAndButtons(fadeIn: Boolean = false) {
        fadeText(fadeIn = fadeIn)
        view!!.findViewById<Button>(R.id.messaging_cta_primary)
            .simpleFade(fadeIn = fadeIn)
    }

    /**
     * Replaces the Next handler. Later taps report both shoes' max tightness to tracking, with the
     * call picked by pairing flow, and then finish onboarding.
     */
    internal fun updatePrimaryButtonClickListener() {
        view?.findViewById<Button>(R.id.messaging_cta_primary)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                NikeLogger.breadCrumb(BREADCRUMB_DONE)
                if (isMultiPairingFlow()) {
                    TrackManager.multipairFindYourFitFlowFinished(
                        leftShoeTightnessLevel = adaptShoeUtils.leftShoeState.max,
                        rightShoeTightnessLevel = adaptShoeUtils.rightShoeState.max)
                } else {
                    TrackManager.isUserScaleCompleted(
                        leftShoeTightnessLevel = adaptShoeUtils.leftShoeState.max,
                        rightShoeTightnessLevel = adaptShoeUtils.rightShoeState.max)
                }
                finishOnboarding()
            }
        })
    }

    /**
     * The end listener opens fine-tuning: it shows both controllers, sets LEFT_SHOE_ENABLED, fades
     * in the left indicators, swaps the text to the left-shoe strings with the same 200 ms steps
     * as Next, and reveals Skip.
     */
    private fun setupSlitAnimator(slitView: View) {
        slitAnimator = adaptShoeUtils.createFadeAnimator(slitView, fadeIn = true)
        slitAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (isMultiPairingFlow()) {
                    TrackManager.multipairFindYourFitFlowStarted()
                } else {
                    TrackManager.isUserScaleStarted()
                }
                shoeScaleControllerUiHelper.simpleFade()
                leftPelsaLiaUiHelper.animateIn()
                rightPelsaLiaUiHelper.animateIn()
                adaptShoeState = AdaptShoeState.LEFT_SHOE_ENABLED
                leftPelsaLiaUiHelper.fadeIndicators(fadeIn = true)
                uiScope.launch {
                    fadeText()

                    delay(ANIMATION_DELAY)
                    insertString(R.string.adapt_fine_tune_left_title,
                        view!!.findViewById<TextView>(R.id.messaging_headline_title))
                    insertString(R.string.adapt_fine_tune_left_body,
                        view!!.findViewById<TextView>(R.id.messaging_headline_message_1))
                    delay(ANIMATION_DELAY)
                    fadeText(fadeIn = true)
                }.start()
                view!!.findViewById<SecondaryButton>(R.id.messaging_cta_secondary)
                    .visibility = View.VISIBLE
                view!!.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).simpleFade(fadeIn = true)
            }
        })
    }

    internal fun isMultiPairingFlow(): Boolean {
        return appPreference.isMultiPairFlow()
    }

    private fun finishOnboarding() {
        nextState(OnBoardingDirection.FORWARD)
    }

    private fun showNextButton() {
        view?.let {
            it.findViewById<Button>(R.id.messaging_cta_primary)
                .visibility = View.VISIBLE
            it.findViewById<Button>(R.id.messaging_cta_primary).simpleFade(fadeIn = true)
        }
    }

    /**
     * Skip is faded, then set to GONE so it no longer takes layout space. The primary button is
     * relabelled Done, and its listener was already swapped by the Next tap.
     */
    private fun showDoneButton() {
        view?.let {
            it.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).simpleFade()
            it.findViewById<SecondaryButton>(R.id.messaging_cta_secondary).visibility = View.GONE
            insertString(R.string.adapt_done_cta_button,
                it.findViewById<Button>(R.id.messaging_cta_primary))
            it.findViewById<Button>(R.id.messaging_cta_primary).simpleFade(fadeIn = true)
        }
    }

    /**
     * Saves progress so a later launch restarts at PUT_SHOES_ON unless the max-tightness pass
     * finished. It also stops both controller helpers.
     */
    override fun stopped() {
        super.stopped()
        when (doneWithMax) {
            false -> preference.setOnBoardingState(OnBoarding.State.PUT_SHOES_ON)
            else -> preference.setOnBoardingState(OnBoarding.State.COMPLETED)
        }
        rightPelsaLiaUiHelper.onStop()
        leftPelsaLiaUiHelper.onStop()
    }

    companion object {

        private const val BREADCRUMB_NEXT = "Pressed: Next"
        private const val BREADCRUMB_DONE = "Pressed: Done"
        private const val BREADCRUMB_SKIP = "Pressed: Skip"

        /**
         * Used twice per text swap: after the fade-out and again before the fade-in.
         */
        private const val ANIMATION_DELAY = 200L

        private const val TAG = "AdaptShoeFragment"
    }
}
