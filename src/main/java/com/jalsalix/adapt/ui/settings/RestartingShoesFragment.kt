/*
 * Keeps the firmware-restart screen up while the updated shoes reboot, then moves on to the
 * update-complete screen. On start it drops all controller connections and runs a timer coroutine.
 * If an update is reported in progress, that coroutine waits 10 seconds, loads the stored default
 * pair and starts a scan. It then waits the reported time and forces completion. Scan results from
 * the event bus match each foot's scan identifier against the default pair's scanning key and
 * record the scanned address; once both feet match, the pair is saved, scanning stops and the
 * screen finishes after 3 seconds. Every completion path goes through launchUpdateComplete, which
 * acts only once.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.presenter.device.BigfootPairActionResult
import com.jalsalix.adapt.presenter.device.BigfootPairPresenter
import com.jalsalix.adapt.presenter.device.DefaultPairActionResult
import com.jalsalix.adapt.presenter.device.ScanForPairToConnectFirstTime
import com.jalsalix.adapt.presenter.device.SuccessfulUpdatedPairActionResult
import com.jalsalix.adapt.presenter.device.UpdateBigfootPairActionRequest
import com.jalsalix.adapt.presenter.scan.BigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.BigfootScanStartedActionResult
import com.jalsalix.adapt.presenter.scan.ScanFailedBigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.ScanPresenter
import com.jalsalix.adapt.presenter.scan.ScannedDeviceBigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.StartScanForBigfootRequest
import com.jalsalix.adapt.presenter.scan.StopScanForBigfootRequest
import com.jalsalix.adapt.presenter.scan.UserNeedsToEnableLocationBigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.UserNeedsToTurnOnBluetoothBigfootScanActionResult
import com.jalsalix.adapt.ui.base.EventBasedFragment
import com.jalsalix.adapt.ui.getString as getResourceString
import com.jalsalix.adapt.ui.helper.simpleFade
import com.jalsalix.adapt.ui.settings.FirmwareUpdateAvailableFragment.FragmentTransitionListener
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepository
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper
import com.jalsalix.adapt.util.FirmwareUpdateUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Completion can come from three places: the timer in started(), the 3 second delay after both
 * feet match, or a SuccessfulUpdatedPairActionResult arriving with both feet already found.
 */
class RestartingShoesFragment : EventBasedFragment() {

    /**
     * Set when a right-foot scan result matches the default pair's right scanning key. It is never
     * reset, so later right-foot results are skipped.
     */
    private var rightDeviceFound = false
    private var leftDeviceFound = false
    /**
     * One-shot guard, so the several callers of launchUpdateComplete trigger the hand-off only
     * once.
     */
    private var updateCompleteLaunched = false

    /**
     * The pair being waited for. started() fills it from stored preferences, or the first pair
     * result fills it while it is still null. Each matched foot then rewrites it with that
     * device's scanned address.
     */
    internal var defaultPair: BigfootPairedDevices? = null
    /**
     * Created in onAttach along with bigfootPairPresenter, so neither may be used before the
     * fragment is attached.
     */
    internal lateinit var scanPresenter: ScanPresenter
    private lateinit var bigfootPairPresenter: BigfootPairPresenter

    companion object {
        fun newFragment(): Fragment {
            return RestartingShoesFragment()
        }

        //Breadcrumbs
        const val BREADCRUMB_RESTART_SCREEN_LOADED = "RESTART Screen loaded : OTA_STATS"
        const val BREADCRUMB_SCANNER_KICKED_OFF = "Kicking Off Scanner after FW update : OTA_STATS"
        const val BREADCRUMB_DEVICE_FOUND_AFTER_SCANNING =
            "Device Found after Scanning : OTA_STATS"
        const val BREADCRUMB_LNR_DETECTED_AFTER_SCANNING =
            "Left & Right Device Found after Scanning & Launching UPDATE COMPLETE screen : OTA_STATS"
        const val BREADCRUMB_LAUNCHING_RESTART_SCREEN_AFTER_THRESHOLD =
            "Launching UPDATE COMPLETE screen directly post 2 minutes 10 seconds : OTA_STATS"
    }

    /**
     * Host activity, cast in onAttach; it is told which screen to load next.
     */
    private lateinit var listener: FragmentTransitionListener

