/*
 * Walks both shoes through a setup chain before a firmware install and enables the install button
 * once both shoes are ready. startedAndDevicesGettingConnectionState asks both shoes for their
 * connection state. Each result arrives on the main thread through the event bus and is routed to
 * that shoe's responder. Each responder's callbacks send the next request in the chain: connect,
 * then firmware version and battery, then upgrade slot. The callbacks record progress in shared
 * fields, and the install button is enabled only when all four readiness flags are true.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.ui.base.BatteryRequest
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.CurrentConnectionRequest
import com.jalsalix.adapt.ui.base.DefaultPairFragment
import com.jalsalix.adapt.ui.base.GetFirmwareVersionRequest
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.SetUpgradeSlotRequest
import app.device.firmware.PlaceholderFormatter as BigfootTokenStringUtil
import com.jalsalix.adapt.util.FirmwareUpdateUtil
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirmwareUpdateAvailableFragment : DefaultPairFragment() {

    /**
     * One responder per shoe, assigned in onCreateView. Because they are lateinit, a result
     * delivered to onBigfootDeviceActionResult before that point would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var rightShoeResponder: EitherBigfootEventResponder
    private lateinit var leftShoeResponder: EitherBigfootEventResponder


    /**
     * Builds one shoe's responder. The type picks the log tag, the device id and which fields each
     * callback writes. Each named table is the callback for one kind of controller result.
     */
    private fun createShoeResponders(type: RequestType, ): EitherBigfootEventResponder {
        return EitherBigfootEventResponder(
            tag = "Firmware Update: Connection|${if (type.isRightShoe()) "RIGHT" else "LEFT"}",
            deviceId = if (type.isLeftShoe()) leftDeviceUUID else rightDeviceUUID,
            currentConnectionStateTable = {
                NikeLogger.debug(t = if (type.isRightShoe()) "RIGHT" + "  " else "LEFT" + "  ", msg = "\uD83E\uDD2C${it.result}")
                when (it.result) {
                    // A shoe that has not started connecting is asked to connect. The outcome
                    // comes back through connectionStateTable, which handles the same states.
                    BigfootConnectionState.NOT_INITIATED -> {
                        request(type, ConnectRequest)
                    }
                    // After authentication, the version and battery reads are sent together. The
                    // battery result then chains on to the upgrade-slot request.
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        request(type, GetFirmwareVersionRequest)
                        request(type, BatteryRequest)
                    }
                    else -> {
                        // NO-OP
                    }
                }
            },
            connectionStateTable = {
                NikeLogger.debug(t = if(type.isRightShoe()) "RIGHT" + "  " else "LEFT" + "  ", msg = "\uD83E\uDD2C${it.result}")
                when (it.result) {
                    // This mirrors currentConnectionStateTable, so a shoe moves forward whether
                    // its state came from the initial query or from a later connection change.
                    BigfootConnectionState.NOT_INITIATED -> {
                        request(type, ConnectRequest)
                    }
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        request(type, GetFirmwareVersionRequest)
                        request(type, BatteryRequest)
                    }
                    else -> {
                        // NO-OP
                    }
                }
            },
            getFirmwareVersionTable = {
                if (it.error == null) {
                    // Only an error-free read is stored. On error, the value cached in
                    // onCreateView stays in place.
                    if (type.isLeftShoe()) {
                        leftFWVersion = it.result
                    } else {
                        rightFWVersion = it.result
                    }
                }
                if (!leftFWVersion.isNullOrEmpty() && !rightFWVersion.isNullOrEmpty()) {
                    // The label is rebuilt only when both versions are non-empty. Until then it
                    // keeps the text set from the cache in onCreateView.
                    requireView().findViewById<TextView>(R.id.fw_version).text = BigfootTokenStringUtil.format(
                        activity as FirmwareUpdateActivity,
                        R.string.adapt_settings_firmware_view_version_number_label,
                        Pair(
                            "version",
                            if (FirmwareUpdateUtil.isLeftFirmwareVersionLowerThanRight(
                                    rightFWVersion,
                                    leftFWVersion
                                )
                            ) {
                                // When FirmwareUpdateUtil returns true, the left version is shown,
                                // and otherwise the right one.
                                leftFWVersion
                            } else {
                                rightFWVersion
                            }
                        )
                    )
                }
            },
            batteryControllerTable = {
                if (type.isRightShoe()) {
                    // The battery reading is written to this shoe's entry in the in-memory cache.
                    InMemoryBigfootCoreCache.getRightDevice().battery = it.result
                    // The comparison is strictly greater than 30, so a reading of 30 leaves the
                    // flag false and 31 sets it.
                    if (it.result.percent > 30) {
                        leftBatteryCheck = true
                    }
                } else {
                    InMemoryBigfootCoreCache.getLeftDevice().battery = it.result
                    if (it.result.percent > 30) {
                        rightBatteryCheck = true
                    }
                }
                request(type, SetUpgradeSlotRequest)
            },
            setUpgradeSlotController = {
                if (type.isRightShoe()) {
                    // The flag is set on any upgrade-slot callback. This callback does not inspect
                    // the result.
                    rightInUpgradeSlot = true
                } else {
                    leftInUpgradeSlot = true
                }
                enableFirmwareInstallButton()
            }
        )
    }

    /**
     * This runs after each upgrade-slot result, so the shoe that finishes last is the one that
     * enables the button. No code path here disables it again.
     */
    private fun enableFirmwareInstallButton() {
        if(leftBatteryCheck && rightBatteryCheck && leftInUpgradeSlot && rightInUpgradeSlot) {
            // Enabling, making clickable and restoring full opacity are done together so the
            // button both looks and acts active.
            requireView().findViewById<Button>(R.id.btn_install).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_install).isClickable = true
            requireView().findViewById<Button>(R.id.btn_install).alpha = 1.0f
        }
    }

    companion object {
        private const val BREADCRUMB_INSTALL = "Pressed: Install : OTA_STATS"

        /**
         * The retry flag is stored in the arguments under "connection_error".
         */
        fun newFragment(isRetry: Boolean): Fragment {
            val fragment = FirmwareUpdateAvailableFragment()
            val args = Bundle()
            args.putBoolean("connection_error", isRetry)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The host activity implements this to switch to another update screen.
     */
    interface FragmentTransitionListener {
        fun loadNextState(state: FirmwareUpdateActivity.SoftwareUpdateScreen)
    }

    private lateinit var stateListener: FragmentTransitionListener

    /**
     * These readiness flags start false on each new fragment instance. Only the responder
     * callbacks set them.
     */
    private var leftBatteryCheck: Boolean = false
    private var rightBatteryCheck: Boolean = false
    private var leftInUpgradeSlot: Boolean = false
    private var rightInUpgradeSlot: Boolean = false
    private var rightFWVersion: String? = null
    private var leftFWVersion: String? = null

    /**
     * Attaching to a host that does not implement FragmentTransitionListener fails right away, so
     * stateListener is always set before the install button can be clicked.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context !is FragmentTransitionListener) {
            throw java.lang.IllegalStateException("Activity must implement ${FragmentTransitionListener::class.java}")
        }
        stateListener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both responders are created before the layout is inflated, so they already exist when
        // results start arriving.
        rightShoeResponder = createShoeResponders(RequestType.RIGHT_SHOE)
        leftShoeResponder = createShoeResponders(RequestType.LEFT_SHOE)
        // The retry-after-failure preference is cleared every time this view is created.
        BigfootPreferenceHelper.setFirmwareUpateRetryAfterFailure(false)
        return inflater.inflate(R.layout.fragment_software_update_available, container, false).apply {
            // The versions start from the cache so the label shows a value before any live read
            // completes.
            leftFWVersion = InMemoryBigfootCoreCache.getLeftDevice().firmwareVersion
            rightFWVersion = InMemoryBigfootCoreCache.getRightDevice().firmwareVersion
            findViewById<TextView>(R.id.fw_version).text = BigfootTokenStringUtil.format(
                activity as FirmwareUpdateActivity,
                R.string.adapt_settings_firmware_view_version_number_label,
                Pair(
                    "version",
                    if (FirmwareUpdateUtil.isLeftFirmwareVersionLowerThanRight(
                            rightFWVersion,
                            leftFWVersion
                        )
                    ) {
                        leftFWVersion
                    } else {
                        rightFWVersion
                    }
                )
            )
        }
    }


    /**
     * Pressing install logs a breadcrumb and asks the host to move to the UPDATING screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_install).setOnClickListener {
            NikeLogger.breadCrumb(BREADCRUMB_INSTALL)
            stateListener.loadNextState(FirmwareUpdateActivity.SoftwareUpdateScreen.UPDATING)
        }
    }

    /**
     * This is the base-class hook that starts the chain, with one connection-state request
     * covering both shoes.
     */
    override fun startedAndDevicesGettingConnectionState() {
        request(RequestType.BOTH, CurrentConnectionRequest)
    }

    /**
     * Results are delivered on the main thread, which lets the callbacks touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) {
        // doWhen routes the result to the left or right responder, and that responder's matching
        // table handles it.
        result.doWhen(leftShoeResponder, rightShoeResponder)
    }
}
