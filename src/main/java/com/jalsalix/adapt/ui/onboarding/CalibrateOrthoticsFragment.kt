/*
 * Runs the orthotics calibration step of onboarding, where the user inserts orthotics, sets the
 * shoes down and then puts them on, while the fragment sends requests to both shoes and reacts to
 * their replies. Each shoe has a responder whose callbacks write to that shoe's state in
 * adaptShoeUtils; isShoeLocked is set when a request goes out and cleared when its reply arrives,
 * and a step proceeds only once both shoes are clear. The chain starts when both shoes report an
 * authenticated connection, then reads positions, turns the foot presence sensor off and moves the
 * shoes to the pre-calibration position. calibrateOrthoticsState, advanced by the primary button
 * and by calibrateAndProceedToNextState, decides what a finished servo move does, and a listed
 * connection state sends onboarding backward.
 */
package com.jalsalix.adapt.ui.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.getColor
import com.jalsalix.adapt.ui.getString as getResourceString
import com.jalsalix.adapt.ui.insertString
import com.jalsalix.adapt.ui.base.CalibrateFootPresenceSensorRequest
import com.jalsalix.adapt.ui.base.CurrentPositionRequest
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.SetFootPresenceSensorRequest
import com.jalsalix.adapt.ui.helper.fadeAnimator
import com.jalsalix.adapt.ui.helper.getMessageHeadlineFadeInAnimator
import com.jalsalix.adapt.ui.helper.getMessageHeadlineFadeOutAnimator
import com.jalsalix.adapt.ui.helper.simpleFade
import com.jalsalix.adapt.ui.helper.simpleTextFadeSwitch
import com.jalsalix.adapt.ui.onboarding.util.AdaptShoeUtils
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.ServoMoveCompleteUpdateNotification
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// The views of content_messaging_headline_with_cta, looked up by id
private val View.messaging_center_container: View get() = findViewById(R.id.messaging_center_container)
/**
 * Each getter runs findViewById on its receiver at every access; nothing is cached.
 */
private val View.messaging_headline_title: TextView get() = findViewById(R.id.messaging_headline_title)
private val View.messaging_headline_message_1: TextView get() = findViewById(R.id.messaging_headline_message_1)
private val View.item_messaging_center_container: FrameLayout get() = findViewById(R.id.item_messaging_center_container)
private val View.messaging_cta_primary: Button get() = findViewById(R.id.messaging_cta_primary)
private val View.messaging_cta_secondary: Button get() = findViewById(R.id.messaging_cta_secondary)

/**
 * Screen for the INSERT_ORTHOTICS onboarding state, built on the layout from viewLayout; its three
 * steps share one headline, one image area and two buttons.
 */
class CalibrateOrthoticsFragment : PostPairingControllerBasedOnBoardingFragment() {

    // Created in onCreate, one bound to each shoe's device UUID; both are passed to doWhen for
    // every incoming result.
    private lateinit var leftResponder: EitherBigfootEventResponder
    private lateinit var rightReponder: EitherBigfootEventResponder

    // Lazy, so currentType() and eventUUID are read on first use rather than when the fragment is
    // constructed.
    private val adaptShoeUtils: AdaptShoeUtils by lazy {
        AdaptShoeUtils(this, currentType(), eventUUID)
    }

    // Current step: INSERT_ORTHOTICS at start, PUT_YOUR_SHOES_DOWN after the first Next click,
    // PUT_ON_YOUR_SHOES after calibrateAndProceedToNextState; it also selects the
    // servo-move-complete branch.
    private var calibrateOrthoticsState = CalibrateOrthoticsState.INSERT_ORTHOTICS

    // Built in setupView from the headline title and message views.
    private var fadeInMessageHeadlineAnimator: AnimatorSet? = null
    private var fadeOutMessageHeadlineAnimator: AnimatorSet? = null

