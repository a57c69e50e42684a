/*
 * Runs the screen that updates the firmware of a left and right shoe pair and shows its progress.
 * Connection-state and version results arrive through the event bus and reach the two responders,
 * which build one update presenter per shoe. The first fetch that reports an update starts a
 * single download, and the file is saved after a checksum check. After that the bound upload
 * service streams per-shoe progress back through updateFragment. Flags shared across these
 * callbacks decide when to show 99%, when both shoes are flashed and disconnected, and when to
 * move to the restarting screen or to an error screen.
 */
package com.jalsalix.adapt.ui.settings

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.marshaller.LeftBigfootEventResponder
import com.jalsalix.adapt.marshaller.RightBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.presenter.controller.BigfootCurrentConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetFirmwareVersionControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetLargeFileTransferControllerActionResult
import com.jalsalix.adapt.presenter.controller.SetGoldSlotControllerActionResult
import com.jalsalix.adapt.presenter.controller.UpdateFirmwareControllerActionReult
import com.jalsalix.adapt.presenter.firmware.DownloadFirmwareDeviceActionResult
import com.jalsalix.adapt.presenter.firmware.DownloadFirmwareUpdateDeviceActionRequest
import com.jalsalix.adapt.presenter.firmware.FetchFirmwareDeviceActionResult
import com.jalsalix.adapt.presenter.firmware.FetchFirmwareUpdateDeviceActionRequest
import com.jalsalix.adapt.presenter.firmware.FirmwareUpdateDeviceActionResult
import com.jalsalix.adapt.presenter.firmware.FirmwareUpdatePresenter
import com.jalsalix.adapt.service.FirmwareUploadService
import com.jalsalix.adapt.service.uploadProgress
import com.jalsalix.adapt.ui.AdaptRestartActivity
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.DefaultPairFragment
import com.jalsalix.adapt.ui.base.GetFirmwareVersionRequest
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.model.InternetConnectionErrorMessageOTA
import com.jalsalix.adapt.ui.model.ShoeConnectionErrorMessageOTA
import com.jalsalix.adapt.ui.navigation.MessagingCenterDoNavigate
import app.device.firmware.PlaceholderFormatter as BigfootTokenStringUtil
import com.jalsalix.adapt.util.ShowDialogUtil
import com.jalsalix.adapt.util.deleteFirmwareFileFromDisk
import com.jalsalix.adapt.util.saveFirmwareToDisk
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepository
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment associated with the firmware updating screen in the software update flow
 */
class FirmwareUpdatingFragment : DefaultPairFragment(), FirmwareUploadService.LargeFileTransferListener {
    /**
     * Each presenter is created only when that shoe's firmware version arrives, so it stays null
     * until then and every request on it goes through a safe call.
     */
    private var leftFirmwarePresenter: FirmwareUpdatePresenter? = null
    private var rightFirmwarePresenter: FirmwareUpdatePresenter? = null
    /**
     * Filled from the fetch result's md5 when present and passed to saveFirmwareToDisk to check
     * the downloaded file; stays empty if no fetch has supplied one.
     */
    private var checkSum: String = ""
    private var firmwareVersion: String = "1.1.1"

