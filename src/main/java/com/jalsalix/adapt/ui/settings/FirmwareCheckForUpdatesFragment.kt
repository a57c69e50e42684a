/*
 * Checks both shoes for a firmware update and tells the hosting activity which screen to show
 * next. Each shoe gets its own responder, and connection-state events from the event bus are
 * passed to them. A responder asks the shoe to connect when it is not initiated and asks for its
 * firmware version once it is connected and authenticated. Each version read creates a
 * FirmwareUpdatePresenter fetch, whose result comes back through the bus and sets per-shoe flags.
 * One shoe needing an update opens the update-available screen, while the up-to-date screen needs
 * both shoes checked.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.presenter.firmware.FetchFirmwareDeviceActionResult
import com.jalsalix.adapt.presenter.firmware.FetchFirmwareUpdateDeviceActionRequest
import com.jalsalix.adapt.presenter.firmware.FirmwareUpdateDeviceActionResult
import com.jalsalix.adapt.presenter.firmware.FirmwareUpdatePresenter
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.CurrentConnectionRequest
import com.jalsalix.adapt.ui.base.DefaultPairFragment
import com.jalsalix.adapt.ui.base.GetFirmwareVersionRequest
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.error.showNoInternet
import com.jalsalix.adapt.ui.settings.FirmwareUpdateAvailableFragment.FragmentTransitionListener
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirmwareCheckForUpdatesFragment : DefaultPairFragment() {

    /**
     * Assigned in onAttach from the host activity; every screen transition goes through it.
     */
    private lateinit var listener: FragmentTransitionListener
    private lateinit var rightShoeResponder: EitherBigfootEventResponder
    private lateinit var leftShoeResponder: EitherBigfootEventResponder
    /**
     * Replaced on each successful version read, so only the presenter from the latest read is
     * kept.
     */
    private var firmwareUpdatePresenter: FirmwareUpdatePresenter? = null
    /**
     * Set once a fetch result with non-null firmware data arrives for a device id not ending in
     * 'R'.
     */
    private var leftFirmwareUpdateCheck: Boolean = false
    private var rightFirmwareUpdateCheck: Boolean = false
    /**
     * Set only when the update-available screen is launched; once true, later fetch results cause
     * no further transition.
     */
    private var nextStateLaunched: Boolean = false

    companion object {
        fun newFragment(): Fragment = FirmwareCheckForUpdatesFragment()
    }

    /**
     * Builds one shoe's responder; the log label and the device id both come from requestType, and
     * each handler sends follow-up requests for that same shoe.
     */
    private fun createShoeResponders(requestType: RequestType): EitherBigfootEventResponder =
        EitherBigfootEventResponder(
            clazzUsedForLogging = "Firmware Update: Connection" +
                "|${if (requestType.isRightShoe) "RIGHT" else "LEFT"}",
            deviceId = if (requestType.isLeftShoe) leftDeviceUUID else rightDeviceUUID,
            onConnectionStateResultHandler = {
                when (it.result) {
                    // Not initiated leads to a connect request, and connected-and-authenticated
                    // leads to a version request; any other state is ignored until the next state
                    // event.
                    BigfootConnectionState.NOT_INITIATED -> {
                        request(requestType, ConnectRequest)
                    }
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        request(requestType, GetFirmwareVersionRequest)
                    }
                    else -> {}
                }
            },
            onCurrentConnectionStateResultHandler = {
                NikeLogger.debug("${if (requestType.isRightShoe) "RIGHT" else "LEFT"}  ", "\ud83e\udd2c${it.result}")
                when(it.result) {
                    // Mirrors the connection-state handler, so a current-state query, such as the
                    // one sent on retry, can also start the sequence.
                    BigfootConnectionState.NOT_INITIATED -> {
                        request(requestType, ConnectRequest)
                    }
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        request(requestType, GetFirmwareVersionRequest)
                    }
                    else -> {}
                }
            },
            onGetFirmwareVersionResultHandler = {
                NikeLogger.debug("Check for Updates ###\ud83d\ude43", it.result)
                if (it.error == null){
                    // The fetch result does not return here; it arrives later in
                    // onFirmwareUpdateDeviceActionResult.
                    firmwareUpdatePresenter = FirmwareUpdatePresenter.create(
                        uuid = eventUUID,
                        deviceUUID = it.deviceId,
                        firmwareVersion = it.result
                    ).also { fp ->
                        fp.request(FetchFirmwareUpdateDeviceActionRequest)
                    }
                } else{
                  // A failed version read on either shoe goes straight to the up-to-date screen
                  // without waiting for the other shoe.
                  launchNextFrag(FirmwareUpdateActivity.SoftwareUpdateScreen.UP_TO_DATE)
                }
            }
        )

    private fun loadNoInternetErrorDialogue() {
        // On retry, the current connection state of both shoes is queried, which restarts the
        // sequence through the responder handlers.
        requireView().findViewById<FrameLayout>(R.id.fragment_firmware_restarting_shoes).showNoInternet(
            coroutineScope = uiScope,
            retryCallback = {
                request(RequestType.BOTH, CurrentConnectionRequest)
            }
        )
    }

    /**
     * Runs on the main thread because the responders' work can end in fragment transitions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) {
        // Hands the result to doWhen along with both responders.
        result.doWhen(
            leftEideResponder = leftShoeResponder,
            rightEidResponder = rightShoeResponder
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirmwareUpdateDeviceActionResult(result: FirmwareUpdateDeviceActionResult) {
        when (result) {
            is FetchFirmwareDeviceActionResult -> {
                NikeLogger.debug("***********************", "****************")
                NikeLogger.debug("****version", result.firmwareUpdate?.version)
                NikeLogger.debug("****update", result.firmwareUpdate?.update.toString())
                NikeLogger.debug("****url", result.firmwareUpdate?.url)
                NikeLogger.debug("***********************", "****************")


                // Any fetch error shows the no-internet overlay and leaves the flags unchanged, so
                // a retry can still complete them.
                if (result.throwable != null) {
                    loadNoInternetErrorDialogue()
                }else{
                        // A result with no error and null firmware data is dropped: no flag is set
                        // and no screen is launched.
                        result.firmwareUpdate?.let {
                            // The last character of the device id decides which shoe's flag is
                            // set.
                            if (result.deviceId.endsWith('R')) {
                                rightFirmwareUpdateCheck = true
                            } else {
                                leftFirmwareUpdateCheck = true
                            }
                            if (!nextStateLaunched) {
                                // Example: left reports update=false, so only the left flag is set
                                // and nothing launches. If right then reports update=false, both
                                // flags are set and the up-to-date screen launches. If right
                                // reports update=true instead, the update-available screen
                                // launches.
                                if (it.update) {
                                    nextStateLaunched = true
                                    launchNextFrag(FirmwareUpdateActivity.SoftwareUpdateScreen.UPDATE_AVAILABLE)
                                } else {
                                    if (rightFirmwareUpdateCheck && leftFirmwareUpdateCheck && !nextStateLaunched) {
                                        launchNextFrag(FirmwareUpdateActivity.SoftwareUpdateScreen.UP_TO_DATE)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Only the up-to-date and update-available screens are forwarded to the listener; any other
     * screen value is ignored.
     */
    private fun launchNextFrag(state: FirmwareUpdateActivity.SoftwareUpdateScreen) {
        when (state) {
            FirmwareUpdateActivity.SoftwareUpdateScreen.UP_TO_DATE -> {
                listener.loadNextState(FirmwareUpdateActivity.SoftwareUpdateScreen.UP_TO_DATE)
            }

            FirmwareUpdateActivity.SoftwareUpdateScreen.UPDATE_AVAILABLE -> {
                listener.loadNextState(FirmwareUpdateActivity.SoftwareUpdateScreen.UPDATE_AVAILABLE)
            }
            else -> { }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement FragmentTransitionListener fails at once, before any
        // result could need the listener.
        when (context) {
            is FragmentTransitionListener -> {
                this.listener = context
            }
            else -> {
                throw IllegalStateException("Activity must implement ${FragmentTransitionListener::class.java}")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Both responders are created here so the lateinit fields exist before bus results are
        // dispatched to them.
        rightShoeResponder = createShoeResponders(RequestType.RIGHT_SHOE)
        leftShoeResponder = createShoeResponders(RequestType.LEFT_SHOE)

        return inflater.inflate(R.layout.fragment_firmware_restarting_your_shoes, container, false).also {

            (view as? ViewGroup)?.forEach {
                it.alpha = 0f
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.shoe_restarting_title).text =
            resources.getString(R.string.adapt_settings_firmware_update_copy)
        // The retry description stays hidden but still takes up its layout space.
        requireView().findViewById<TextView>(R.id.connection_retry_desc).visibility = View.INVISIBLE
    }
    /**
     * Left empty, so this fragment takes no action at this point.
     */
    override fun startedAndDevicesGettingConnectionState() {

    }
}