    /**
     * The minimum wait, the scan start and the forced completion all run in this one coroutine, in
     * that order.
     */
    override fun started() {
        super.started()

        //Disconnect all from controllers
        BigfootControllerRepository.disconnectAll()

        uiScope.launch{
            //Check for in progress update
            withContext(Dispatchers.Default) {
                // Get real time update in progress or not
                val updateInProgressTime = FirmwareUpdateUtil.firmwareUpdateInProgress()
                //If update in progress, a minimum of 10 seconds should pass before starting to scan
                if (updateInProgressTime > 0) {
                    // Runs only for a positive reported time. Total time before forced completion
                    // is 10 s plus that time; for example, 10000 + 120000 ms gives 130 s.
                    delay(10000)

                    // find returns null when no stored pair is marked default. In that case no
                    // scan result can match until a pair result supplies a pair.
                    val storedPair =
                        BigfootPairedDevicesPreferenceHelper.getPairedShoes().find { it.isDefault }
                    // Assigned on the main thread because the main-thread event handlers read and
                    // replace defaultPair.
                    withContext(Dispatchers.Main) { defaultPair = storedPair }
                    //Reactivate Scanning
                    scanPresenter.request(StartScanForBigfootRequest)
                    NikeLogger.breadCrumb(BREADCRUMB_SCANNER_KICKED_OFF)
                }
                //Wait for the reported update time before completing
                delay(updateInProgressTime)
                //Launch Update Complete with no user input but after threshold, even if the user is not successfully connected via scanning
                withContext(Dispatchers.Main) {
                    // Reached whether or not both shoes were found. With a reported time of zero
                    // or less, delay returns at once and completion is immediate.
                    NikeLogger.breadCrumb(
                        BREADCRUMB_LAUNCHING_RESTART_SCREEN_AFTER_THRESHOLD
                    )
                    launchUpdateComplete()
                }

            }
        }
    }