    /**
     * Assigned in onAttach, which throws if the host activity does not implement the interface, so
     * every later use happens after a successful attach.
     */
    private lateinit var listener: FirmwareUpdateAvailableFragment.FragmentTransitionListener
    /**
     * Read from the saved state or the arguments in onCreateView and written back in
     * onSaveInstanceState, so it survives recreation of the fragment.
     */
    private var launchedFromAppNotification = false
    /**
     * A shoe counts as flashed only when its update-firmware result reports true; together with
     * the two disconnect flags these gate flashAndRestartShoes.
     */
    private var leftShoeFlashed = false
    private var rightShoeFlashed = false
    /**
     * Last reported transfer fraction of each shoe scaled to 0..100, updated only by progress
     * results that are not yet complete.
     */
    private var percentL = 0f
    private var percentR = 0f
    /**
     * The percentage chosen in updateFragment for the progress bar and label, with stageText
     * holding the stage number shown beside it.
     */
    private var lowestUploadProgressWithStage: Float = 0f
    private var stageText: Int = 0
    /**
     * Both shoes send fetch results, but only the first one that reports an update starts a
     * download; this flag turns false after that request.
     */
    private var isDownloadNeeded = true
    /**
     * Set when a shoe reports a disconnect-like state; after flashing, a disconnect is what lets
     * the screen move on to restarting.
     */
    private var leftShoeDisconnected = false
    private var rightShoeDisconnected = false
    /**
     * Set when the service reports a shoe's transfer complete while that shoe is not in the gold
     * slot; both must be true before the view shows 99%.
     */
    private var leftTransferComplete = false
    private var rightTransferComplete = false

    /**
     * The event bus delivers fetch and download results from either presenter on the main thread,
     * so the view and flags are changed only on that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirmwareUpdateResult(result: FirmwareUpdateDeviceActionResult) {
        when (result) {

            is FetchFirmwareDeviceActionResult -> {
                // Any fetch error, from either shoe, ends the flow on the no-internet screen,
                // which also tears down the service if it is bound.
                if (result.throwable != null) {
                    loadNoInternetErrorDialogue()
                } else {
                    // A null update payload, or one whose update flag is false, leaves all state
                    // unchanged and starts no download.
                    result.firmwareUpdate?.let { firmwareUpdate ->
                        if (firmwareUpdate.update) {
                            // Marks that the shoes have updates pending; flashAndRestartShoes
                            // clears this again once both shoes are flashed and disconnected.
                            InMemoryBigfootCoreCache.setHasShoeUpdates(true)
                            firmwareUpdate.version?.let { version -> firmwareVersion = version }
                            firmwareUpdate.md5?.let { md5 -> checkSum = md5 }
                            if (isDownloadNeeded) {
                                // A device id ending in 'R' sends the download through the right
                                // presenter and any other id goes through the left, so whichever
                                // shoe's fetch comes first does the one download.
                                if (result.deviceId.endsWith('R')) {
                                    rightFirmwarePresenter?.request(DownloadFirmwareUpdateDeviceActionRequest)
                                } else {
                                    leftFirmwarePresenter?.request(DownloadFirmwareUpdateDeviceActionRequest)
                                }
                                // Later fetch results can still overwrite the version and
                                // checksum, but they never send a second download request.
                                isDownloadNeeded = false
                            }
                        }
                    }
                }
            }
            is DownloadFirmwareDeviceActionResult -> {
                NikeLogger.debug("File downloaded", "yay")
                if (result.throwable != null) {
                    loadNoInternetErrorDialogue()
                } else {
                    // The file is saved to disk against the fetched checksum; a null or empty md5
                    // back means the save or check failed and is shown as an internet error.
                    val actualFwMd5 = saveFirmwareToDisk(result.firmwareUpdate, checkSum)
                    if (actualFwMd5.isNullOrEmpty()) {
                        NikeLogger.breadCrumb(BREADCRUMB_FILE_DOWNLOAD_FAILURE)
                        loadNoInternetErrorDialogue()
                    } else {
                        NikeLogger.breadCrumb(BREADCRUMB_SERVICE_START)
                        // Starts the upload service as a foreground service, then marks the update
                        // in progress and attaches this fragment as its transfer listener; this
                        // needs the service to be bound already, because the lateinit property is
                        // uninitialized until onServiceConnected.
                        val intent = Intent(activity, FirmwareUploadService::class.java)
                        context?.let { ContextCompat.startForegroundService(it, intent) }
                        // The persisted flag makes later connection callbacks skip
                        // firmware-version requests and makes the next start skip the connect
                        // request.
                        BigfootPreferenceHelper.setFirmwareUpateInProgress(true)
                        firmwareUploadService.setLargeFileTransferListener(this@FirmwareUpdatingFragment)
                    }
                }
            }
        }
    }

    /**
     * Called when the screen starts and the devices are asked for their connection state; it
     * connects both shoes unless an update is already marked in progress, and then binds to the
     * upload service.
     */
    @SuppressLint("WrongConstant")
    override fun startedAndDevicesGettingConnectionState() {
        if (!BigfootPreferenceHelper.isFirmwareUpateInProgress()) {
            request(RequestType.BOTH, ConnectRequest)
        }
        // The first start binds, and onServiceConnected then sets the listener and serviceBound;
        // later starts only reattach the listener that stopped removed.
        if (!serviceBound) {
            val intent = Intent(activity, FirmwareUploadService::class.java)
            activity?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } else {
            firmwareUploadService.setLargeFileTransferListener(this)
        }
    }

