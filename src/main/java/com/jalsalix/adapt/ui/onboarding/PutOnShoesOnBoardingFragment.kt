/*
 * Shows the onboarding step that asks the user to put on their shoes, then tries to bring both
 * shoes to an authenticated connection. When the screen starts, it checks each shoe's cached
 * connection state and sends a request to either connect or report its current state. Controller
 * results come back through an EventBus subscription on the main thread. `doWhen` passes each
 * result to a left and a right responder, which update that shoe's connected flag and send
 * follow-up requests. The two buttons move the onboarding flow forward, and the error displays
 * depend on the current onboarding type.
 */
package com.jalsalix.adapt.ui.onboarding

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.marshaller.LeftBigfootEventResponder
import com.jalsalix.adapt.marshaller.RightBigfootEventResponder
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.CurrentConnectionRequest
import com.jalsalix.adapt.ui.base.GetColorRequest
import com.jalsalix.adapt.ui.base.PerformControllerRequests
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.SetFootPresenceSensorRequest
import com.jalsalix.adapt.ui.error.BlurConnectingErrorDisplay
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.adapt.ui.error.IssuesConnectingOnBoardingErrorDisplay
import com.jalsalix.adapt.ui.getColor
import com.jalsalix.adapt.ui.insertString
import com.jalsalix.adapt.ui.view.SecondaryButton
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Through `PerformControllerRequests`, the fragment gets `request(type, request)`, which every
 * handler here uses to send commands to one shoe chosen by `RequestType`.
 */
class PutOnShoesOnBoardingFragment : PostPairingControllerBasedOnBoardingFragment(), PerformControllerRequests {
    /**
     * Labels written as breadcrumbs when the matching button is pressed.
     */
    companion object {
        private const val BREADCRUMB_RESTART = "Pressed: Restart"
        private const val BREADCRUMB_NEXT = "Pressed: Next"
        private const val BREADCRUMB_ORTHOTICS = "Pressed: Orthotics"
    }