    // Fills the first step's texts and colours, wires Cancel to go back and adds a full-size
    // top-view image that stays at alpha 0 until goToState3 sets it to 1.
    override fun View.setupView(savedInstanceState: Bundle?) {
        insertString(R.string.adapt_orthotics_insert_title, messaging_headline_title)
        messaging_headline_title.setTextColor(getColor(R.color.text_color_black))

        insertString(R.string.adapt_orthotics_insert_body, messaging_headline_message_1)
        messaging_headline_message_1.setTextColor(getColor(R.color.text_color_black))

        insertString(R.string.adapt_onboarding_next_button, messaging_cta_primary)
        messaging_cta_primary.setTextColor(getColor(R.color.text_color_white))
        // First binding of the primary button; goToState2 and goToState3 replace this listener, so
        // the same button acts as Next, then floor and calibrate, then Finish.
        messaging_cta_primary.setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_NEXT)
            calibrateOrthoticsState = CalibrateOrthoticsState.PUT_YOUR_SHOES_DOWN
            updateUi()
        }
        messaging_cta_primary.background = resources.getDrawable(R.drawable.background_dark_rounded_button, null)

        insertString(R.string.adapt_cancel_title, messaging_cta_secondary)
        messaging_cta_secondary.setTextColor(getColor(R.color.text_color_black))
        messaging_cta_secondary.setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_CANCEL)
            cancelCalibration()
        }
        messaging_cta_secondary.visibility = View.VISIBLE
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.setImageResource(R.drawable.ic_earl_bb_top_view)

        item_messaging_center_container.addView(imageView)
        // Hidden through the first two steps; goToState3 makes it visible.
        item_messaging_center_container.alpha = 0.0f

        fadeOutMessageHeadlineAnimator = getMessageHeadlineFadeOutAnimator(messaging_headline_title, messaging_headline_message_1)
        fadeInMessageHeadlineAnimator = getMessageHeadlineFadeInAnimator(messaging_headline_title, messaging_headline_message_1)
    }

    override fun getCurrentOnBoardingState(): OnBoarding.State = OnBoarding.State.INSERT_ORTHOTICS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both responders need leftDeviceUUID and rightDeviceUUID and must exist before
        // onBigfootDeviceActionResult receives an event.
        leftResponder = getResponder(RequestType.LEFT_SHOE)
        rightReponder = getResponder(RequestType.RIGHT_SHOE)
    }

    override fun started() {
        super.started()
        TrackManager.isScreenViewed(TrackManager.Screen.ORTHOTICS.value)
        // Marks both shoes as pending, so every both-clear check stays false until each shoe has
        // reported CONNECTED_AND_AUTHENTICATED.
        lockShoes()
        // Called without shouldFadeIn; the callbacks below fade the button in with shouldFadeIn =
        // true once the shoes are in position.
        view!!.messaging_cta_primary.simpleFade()
    }

    // Every callback first updates the shoe that matches requestType and then tests both shoes, so
    // the reply from whichever shoe answers second triggers the next step.
    private fun getResponder(requestType: RequestType): EitherBigfootEventResponder =
        EitherBigfootEventResponder(
            tag = "PutOnShoesOnBoardingFragment",
            deviceUuid = if (requestType.isLeftShoe()) leftDeviceUUID else rightDeviceUUID,
            onCurrentPositionResult = {
                if (requestType.isLeftShoe()) {
                    adaptShoeUtils.leftShoeState.apply {
                        isShoeLocked = false
                        // Stored as the shoe's position, which inOffsetRange later compares
                        // against the target values.
                        current = it.result
                    }
                } else {
                    adaptShoeUtils.rightShoeState.apply {
                        isShoeLocked = false
                        current = it.result
                    }
                }

                if (!adaptShoeUtils.leftShoeState.isShoeLocked && !adaptShoeUtils.rightShoeState.isShoeLocked) {
                    // Each call re-marks its shoe as pending, so both sensor replies must arrive
                    // before the pre-calibration move.
                    setFootPresenceSensorOff(RequestType.LEFT_SHOE)
                    setFootPresenceSensorOff(RequestType.RIGHT_SHOE)
                }
            },
            onUpdateNotification = {
                when (val updatedNotificationResult = it.result) {
                    is ServoMoveCompleteUpdateNotification -> {
                        if (requestType.isLeftShoe()) {
                            adaptShoeUtils.leftShoeState.apply {
                                isShoeLocked = false
                                // Position reported at the end of the move replaces current, so
                                // later range checks see where the shoe stopped.
                                current = updatedNotificationResult.position
                            }
                        } else {
                            adaptShoeUtils.rightShoeState.apply {
                                isShoeLocked = false
                                current = updatedNotificationResult.position
                            }
                        }

                        if (!adaptShoeUtils.leftShoeState.isShoeLocked && !adaptShoeUtils.rightShoeState.isShoeLocked) {

                            when (calibrateOrthoticsState) {
                                CalibrateOrthoticsState.INSERT_ORTHOTICS -> {
                                    // Fades in only while the button is fully transparent, so a
                                    // second completion does not restart the animation.
                                    if (view!!.messaging_cta_primary.alpha == 0.0f) {
                                        view!!.messaging_cta_primary.simpleFade(shouldFadeIn = true)
                                    }
                                }
                                // Reached after floorShoes moved the shoes to CALIBRATION_VALUE;
                                // the finished move starts calibration.
                                CalibrateOrthoticsState.PUT_YOUR_SHOES_DOWN -> calibrateAndProceedToNextState()
                                // In the last step a finished move only reports completion to
                                // tracking.
                                CalibrateOrthoticsState.PUT_ON_YOUR_SHOES -> TrackManager.isCalibrateOrthoticsCompleted()
                                else -> {
                                    // Do nothing...
                                }
                            }
                        }
                    }
                }
            },
            enableFootPressureControllerSensorAction = {
                if (it.result) {
                    // Only a true result clears the shoe; a false one leaves it pending and the
                    // chain stops there.
                    if (requestType.isLeftShoe()) {
                        adaptShoeUtils.leftShoeState.isShoeLocked = false
                    } else {
                        adaptShoeUtils.rightShoeState.isShoeLocked = false
                    }

                    // The state check stops the sensor-off requests sent by calibrateOrthotics
                    // from moving the shoes back to the pre-calibration position.
                    if (!adaptShoeUtils.leftShoeState.isShoeLocked && !adaptShoeUtils.rightShoeState.isShoeLocked && calibrateOrthoticsState != CalibrateOrthoticsState.PUT_ON_YOUR_SHOES) {
                        setShoesToPreCalibrationPercent()
                    }
                }
            },
            onBigfootConnectionStateResult = {
                when (it.result) {
                    // Any of these states from either shoe sends onboarding backward; states not
                    // listed are ignored.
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
                    BigfootConnectionState.USER_INTERVENTION_REQUIRED,
                    BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE -> nextState(OnBoardingDirection.BACKWARD)
                    else -> {
                        // Do nothing...
                    }
                }
            },
            onBigfootCurrentConnectionStateResult = {
                when (it.result) {
                    // Start of the chain: once both shoes have reported this state, position reads
                    // go out to both.
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        if (requestType.isLeftShoe()) {
                            adaptShoeUtils.leftShoeState.isShoeLocked = false
                        } else {
                            adaptShoeUtils.rightShoeState.isShoeLocked = false
                        }

                        if (!adaptShoeUtils.leftShoeState.isShoeLocked && !adaptShoeUtils.rightShoeState.isShoeLocked) {
                            getCurrentPosition(RequestType.LEFT_SHOE)
                            getCurrentPosition(RequestType.RIGHT_SHOE)
                        }
                    }
                    // Same backward list as the connection state handler above.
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
                    BigfootConnectionState.USER_INTERVENTION_REQUIRED,
                    BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE -> nextState(OnBoardingDirection.BACKWARD)
                    else -> {
                        // Do nothing...
                    }
                }
            }
        )

    // Delivered on the main thread, so the view work inside the responder callbacks runs there;
    // the result and both responders are handed to doWhen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) {
        doWhen(result, leftResponder, rightReponder)
    }

    // Bound to the secondary button; leaves the step backward.
    private fun cancelCalibration() {
        nextState(OnBoardingDirection.BACKWARD)
    }

    // Bound to the primary button only in the last step; moves onboarding forward.
    private fun finishCalibration() {
        nextState(OnBoardingDirection.FORWARD)
    }

    // INSERT_ORTHOTICS has no branch because setupView already shows that step.
    private fun updateUi() {
        when (calibrateOrthoticsState) {
            CalibrateOrthoticsState.PUT_YOUR_SHOES_DOWN -> goToState2()
            CalibrateOrthoticsState.PUT_ON_YOUR_SHOES -> goToState3()
            else -> {
                // Do nothing...
            }
        }
    }

    // Swaps the headline with a fade and rebinds the primary button to floorShoes; Cancel stays
    // available.
    private fun goToState2() {
        view!!.messaging_headline_title.simpleTextFadeSwitch(getResourceString(R.string.adapt_orthotics_shoes_down_title))
        view!!.messaging_headline_message_1.simpleTextFadeSwitch(getResourceString(R.string.adapt_orthotics_shoes_down_body))

        view!!.messaging_cta_primary.setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_NEXT_CALIBRATE)
            floorShoes()
        }
    }

    // Content is changed inside onAnimationEnd, so the swap happens while the container is faded
    // out and then fades back in; Cancel is hidden so Finish is the only exit forward.
    private fun goToState3() {
        val fadeOutAnimator = fadeAnimator(view!!.messaging_center_container)
        fadeOutAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)

                insertString(R.string.adapt_calibration_put_on_shoes_title, view!!.messaging_headline_title)
                insertString(R.string.adapt_orthotics_put_on_shoes_body, view!!.messaging_headline_message_1)
                view!!.item_messaging_center_container.alpha = 1.0f
                view!!.messaging_cta_primary.setOnClickListener {
                    NikeLogger.breadCrumb(BREADCRUMB_FINISH)
                    finishCalibration()
                }
                view!!.messaging_cta_secondary.visibility = View.GONE

                fadeAnimator(view!!.messaging_center_container, shouldFadeIn = true).start()
            }
        })
        fadeOutAnimator.start()
    }

    // Sets the pending flags directly, without sending a request.
    private fun lockShoes() {
        adaptShoeUtils.leftShoeState.isShoeLocked = true
        adaptShoeUtils.rightShoeState.isShoeLocked = true
    }

    // Sends the read and marks the shoe pending; the position callback clears the flag.
    private fun getCurrentPosition(requestType: RequestType) {
        request(requestType, CurrentPositionRequest)
        adaptShoeUtils.lockShoe(requestType, isShoeLocked = true)
    }

    private fun setFootPresenceSensorOff(requestType: RequestType) {
        request(requestType, SetFootPresenceSensorRequest(isOn = false))
        adaptShoeUtils.lockShoe(requestType, isShoeLocked = true)
    }

    // Target 5 accepts positions 4 to 6. With left 4 and right 6 no move is needed and the button
    // fades in here, since no servo completion will follow; with left 3 and right 5 only the left
    // shoe moves.
    private fun setShoesToPreCalibrationPercent() {
        val isLeftShoeOutOfOffsetRange = !inOffsetRange(adaptShoeUtils.leftShoeState.current, PRE_CALIBRATION_VALUE)
        val isRightShoeOutOfOffsetRange = !inOffsetRange(adaptShoeUtils.rightShoeState.current, PRE_CALIBRATION_VALUE)

        if (!isLeftShoeOutOfOffsetRange && !isRightShoeOutOfOffsetRange) {
            view!!.messaging_cta_primary.simpleFade(shouldFadeIn = true)
        } else {
            if (isLeftShoeOutOfOffsetRange && isRightShoeOutOfOffsetRange) {
                adaptShoeUtils.moveBothShoesTo(PRE_CALIBRATION_VALUE)
            } else if (isLeftShoeOutOfOffsetRange) {
                adaptShoeUtils.moveShoeTo(RequestType.LEFT_SHOE, PRE_CALIBRATION_VALUE)
            } else if (isRightShoeOutOfOffsetRange) {
                adaptShoeUtils.moveShoeTo(RequestType.RIGHT_SHOE, PRE_CALIBRATION_VALUE)
            }
        }
    }

    // Target 0 accepts positions 0 and 1. If both are already there no move happens, so
    // calibration starts at once; otherwise the servo completion in PUT_YOUR_SHOES_DOWN starts it.
    private fun floorShoes() {
        val isLeftShoeOutOfOffsetRange = !inOffsetRange(adaptShoeUtils.leftShoeState.current, CALIBRATION_VALUE)
        val isRightShoeOutOfOffsetRange = !inOffsetRange(adaptShoeUtils.rightShoeState.current, CALIBRATION_VALUE)

        if (!isLeftShoeOutOfOffsetRange && !isRightShoeOutOfOffsetRange) {
            calibrateAndProceedToNextState()
        } else {
            if (isLeftShoeOutOfOffsetRange && isRightShoeOutOfOffsetRange) {
                adaptShoeUtils.moveBothShoesTo(CALIBRATION_VALUE)
            } else if (isLeftShoeOutOfOffsetRange) {
                adaptShoeUtils.moveShoeTo(RequestType.LEFT_SHOE, CALIBRATION_VALUE)
            } else if (isRightShoeOutOfOffsetRange) {
                adaptShoeUtils.moveShoeTo(RequestType.RIGHT_SHOE, CALIBRATION_VALUE)
            }
        }
    }

    // The state changes first so that replies to the requests sent by calibrateOrthotics are
    // handled under PUT_ON_YOUR_SHOES.
    private fun calibrateAndProceedToNextState() {
        calibrateOrthoticsState = CalibrateOrthoticsState.PUT_ON_YOUR_SHOES
        calibrateOrthotics()
        updateUi()
    }

    private fun calibrateOrthotics() {
        TrackManager.isCalibrateOrthoticsStarted()
        // One calibration request goes to both shoes, then each shoe's sensor is turned off,
        // marking each shoe pending.
        request(RequestType.BOTH, CalibrateFootPresenceSensorRequest)
        setFootPresenceSensorOff(RequestType.LEFT_SHOE)
        setFootPresenceSensorOff(RequestType.RIGHT_SHOE)
    }

    // True when currentValue is within one step of checkValue; the lower bound never goes below zero.
    private fun inOffsetRange(currentValue: Int, checkValue: Int): Boolean {
        val lowerValue = checkValue - 1
        val upperValue = checkValue + 1

        // For checkValue 0, lowerValue is -1 and is raised to 0, so 0 and 1 pass; for checkValue 5
        // the accepted values are 4, 5 and 6.
        return (if (lowerValue < 0) 0 else lowerValue) <= currentValue && upperValue >= currentValue
    }

    // Supplies the layout whose views the extension properties above look up by id.
    override fun viewLayout(): Int = R.layout.content_messaging_headline_with_cta

    companion object {
        private const val BREADCRUMB_NEXT = "Pressed: Next"
        private const val BREADCRUMB_NEXT_CALIBRATE = "Pressed: Next (Floor & Calibrate)"
        private const val BREADCRUMB_CANCEL = "Pressed: Cancel"
        private const val BREADCRUMB_FINISH = "Pressed: Finish"

        /**
         * Target positions passed to moveShoeTo and moveBothShoesTo and compared with current
         * positions through inOffsetRange.
         */
        private const val CALIBRATION_VALUE: Int = 0
        private const val PRE_CALIBRATION_VALUE: Int = 5
    }
}