    /**
     * Detaches the fragment from the service while stopped; the isInitialized check covers the
     * case where the service never connected, since reading the lateinit property would throw.
     */
    override fun stopped() {
        NikeLogger.debug("ACTIVITY STOPPED", "^^^^^^^@@@@@yay")
        if (this::firmwareUploadService.isInitialized) {
            firmwareUploadService.setLargeFileTransferListener(null)
        }
        super.stopped()
    }

    /**
     * Keeps the host activity as the transition listener; any other host makes attach fail with
     * IllegalStateException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FirmwareUpdateAvailableFragment.FragmentTransitionListener) {
            listener = context
        } else {
            throw IllegalStateException("Activity must implement " + FirmwareUpdateAvailableFragment.FragmentTransitionListener::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Saved state takes precedence over the creation arguments, and a missing flag reads as
        // false.
        val args = savedInstanceState ?: arguments ?: Bundle.EMPTY
        launchedFromAppNotification = args.getBoolean(FW_UPLOAD_IN_PROGRESS, false)

        val rootView = inflater.inflate(R.layout.fragment_software_updating, container, false)
        val backgroundView = view
        if (backgroundView is ViewGroup) {
            val backgroundCount = backgroundView.childCount
            for (i in 0 until backgroundCount) {
                val currentView = backgroundView.getChildAt(i)
                currentView.alpha = 0F
            }
        }

        // Cancel records a breadcrumb, tears down the service if bound, deletes the firmware file
        // in that case, and finishes the activity.
        rootView.findViewById<TextView>(R.id.fw_upload_cancel_cta)
            .setOnClickListener {
                NikeLogger.breadCrumb(BREADCRUMB_CANCEL)
                stopService()
                activity?.finish()
            }

        return rootView
    }


    /**
     * Called from each shoe's disconnect branch once that shoe is flashed, so it proceeds only on
     * the second call. For example, left flashed and disconnected with right flashed but still
     * connected does nothing, and the right disconnect then completes all four flags.
     */
    private fun flashAndRestartShoes() {
        if (leftShoeFlashed && rightShoeFlashed && leftShoeDisconnected && rightShoeDisconnected) {
            InMemoryBigfootCoreCache.setHasShoeUpdates(false)

            requireView().findViewById<ProgressBar>(R.id.fw_update_progress_bar)
                .progress = 100
            // The service is unbound before navigating to RESTARTING, and serviceBound is cleared
            // so a later stopService does nothing.
            if (serviceBound) {
                activity?.unbindService(serviceConnection)
                serviceBound = false
            }
            listener.loadNextState(FirmwareUpdateActivity.SoftwareUpdateScreen.RESTARTING)
        }
    }

    /**
     * Shows 99% once both transfers are complete; only flashAndRestartShoes sets the bar to 100.
     */
    private fun updateProgressToComplete() {
        if (leftTransferComplete && rightTransferComplete) {
            requireView().findViewById<TextView>(R.id.fw_progress_update_label).text = "99% Updated"
            requireView().findViewById<ProgressBar>(R.id.fw_update_progress_bar).progress = 99
        }
    }