    /**
     * Delivered on the main thread, so the found flags and defaultPair are only changed there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanResult(scanResult: BigfootScanActionResult) {
        // Only scanned-device results count. Bluetooth, location, start and failure results are
        // ignored, which leaves completion to the timer in started().
        when (scanResult) {
            is UserNeedsToTurnOnBluetoothBigfootScanActionResult -> Unit
            is UserNeedsToEnableLocationBigfootScanActionResult -> Unit
            is BigfootScanStartedActionResult -> Unit
            is ScanFailedBigfootScanActionResult -> Unit
            is ScannedDeviceBigfootScanActionResult -> {

                // A foot is matched at most once, and only against the default pair; with no pair
                // loaded, results are dropped without being remembered.
                if (scanResult.device.isRightFoot && !rightDeviceFound) {
                    if (defaultPair != null) {
                        val device = defaultPair!!.rightDevice
                        if (scanResult.device.scanIdentifier == device?.scanningKey) {
                            rightDeviceFound = true
                            NikeLogger.breadCrumb("Right $BREADCRUMB_DEVICE_FOUND_AFTER_SCANNING")
                            // Replaces only the right device's address with the scanned one and
                            // keeps the rest of the stored pair, so the later save carries the new
                            // address.
                            defaultPair = defaultPair!!.copy(
                                rightDevice = defaultPair!!.rightDevice.copy(
                                    address = scanResult.device.address
                                )
                            )
                        }
                    }
                } else if (!scanResult.device.isRightFoot && !leftDeviceFound) {
                    // Same matching for the left foot. A repeated right-foot result never gets
                    // here, because it fails the !isRightFoot test.
                    if (defaultPair != null) {
                        val device = defaultPair!!.leftDevice
                        if (scanResult.device.scanIdentifier == device?.scanningKey) {
                            leftDeviceFound = true
                            NikeLogger.breadCrumb("Left $BREADCRUMB_DEVICE_FOUND_AFTER_SCANNING")
                            defaultPair = defaultPair!!.copy(
                                leftDevice = defaultPair!!.leftDevice.copy(
                                    address = scanResult.device.address
                                )
                            )
                        }
                    }
                }

                // Checked after every scanned result, so it passes on the result that completes
                // the pair. Any later result would repeat the save and stop requests, but the
                // guard in launchUpdateComplete keeps the hand-off single.
                if (rightDeviceFound && leftDeviceFound) {
                    defaultPair?.let {
                        // The restart flag is cleared before the pair is saved.
                        // launchUpdateComplete clears it again.
                        BigfootPreferenceHelper.setFirmwareRestartInProgress(false)
                        // Saves the pair with updateRequested true, unlike the false written when
                        // a pair is first adopted in onBigfootPairActionResult.
                        bigfootPairPresenter.request(
                            UpdateBigfootPairActionRequest(
                                device =
                                it.copy(
                                    lastSyncTime = System.currentTimeMillis(),
                                    updateRequested = true
                                )
                            )
                        )
                        // Both feet are found, so the scan is stopped right away; the screen
                        // itself stays up for the delay below.
                        scanPresenter.request(StopScanForBigfootRequest)
                        uiScope.launch{
                            withContext(Dispatchers.Default) {
                                // Show Restarting screen for 3 seconds after LandR found during active scanning after
                                // Firmware Update flow
                                delay(3000)
                            }
                            NikeLogger.breadCrumb(BREADCRUMB_LNR_DETECTED_AFTER_SCANNING)
                            launchUpdateComplete()
                        }

                    }
                }
            }
        }
    }

    /**
     * Handles the pair presenter's answers: adopting a pair to scan for, and confirming a save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootPairActionResult(result: BigfootPairActionResult) {
        when (result) {
            is ScanForPairToConnectFirstTime -> {
                // Only the first pair result is used. If started() or an earlier result already
                // set defaultPair, this one is ignored and no second scan request is sent.
                if (defaultPair == null) {
                    defaultPair = result.device
                    bigfootPairPresenter.request(
                        UpdateBigfootPairActionRequest(
                            device =
                            result.device.copy(
                                lastSyncTime = System.currentTimeMillis(),
                                updateRequested = false
                            )
                        )
                    )
                    // The scan starts only after a pair exists, so incoming results have keys to
                    // compare against.
                    scanPresenter.request(StartScanForBigfootRequest)
                }
            }
            is DefaultPairActionResult -> {
                // Handled the same way as the first-time case: adopt the pair if none is set, save
                // it with updateRequested false, and scan.
                if (defaultPair == null) {
                    defaultPair = result.device
                    bigfootPairPresenter.request(
                        UpdateBigfootPairActionRequest(
                            device =
                            result.device.copy(
                                lastSyncTime = System.currentTimeMillis(),
                                updateRequested = false
                            )
                        )
                    )
                    scanPresenter.request(StartScanForBigfootRequest)
                }
            }
            is SuccessfulUpdatedPairActionResult -> {
                // A saved pair update leads to the complete screen only once both shoes are found.
                if (rightDeviceFound && leftDeviceFound) {
                    // Usually races with the 3 s delayed launch in onScanResult; whichever runs
                    // first wins, because of the guard.
                    launchUpdateComplete()
                }
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails at attach when the host does not implement FragmentTransitionListener, rather than
        // later at hand-off.
        if (context !is FragmentTransitionListener) {
            throw IllegalStateException("Activity must implement ${FragmentTransitionListener::class.java}")
        } else {
            this.listener = context
            // Both presenters take this fragment's eventUUID from EventBasedFragment, and their
            // results come back to the @Subscribe handlers above.
            scanPresenter = ScanPresenter.create(eventUUID)
            bigfootPairPresenter = BigfootPairPresenter.create(eventUUID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_firmware_restarting_your_shoes, container, false)

        //Hide all the child views
        val group = (view as? ViewGroup)

        group?.let {
            for (index in 0 until group.childCount) {
                val child = group.getChildAt(index)
                child.alpha = 0f
            }
        }

        // Logged each time the view is created.
        NikeLogger.breadCrumb(BREADCRUMB_RESTART_SCREEN_LOADED)

        // Uses the aliased ui getString helper rather than Fragment.getString.
        val retryTextView = v.findViewById<TextView>(R.id.connection_retry_desc)
        retryTextView.text =
            getResourceString(R.string.adapt_firmware_update_restart_copy)

        return v
    }

    /**
     * Safe to call from any completion path: calls after the first return without doing anything.
     */
    internal fun launchUpdateComplete() {
        if (updateCompleteLaunched) return
        updateCompleteLaunched = true
        BigfootPreferenceHelper.setFirmwareRestartInProgress(false)
        // view!! assumes onCreateView has run and the view has not yet been destroyed.
        val velvet = view!!.findViewById<ProgressBar>(R.id.shoe_restart_progress)
        velvet.simpleFade(100)
        // Hands off to the activity, which loads the UPDATE_COMPLETE screen.
        listener.loadNextState(FirmwareUpdateActivity.SoftwareUpdateScreen.UPDATE_COMPLETE)
    }

    override fun onStop() {
        // Stops scanning whenever the fragment stops, before the superclass runs its own stop
        // handling.
        scanPresenter.request(StopScanForBigfootRequest)
        super.onStop()
    }

}
