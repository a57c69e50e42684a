/*
 * Shows a connecting screen that asks both shoes to connect, then waits until each side reports
 * CONNECTED_AND_AUTHENTICATED before telling the host activity that an update is available. Bus
 * results arrive on the main thread in onBigfootDeviceActionResult and pass through doWhen with
 * one responder per shoe, which onCreateView builds with createShoeResponders. Each responder
 * records its side in leftConnected or rightConnected, re-requests a connection when its state is
 * NOT_INITIATED, and arms a single 60-second timeout on intermediate or failure states. When the
 * timeout runs, it shows a connection error and finishes the activity, and stopped() cancels it.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.device.firmware.FirmwareUpdateState
import app.firmwareupdate.FirmwareUpdateAvailableFragment
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.DefaultPairFragment
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.getString as resourceString
import com.jalsalix.adapt.ui.model.ShoeConnectionErrorMessageOTA
import com.jalsalix.adapt.ui.navigation.MessagingCenterDoNavigate
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReconnectShoesFragment : DefaultPairFragment() {

    companion object {
        fun newFragment() : Fragment{
            return ReconnectShoesFragment()
        }
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the timeout runnable runs on that thread.
     */
    private val timeoutHandler = Handler()

    /**
     * Keeps repeated intermediate states from stacking several pending timeouts; it is cleared
     * only when the timeout is cancelled.
     */
    private var handlerStartedSecond= false

    private lateinit var listener: FirmwareUpdateAvailableFragment.OnUpdateListener

    /**
     * After the delay this navigates to the OTA connection error message and finishes the host
     * activity; if the fragment is detached, the activity null checks skip both steps.
     */
    private var secondConnectionTimeout = Runnable {
        activity?.let {
            MessagingCenterDoNavigate(ShoeConnectionErrorMessageOTA()).from(it)
        }
        activity?.finish()
    }

    /**
     * Each flag is set once per shoe and nothing here resets it, so each side only has to
     * authenticate once.
     */
    private var leftConnected = false
    private var rightConnected = false


    private lateinit var leftShoeResponder: EitherBigfootEventResponder
    private lateinit var rightShoeResponder: EitherBigfootEventResponder
    /**
     *
     *  Builds the connection state responder for the given shoe
     */
    private fun createShoeResponders(requestType: RequestType): EitherBigfootEventResponder {
        // The RequestType decides which side's device UUID this responder is tied to.
        val deviceUUID = if (requestType.isLeftShoe) leftDeviceUUID else rightDeviceUUID
        return EitherBigfootEventResponder(
            "Firmware Update: Connection|${if(requestType.isRightShoe) "RIGHT" else "LEFT"}",
            deviceUUID,
            bigfootConnectionStateDeviceActionResult = {
                NikeLogger.debug("${if(requestType.isRightShoe) "RIGHT" else "LEFT"}  ", "\uD83E\uDD2C" + it.result)
                when (it.result) {
                    // A shoe that never started connecting gets a connect request for its own side
                    // only.
                    NOT_INITIATED -> {
                        request(requestType, ConnectRequest)
                    }
                    CONNECTED_AND_AUTHENTICATED -> {
                        if(requestType.isLeftShoe){
                            leftConnected = true
                        }else{
                            rightConnected = true
                        }
                        // This is called after either side authenticates, but it acts only once
                        // both flags are true.
                        launchNextFragment()
                    }
                    // Any in-between or failed state arms the timeout, and once it is armed, later
                    // states do not push the deadline back.
                    DISCONNECTED, CLOSED, CONNECTION_STARTING, CONNECTING, CONNECTED_AND_STARTING_AUTHENTICATION_FLOW, CONNECTED_AND_AUTHENTICATION_FAILURE, RECONNECTED_AND_START_AUTH_FLOW, CONNECTED_AND_REQUIRES_AUTHENTICATION, FORCED_CLOSE_BY_CORE_RF, USER_INTERVENTION_REQUIRED_BLE, USER_INTERVENTION_REQUIRED -> {
                        beginConnectionTimeOut(true)
                    }
                    else -> {
                    }
                }
            }
        )
    }

    private fun launchNextFragment(){
        // For example, if left authenticates first, nothing happens; when right then
        // authenticates, UPDATE_AVAILABLE goes to the host listener.
        if(leftConnected && rightConnected){
            listener.onAction(FirmwareUpdateState.UPDATE_AVAILABLE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) {
        // Both responders are lateinit, so an event that arrives before onCreateView builds them
        // throws UninitializedPropertyAccessException.
        result.doWhen(leftShoeResponder, rightShoeResponder)
    }


    private fun beginConnectionTimeOut(shouldStart: Boolean) {
        if (shouldStart) {
            if (!handlerStartedSecond) {
                handlerStartedSecond = true
                // 60000 ms is 60 seconds before secondConnectionTimeout runs.
                timeoutHandler.postDelayed(secondConnectionTimeout, 60000)
            }
        } else {
            handlerStartedSecond = false
            // Removing the pending runnable stops it from navigating away or finishing the
            // activity after the fragment has stopped.
            timeoutHandler.removeCallbacks(secondConnectionTimeout)
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnUpdateListener; otherwise error() throws IllegalStateException
        // at attach time.
        listener =
            context as? FirmwareUpdateAvailableFragment.OnUpdateListener ?: error("Activity must implement ${FirmwareUpdateAvailableFragment.OnUpdateListener::class.java}")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rightShoeResponder = createShoeResponders(RequestType.RIGHT_SHOE)
        leftShoeResponder = createShoeResponders(RequestType.LEFT_SHOE)
        val view = inflater.inflate(R.layout.fragment_firmware_restarting_your_shoes, container, false)
        (this.view as? ViewGroup)?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                child.alpha = 0f
            }
        }
        return view
    }

    override fun startedAndDevicesGettingConnectionState() {
        // This asks both shoes to connect together, and each responder later retries its own side
        // when it sees NOT_INITIATED.
        request(RequestType.BOTH, ConnectRequest)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This hides the retry text and sets the title to the connect-devices message, reusing the
        // restarting-shoes layout.
        requireView().findViewById<TextView>(R.id.connection_retry_desc).visibility = View.INVISIBLE
        val connectingTextView =  requireView().findViewById<TextView>(R.id.shoe_restarting_title)
        connectingTextView.text = resourceString(R.string.adapt_home_view_connect_devices_message)
    }

    override fun stopped() {
        // Any pending timeout is cancelled before the base class handles the stop.
        beginConnectionTimeOut(false)
        super.stopped()
    }
}