    /**
     * Built when the fragment is constructed with the left device UUID, it handles the left shoe's
     * version, update, gold slot and connection-state results. On a version error it backs out of
     * the screen; otherwise it creates the left presenter with the current version and fetches
     * update info.
     */
    private val leftResponder =
        LeftBigfootEventResponder(
            "Get Firmware Version",
            getLeftDeviceUUID(),
            onGetFirmwareVersionResult = {
                if (it.error == null) {
                    NikeLogger.debug("Firmware Version ###\uD83D\uDE43", it.result)
                    NikeLogger.breadCrumb("${RequestType.LEFT_SHOE} : $BREADCRUMB_FW_VERSION : ${it.result}")
                    leftFirmwarePresenter =
                        FirmwareUpdatePresenter.create(eventUUID = eventUUID, deviceId = it.deviceId, currentFirmwareVersion = it.result)
                    leftFirmwarePresenter?.request(FetchFirmwareUpdateDeviceActionRequest)
                } else {
                    activity?.onBackPressed()
                }
            },
            onUpdateFirmwareResult = {
                NikeLogger.debug(" Left Firmware Update Done @@@@@@\uD83D\uDE43", it.result.toString())
                if (it.result) {
                    NikeLogger.breadCrumb("${RequestType.LEFT_SHOE} : $BREADCRUMB_UPDATE_COMPLETE_AFTER_LFT")
                    // Only a true update result marks the shoe flashed; a false result leaves the
                    // flag unset, so a later disconnect shows the connection-lost error.
                    leftShoeFlashed = true
                }
            },
            onSetGoldSlotResult = {
                if (it.result) {
                    // A successful gold slot result sets the service's stage total, which appears
                    // as the total in the stage label; this reads the lateinit service, so the
                    // service must be bound first.
                    firmwareUploadService.stageTotal = 6
                }
            },
            onBigfootConnectionStateControllerActionResult = {
                when (it.result) {
                    // Once authenticated, the shoe's version is requested only when no update is
                    // in progress, so reconnects during an upload do not start a new fetch.
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        NikeLogger.debug("\uD83E\uDD2C Firmware Updating Fragment Left Shoe Fragment", it.result.toString())
                        if (!BigfootPreferenceHelper.isFirmwareUpateInProgress()) {
                            request(RequestType.LEFT_SHOE, GetFirmwareVersionRequest)
                        }
                    }
                    // These states count as a disconnect: the flag is set, and a flashed shoe
                    // tries to move on to restarting, while an unflashed shoe shows the
                    // connection-lost error.
                    BigfootConnectionState.NOT_INITIATED, BigfootConnectionState.USER_INTERVENTION_REQUIRED, BigfootConnectionState.DISCONNECTED -> {
                        leftShoeDisconnected = true
                        NikeLogger.breadCrumb("${RequestType.LEFT_SHOE} : $BREADCRUMB_DISCONNECTED ")
                        if (leftShoeFlashed) {
                            flashAndRestartShoes()
                            NikeLogger.breadCrumb("${RequestType.LEFT_SHOE} : $BREADCRUMB_DISCONNECTED_AFTER_UPDATE ")
                        } else {
                            showConnectionLostError()
                        }
                    }
                    // Every transitional or failed connection state is treated as a lost
                    // connection; showConnectionLostError still goes to RESTARTING if the service
                    // reports both shoes fully done.
                    BigfootConnectionState.CLOSED,
                    BigfootConnectionState.CONNECTION_STARTING,
                    BigfootConnectionState.CONNECTING,
                    BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE,
                    BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW,
                    BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION,
                    BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF -> {
                        showConnectionLostError()
                    }
                    else -> Unit
                }
            },
            onBigfootCurrentConnectionStateControllerActionResult = {
                when (it.result) {
                    // Handles the current-state query with the same rules as the state-change
                    // handler above.
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        NikeLogger.debug("\uD83E\uDD2C Firmware Updating Fragment Left Shoe Fragment", it.result.toString())
                        if (!BigfootPreferenceHelper.isFirmwareUpateInProgress()) {
                            request(RequestType.LEFT_SHOE, GetFirmwareVersionRequest)
                        }
                    }
                    BigfootConnectionState.NOT_INITIATED, BigfootConnectionState.USER_INTERVENTION_REQUIRED, BigfootConnectionState.DISCONNECTED -> {
                        leftShoeDisconnected = true
                        NikeLogger.breadCrumb("${RequestType.LEFT_SHOE} : $BREADCRUMB_DISCONNECTED ")
                        if (leftShoeFlashed) {
                            flashAndRestartShoes()
                            NikeLogger.breadCrumb("${RequestType.LEFT_SHOE} : $BREADCRUMB_DISCONNECTED_AFTER_UPDATE ")
                        } else {
                            showConnectionLostError()
                        }
                    }
                    BigfootConnectionState.CLOSED,
                    BigfootConnectionState.CONNECTION_STARTING,
                    BigfootConnectionState.CONNECTING,
                    BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE,
                    BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW,
                    BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION,
                    BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF -> {
                        showConnectionLostError()
                    }
                    else -> Unit
                }
            }
        )

    /**
     * Handles the same results for the right shoe as the left responder does, except that it has
     * no gold slot handler, so only the left shoe's result changes the stage total.
     */
    private val rightResponder =
        RightBigfootEventResponder(
            "Get Firmware Version",
            getRightDeviceUUID(),
            onGetFirmwareVersionResult = {
                if (it.error == null) {
                    NikeLogger.debug("Firmware Version ###\uD83D\uDE43", it.result)
                    NikeLogger.breadCrumb("${RequestType.RIGHT_SHOE} : $BREADCRUMB_FW_VERSION : ${it.result}")
                    rightFirmwarePresenter = FirmwareUpdatePresenter.create(eventUUID = eventUUID, deviceId = it.deviceId, currentFirmwareVersion = it.result)
                    rightFirmwarePresenter?.request(FetchFirmwareUpdateDeviceActionRequest)
                } else {
                    activity?.onBackPressed()
                }
            },
            onUpdateFirmwareResult = {
                NikeLogger.debug(" Right Firmware Update Done @@@@@@\uD83D\uDE43", it.result.toString())
                if (it.result) {
                    rightShoeFlashed = true
                    NikeLogger.breadCrumb("${RequestType.RIGHT_SHOE} : $BREADCRUMB_UPDATE_COMPLETE_AFTER_LFT")
                }
            },
            onBigfootConnectionStateControllerActionResult = {
                when (it.result) {
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        NikeLogger.debug("\uD83E\uDD2CFirmware Updating Fragment Right Shoe Fragment", it.result.toString())
                        if (!BigfootPreferenceHelper.isFirmwareUpateInProgress()) {
                            request(RequestType.RIGHT_SHOE, GetFirmwareVersionRequest)
                            NikeLogger.breadCrumb("${RequestType.RIGHT_SHOE} : $BREADCRUMB_UPDATE_COMPLETE_AFTER_LFT")
                        }
                    }
                    // The right shoe treats these states as disconnects, as the left shoe does.
                    BigfootConnectionState.NOT_INITIATED, BigfootConnectionState.USER_INTERVENTION_REQUIRED, BigfootConnectionState.DISCONNECTED -> {
                        rightShoeDisconnected = true
                        NikeLogger.breadCrumb("${RequestType.RIGHT_SHOE} : $BREADCRUMB_DISCONNECTED ")
                        if (rightShoeFlashed) {
                            flashAndRestartShoes()
                            NikeLogger.breadCrumb("${RequestType.RIGHT_SHOE} : $BREADCRUMB_DISCONNECTED_AFTER_UPDATE ")
                        } else {
                            showConnectionLostError()
                        }
                    }
                    BigfootConnectionState.CLOSED,
                    BigfootConnectionState.CONNECTION_STARTING,
                    BigfootConnectionState.CONNECTING,
                    BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE,
                    BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW,
                    BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION,
                    BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF -> {
                        showConnectionLostError()
                    }
                    else -> Unit
                }
            },
            onBigfootCurrentConnectionStateControllerActionResult = {
                when (it.result) {
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                        NikeLogger.debug("\uD83E\uDD2CFirmware Updating Fragment Right Shoe Fragment", it.result.toString())
                        if (!BigfootPreferenceHelper.isFirmwareUpateInProgress()) {
                            request(RequestType.RIGHT_SHOE, GetFirmwareVersionRequest)
                        }
                    }
                    BigfootConnectionState.NOT_INITIATED, BigfootConnectionState.USER_INTERVENTION_REQUIRED, BigfootConnectionState.DISCONNECTED -> {
                        rightShoeDisconnected = true
                        NikeLogger.breadCrumb("${RequestType.RIGHT_SHOE} : $BREADCRUMB_DISCONNECTED ")
                        if (rightShoeFlashed) {
                            flashAndRestartShoes()
                            NikeLogger.breadCrumb("${RequestType.RIGHT_SHOE} : $BREADCRUMB_DISCONNECTED_AFTER_UPDATE ")
                        } else {
                            showConnectionLostError()
                        }
                    }
                    BigfootConnectionState.CLOSED,
                    BigfootConnectionState.CONNECTION_STARTING,
                    BigfootConnectionState.CONNECTING,
                    BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW,
                    BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE,
                    BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW,
                    BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION,
                    BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF -> {
                        showConnectionLostError()
                    }
                    else -> Unit
                }
            }
        )

    /**
     * Every controller result on the bus is dispatched to the left and right responders through
     * doWhen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) {

        result.doWhen(leftResponder, rightResponder)
    }

    /**
     * If the service is bound and reports both shoes fully done, a lost connection is treated as
     * success and goes to RESTARTING without stopping the service. Otherwise it tears down, shows
     * the shoe-connection error and finishes.
     */
    private fun showConnectionLostError() {
        NikeLogger.debug(" SERVICE STOPPED", "^^^^^^^@@@@@yay")
        if (this::firmwareUploadService.isInitialized) {
            if (firmwareUploadService.leftShoeFullyDone && firmwareUploadService.rightShoeFullyDone) {
                listener.loadNextState(FirmwareUpdateActivity.SoftwareUpdateScreen.RESTARTING)
                return
            }
        }
        NikeLogger.breadCrumb(BREADCRUMB_CONNECTION_LOST)
        stopService()
        MessagingCenterDoNavigate(ShoeConnectionErrorMessageOTA()).from(requireActivity())
        activity?.finish()
    }

    /**
     * Same teardown as the connection-lost path, but it shows the internet-connection error
     * message.
     */
    private fun loadNoInternetErrorDialogue() {
        stopService()
        MessagingCenterDoNavigate(InternetConnectionErrorMessageOTA()).from(requireActivity())
        activity?.finish()
    }

    /**
     * Everything is guarded by serviceBound, so calling this while unbound or a second time does
     * nothing, including deleting the file. The responders pause before all connections drop, so
     * the disconnect events that follow do not show errors again.
     */
    private fun stopService() {
        if (serviceBound) {
            deleteFirmwareFileFromDisk()
            activity?.unbindService(serviceConnection)
            serviceBound = false
            BigfootPreferenceHelper.setFirmwareUpateInProgress(false)
            firmwareUploadService.stopForeground(true)
            firmwareUploadService.stopSelf()
            rightResponder.pauseResponding()
            leftResponder.pauseResponding()
            BigfootControllerRepository.disconnectAll()
        }
    }

    /**
     * Stores the notification flag under the same key the arguments use, so onCreateView reads it
     * the same way after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(FW_UPLOAD_IN_PROGRESS, launchedFromAppNotification)
    }

    /**
     * True only between onServiceConnected and an unbind or onServiceDisconnected; stopService and
     * flashAndRestartShoes depend on it to avoid unbinding twice.
     */
    private var serviceBound = false

    /**
     * Assigned only in onServiceConnected; direct uses elsewhere require the service to be bound
     * already.
     */
    lateinit var firmwareUploadService: FirmwareUploadService

    /**
     * The binder must be the service's LocalBinder; any other binder type makes the cast throw
     * ClassCastException.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            serviceBound = false
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            firmwareUploadService = (binder as FirmwareUploadService.LocalBinder).service
            firmwareUploadService.setLargeFileTransferListener(this@FirmwareUpdatingFragment)
            serviceBound = true
        }
    }

    /**
     * Transfer callback from the service, run on uiScope. Complete results only set completion
     * flags, while partial results update that shoe's percentage and pick one percentage and stage
     * to display.
     */
    override fun updateFragment(requestType: RequestType, largeFileTransferResult: GetLargeFileTransferControllerActionResult) {
        uiScope.launch {
            if (largeFileTransferResult.isComplete) {
                if (requestType.isLeftShoe) {
                    if (!firmwareUploadService.isLefShoeInGoldSlot) {
                        leftTransferComplete = true
                        updateProgressToComplete()
                    }
                } else {
                    if (!firmwareUploadService.isRightShoeInGoldSlot) {
                        rightTransferComplete = true
                        updateProgressToComplete()
                    }
                }
            } else {
                if (requestType.isLeftShoe) {
                    // The result is a fraction, so 0.42 becomes 42.0.
                    percentL = largeFileTransferResult.result.toFloat() * 100
                } else {
                    percentR = largeFileTransferResult.result.toFloat() * 100
                }

                // When one shoe has finished and the other is past stage 3, the unfinished shoe's
                // own percentage and stage are shown.
                if (!leftTransferComplete && rightTransferComplete && firmwareUploadService.firmwareUploadStageL > 3) {
                    lowestUploadProgressWithStage = percentL
                    stageText = firmwareUploadService.firmwareUploadStageL
                } else if (!rightTransferComplete && leftTransferComplete && firmwareUploadService.firmwareUploadStageR > 3) {
                    lowestUploadProgressWithStage = percentR
                    stageText = firmwareUploadService.firmwareUploadStageR
                } else if (firmwareUploadService.firmwareUploadStageL == firmwareUploadService.firmwareUploadStageR) {
                    lowestUploadProgressWithStage = uploadProgress(percentL, percentR)
                    stageText = firmwareUploadService.firmwareUploadStageL
                } else {
                    if (firmwareUploadService.firmwareUploadStageL > firmwareUploadService.firmwareUploadStageR) {
                        lowestUploadProgressWithStage = percentR
                        stageText = firmwareUploadService.firmwareUploadStageR
                    } else {
                        lowestUploadProgressWithStage = percentL
                        stageText = firmwareUploadService.firmwareUploadStageL
                    }
                }

                // Rounds to the nearest integer, so 41.6 shows as 42 on both the bar and the
                // label.
                val pct = Math.round(lowestUploadProgressWithStage)
                // Fills the percent token of the progress copy, and below it fills the current and
                // total tokens of the stage copy from stageText and the service's stageTotal.
                val formattedString = BigfootTokenStringUtil.format(
                    requireActivity(),
                    R.string.adapt_settings_firmware_updating_realtime_progress_copy,
                    Pair("percent", pct.toString())
                )
                val formattedFileString = BigfootTokenStringUtil.format(
                    requireActivity(),
                    R.string.adapt_settings_firmware_file_upload_stage,
                    Pair("current", stageText.toString()),
                    Pair("total", firmwareUploadService.stageTotal.toString())
                )
                requireView().findViewById<ProgressBar>(R.id.fw_update_progress_bar).progress = pct
                requireView().findViewById<TextView>(R.id.fw_progress_update_label).text = formattedString
                requireView().findViewById<TextView>(R.id.fw_progress_update_stage).text = formattedFileString
                NikeLogger.debug("Soft Update Act ${if (requestType.isRightShoe) "RIGHT" else "LEFT"} percentage @@@@@@\uD83D\uDE43", largeFileTransferResult.result)
            }

        }
    }

    /**
     * Shows the not-completed warning on the UI scope and keeps the dialog reference. Dismiss
     * restarts the app at once, while retry first sets the retry-after-failure flag and waits 250
     * ms, then restarts with the same arguments.
     */
    override fun loadErrorDialogue() {
        uiScope.launch {
            NikeLogger.breadCrumb(BREADCRUMB_LFT_FAILURE_ERROR_DIALOG)
            TrackManager.isSoftwareUpdateErrorThrown()
            resetShoeDialog = ShowDialogUtil.showFirmwareUpdateNotCompletedWarning(
                requireContext(),
                dismissAction = {
                    NikeLogger.breadCrumb(BREADCRUMB_LFT_RETRY_ERROR_DISMISS)
                    AdaptRestartActivity.terminateBluetoothConnectionAndRestartApp(false, 3000L)
                },
                retryAction = {
                    uiScope.launch {
                        NikeLogger.breadCrumb(BREADCRUMB_LFT_RETRY_ATTEMPTED)
                        BigfootPreferenceHelper.setFirmwareUpateRetryAfterFailure(true)
                        delay(250)
                        AdaptRestartActivity.terminateBluetoothConnectionAndRestartApp(false, 3000L)
                    }
                }
            )
        }
    }

    /**
     * Holds the last dialog built by loadErrorDialogue; it stays null until an error dialog is
     * shown.
     */
    internal var resetShoeDialog: AlertDialog? = null

    /**
     * Breadcrumb texts share a common suffix; the other constant is the key for the notification
     * flag in both the arguments and the saved state.
     */
    companion object {
        private const val BREADCRUMB_CANCEL = "Pressed: Firmware Update Cancel : OTA_STATS"
        private const val BREADCRUMB_DISCONNECTED = "Disconnected : OTA_STATS"
        private const val BREADCRUMB_CONNECTION_LOST = "Connection Lost Error screen : OTA_STATS"
        private const val BREADCRUMB_FW_VERSION = "Current Fw Version is : OTA_STATS"
        private const val BREADCRUMB_SERVICE_START = "FW SERVICE START after md5 check : OTA_STATS"
        private const val BREADCRUMB_UPDATE_COMPLETE_AFTER_LFT = "Firmware Updated Successfully after LFT in Updating Fragment : OTA_STATS"
        private const val BREADCRUMB_LFT_FAILURE_ERROR_DIALOG = "LFT failure error dialog : OTA_STATS"
        private const val BREADCRUMB_LFT_RETRY_ERROR_DISMISS = "Firmware Update Retry After LFT FAILURE dismissed : OTA_STATS"
        private const val BREADCRUMB_LFT_RETRY_ATTEMPTED = "Firmware Update Retry After LFT FAILURE attempted : OTA_STATS"
        private const val BREADCRUMB_DISCONNECTED_AFTER_UPDATE = "Disconnected After FW Update : OTA_STATS"
        private const val BREADCRUMB_FILE_DOWNLOAD_FAILURE = "FW file download failed : OTA_STATS"

        private const val FW_UPLOAD_IN_PROGRESS = "FW_UPLOAD_IN_PROGRESS"

        /**
         * Builds the fragment with the notification flag in its arguments, which onCreateView
         * reads when there is no saved state.
         */
        fun newFragment(launchedFromAppNotification: Boolean): Fragment =
            FirmwareUpdatingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(FW_UPLOAD_IN_PROGRESS, launchedFromAppNotification)
                }
            }
    }
}