    /**
     * These flags become true only when a responder reports `CONNECTED_AND_AUTHENTICATED` for that
     * side. They become false on `NOT_INITIATED` or any of the listed non-ready states, and are
     * left unchanged for states not listed.
     */
    private var leftConnected = false
    private var rightConnected = false
    /**
     * This responder has two callbacks. Both treat `CONNECTED_AND_AUTHENTICATED` and
     * `NOT_INITIATED` the same way, but only `connectionStateHandler` also clears the flag for
     * in-progress, failed, closed and intervention states.
     */
    private val leftBigfootEventResponder = LeftBigfootEventResponder(
            logTag = PutOnShoesOnBoardingFragment::class.java.simpleName,
            deviceUUID = getLeftDeviceUUID(),
            onConnectionStateChanged = {
                when (it.result) {
                    // For an authenticated shoe, two requests go out in this order: one that
                    // disables the foot presence sensor, then one that reads the shoe's colour.
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        leftConnected = true
                        request(RequestType.LEFT_SHOE, SetFootPresenceSensorRequest(false))
                        request(RequestType.LEFT_SHOE, GetColorRequest)
                    }
                    // A shoe reported as never started gets a new `ConnectRequest` each time this
                    // state arrives. This keeps the screen driving both shoes toward a connection.
                    BigfootConnectionState.NOT_INITIATED -> {
                        leftConnected = false
                        request(RequestType.LEFT_SHOE, ConnectRequest)
                    }
                    else -> {
                        // No Op
                    }
                }
            },
            connectionStateHandler = {
                when (it.result) {
                    BigfootConnectionState.NOT_INITIATED -> {
                        leftConnected = false
                        request(RequestType.LEFT_SHOE, ConnectRequest)
                    }
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        leftConnected = true
                        request(RequestType.LEFT_SHOE, SetFootPresenceSensorRequest(false))
                        request(RequestType.LEFT_SHOE, GetColorRequest)
                    }
                    // These states only clear the flag. No request is sent, so the screen waits
                    // for a later state from the controller before acting again.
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
                    BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE -> leftConnected = false
                    else -> {
                        // No Op
                    }
                }
            }
    )

    /**
     * Works the same way as the left responder, but uses the right device UUID,
     * `RequestType.RIGHT_SHOE` and `rightConnected`.
     */
    private val rightBigfootEventResponder = RightBigfootEventResponder(
            logTag = PutOnShoesOnBoardingFragment::class.java.simpleName,
            deviceUUID = getRightDeviceUUID(),
            onConnectionStateChanged = {
                when (it.result) {
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        rightConnected = true
                        request(RequestType.RIGHT_SHOE, SetFootPresenceSensorRequest(false))
                        request(RequestType.RIGHT_SHOE, GetColorRequest)
                    }
                    BigfootConnectionState.NOT_INITIATED -> {
                        rightConnected = false
                        request(RequestType.RIGHT_SHOE, ConnectRequest)
                    }
                    else -> {
                        // No Op
                    }
                }
            },
            connectionStateHandler = {
                when (it.result) {
                    BigfootConnectionState.NOT_INITIATED -> {
                        rightConnected = false
                        request(RequestType.RIGHT_SHOE, ConnectRequest)
                    }
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        rightConnected = true
                        request(RequestType.RIGHT_SHOE, SetFootPresenceSensorRequest(false))
                        request(RequestType.RIGHT_SHOE, GetColorRequest)
                    }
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
                    BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE -> rightConnected = false
                    else -> {
                        // No Op
                    }
                }
            }
    )

    /**
     * Tells the onboarding flow that this screen stands for the `PUT_SHOES_ON` state.
     */
    override val currentOnBoardingState: OnBoarding.State
        get() = OnBoarding.State.PUT_SHOES_ON

    /**
     * This layout must contain every view id looked up in `setupView`, including the center
     * container and both buttons.
     */
    override fun viewLayout(): Int = R.layout.fragment_put_on_shoes_onboarding

    /**
     * Runs on the inflated root view, so each `findViewById` looks in this screen's layout. Every
     * call fills a string, then sets its colour or background.
     */
    override fun View.setupView(savedInstanceState: Bundle?) {
        insertString(R.string.adapt_calibration_put_on_shoes_title, findViewById<TextView>(R.id.messaging_headline_title))
        findViewById<TextView>(R.id.messaging_headline_title).setTextColor(getColor(R.color.text_color_black))

        insertString(R.string.adapt_calibration_put_on_shoes_copy_label, findViewById<TextView>(R.id.messaging_headline_message_1))
        findViewById<TextView>(R.id.messaging_headline_message_1).setTextColor(getColor(R.color.text_color_black))

        insertString(R.string.adapt_onboarding_next_button, findViewById<Button>(R.id.messaging_cta_primary))
        findViewById<Button>(R.id.messaging_cta_primary).setTextColor(getColor(R.color.text_color_white))
        // Next always moves forward with type `NORMAL`, whatever the current onboarding type is.
        // The breadcrumb is logged before the state change.
        findViewById<Button>(R.id.messaging_cta_primary).setOnClickListener { NikeLogger.breadCrumb(BREADCRUMB_NEXT); nextState(OnBoardingDirection.FORWARD, OnBoarding.Type.NORMAL) }
        // `getDrawable(id, null)` loads the drawable without a theme, so any theme attributes in
        // it are not resolved.
        findViewById<Button>(R.id.messaging_cta_primary).background = resources.getDrawable(R.drawable.background_dark_rounded_button, null)

        // The shoe image is built in code and added to the center container. `MATCH_PARENT` in
        // both directions with `FIT_CENTER` scales it to fill the container while keeping its
        // aspect ratio.
        val centerContainerItem = findViewById<FrameLayout>(R.id.item_messaging_center_container)
        val centerItem = ImageView(context)
        centerItem.scaleType = ImageView.ScaleType.FIT_CENTER
        centerItem.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        centerItem.setImageResource(R.drawable.ic_earl_bb_top_view)
        centerContainerItem.addView(centerItem)

        insertString(R.string.adapt_calibration_have_orthotics_button_label, findViewById<SecondaryButton>(R.id.messaging_cta_secondary))
        findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setTextColor(getColor(R.color.text_color_black))
        findViewById<SecondaryButton>(R.id.messaging_cta_secondary).setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_ORTHOTICS)
            // If the current type is normal, the flow continues as `NORMAL_WITH_ORTHOTICS`. Any
            // other type continues as `SETTINGS_CALIBRATE_WITH_ORTHOTICS`.
            when {
                currentType().isNormal() -> nextState(OnBoardingDirection.FORWARD, OnBoarding.Type.NORMAL_WITH_ORTHOTICS)
                else -> nextState(OnBoardingDirection.FORWARD, OnBoarding.Type.SETTINGS_CALIBRATE_WITH_ORTHOTICS)
            }
        }
        // The secondary button is made visible in code, so it shows whatever visibility the layout
        // gives it.
        findViewById<SecondaryButton>(R.id.messaging_cta_secondary).visibility = View.VISIBLE
    }

    /**
     * Calls `super.started()` first, then handles each shoe on its own. A shoe whose last cached
     * state is not authenticated gets a `ConnectRequest`. An authenticated shoe gets a
     * `CurrentConnectionRequest`, which asks for its state instead of starting a new connection.
     */
    override fun started() {
        super.started()
        if (InMemoryBigfootCoreCache.getLeftDevice().lastKnownConnectionState != BigfootConnectionState.CONNECTED_AND_AUTHENTICATED) {
            request(RequestType.LEFT_SHOE, ConnectRequest)
        } else {
            request(RequestType.LEFT_SHOE, CurrentConnectionRequest)
        }

        if (InMemoryBigfootCoreCache.getRightDevice().lastKnownConnectionState != BigfootConnectionState.CONNECTED_AND_AUTHENTICATED) {
            request(RequestType.RIGHT_SHOE, ConnectRequest)
        } else {
            request(RequestType.RIGHT_SHOE, CurrentConnectionRequest)
        }
        // The screen view is recorded after both shoe requests have been sent.
        TrackManager.isScreenViewed(TrackManager.Screen.PUT_ON_YOUR_SHOES.value)
    }

    /**
     * `ThreadMode.MAIN` runs the responders on the main thread, so the connected flags and
     * follow-up requests are always handled there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootControllerActionResult(bigfootControllerActionResult: BigfootControllerActionResult) {
        // The same result object goes to both responders through `doWhen`.
        bigfootControllerActionResult.doWhen(leftBigfootEventResponder, rightBigfootEventResponder)
    }

    /**
     * Being lazy means `currentType()` and `requireActivity()` run on first access, which must
     * happen while the fragment is attached. In normal onboarding the list also includes an
     * issues-connecting display, whose action moves the flow backward. Every type gets the blur
     * display tied to the screen's container view.
     */
    override val errorDisplays: List<ErrorDisplay> by lazy {
        when {
            currentType().isNormal() -> arrayListOf(
                    IssuesConnectingOnBoardingErrorDisplay(requireActivity(), { nextState(OnBoardingDirection.BACKWARD) }),
                    BlurConnectingErrorDisplay(R.id.fragment_put_on_shoes_onboarding_container, this)
            )
            else -> arrayListOf(BlurConnectingErrorDisplay(R.id.fragment_put_on_shoes_onboarding_container, this))
        }
    }
}
