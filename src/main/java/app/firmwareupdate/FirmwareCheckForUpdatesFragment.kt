/*
 * Waits for the shoe connection, then tells the hosting activity which firmware-update step to
 * show next. On a connected-and-authenticated result with a device, it subscribes the device
 * controller to that device, sends a cancel request if the state holder reports connected, and
 * starts one 15-second timer that reports NO_NETWORK. A firmware version result cancels that timer
 * and reports UPDATE_AVAILABLE or UP_TO_DATE through the listener taken from the context in
 * onAttach. The requester and device controller are created in onCreate, so the event handlers
 * depend on onCreate having run.
 */
package app.firmwareupdate

import app.firmwareupdate.FirmwareUpdateAvailableFragment.OnUpdateListener as FirmwareUpdateListener
import locator.requesterFactory
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapt.request.ErrorDisplayFragment
import app.adapt.request.CancelRequest
import resources.StringResources
import app.device.firmware.FirmwareUpdateState
import app.device.firmware.FirmwareVersions
import app.logging.AdaptRequesterFactory
import app.logging.Logger3
import app.ui.binding.FirmwareRestartBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetFirmwareVersionResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.block
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The hosting activity must implement [FirmwareUpdateListener].
 */
class FirmwareCheckForUpdatesFragment : ErrorDisplayFragment() {
    override val screenName: String
        get() = CONNECTION_STEP_FRAGMENT_TAG

    /**
     * Simple class name, inserted into each breadcrumb this fragment logs.
     */
    private val logTag: String? = FirmwareCheckForUpdatesFragment::class.simpleName
    private lateinit var listener: FirmwareUpdateListener
    private lateinit var requester: IAdaptRequester
    private lateinit var deviceController: IDeviceController
    /**
     * Set only when an update is reported available; once it is true, later firmware version
     * results are ignored.
     */
    private var updateChecked = false
    private lateinit var binding: FirmwareRestartBinding
    /**
     * Pending NO_NETWORK timer; it stays non-null after the first launch, so later connection
     * results never start a second one.
     */
    private var noNetworkJob: Job? = null
    /**
     * Lazy because requireActivity throws before the fragment is attached; the dialog finishes the
     * activity and is given a 10000 ms timeout.
     */
    private val cards by lazy {
        listOf(ConnectionErrorDialog(requireActivity(), FinishActivityAction(this@FirmwareCheckForUpdatesFragment), timeoutMillis = 10000L))
    }

    override val errorDisplays: List<ConnectionStateHandler>
        get() = cards

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement the listener.
        listener = context as FirmwareUpdateListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both are bound to this fragment's sessionId, the same id the handlers pass to block.
        requester = requesterFactory().createRequester(this, sessionId)
        deviceController = requesterFactory().createDeviceController(this, sessionId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FirmwareRestartBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.shoeRestartingTitle.text = resources.getString(R.string.adapt_settings_firmware_update_copy)
        // INVISIBLE hides the description but keeps its layout space.
        binding.connectionRetryDesc.visibility = View.INVISIBLE
    }

    /**
     * Once connected, subscribes to the device and starts the no-network timeout.
     * @param result the connection status result
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // Results for which block(sessionId) is true are dropped before any state is touched.
        if (result.block(sessionId)) return
        super.onAdaptDeviceConnectionActionResult(result)
        // Updated before the isConnected check below, so that check sees this result.
        stateHolder.updateConnection(result)
        if ((result is ConnectedAndAuthenticatedToPair && result.device != null)) {
            val shoe = result.shoe
            val device = result.device
            deviceController.subscribe(device)
            if (stateHolder.isConnected()) {
                deviceController.requestTo(shoe, CancelRequest)
            }

            if (noNetworkJob == null) {
                noNetworkJob = coroutineScope.launch {
                    // For example, if the shoes connect but no firmware version result arrives
                    // within 15000 ms, the listener gets NO_NETWORK.
                    delay(15000)
                    Logger3.instance.logBreadcrumb("FirmwareUpdateCrumb $logTag noInternetConnectionJob Hit")
                    launchNextFragment(FirmwareUpdateState.NO_NETWORK)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(sessionId)) return

        if (result is GetFirmwareVersionResult && !updateChecked) {
            // UPDATE_AVAILABLE needs both the cached update flag and a model that is not on
            // FirmwareVersions' list; any other combination reports UP_TO_DATE.
            if (InMemoryCache.hasShoeUpdates && !FirmwareVersions.isModelOnList()) {
                updateChecked = true
                // Cancelled before reporting, so a pending timer cannot report NO_NETWORK
                // afterwards.
                noNetworkJob?.cancel()
                launchNextFragment(FirmwareUpdateState.UPDATE_AVAILABLE)
            } else if (!updateChecked) {
                noNetworkJob?.cancel()
                launchNextFragment(FirmwareUpdateState.UP_TO_DATE)
            }
        }
    }

    /**
     * Passes UP_TO_DATE, UPDATE_AVAILABLE and NO_NETWORK to the listener; any other state is only
     * logged.
     */
    fun launchNextFragment(state: FirmwareUpdateState) {
        Logger3.instance.logBreadcrumb("FirmwareUpdateCrumb $logTag launchNextFrag: $state")
        when (state) {
            FirmwareUpdateState.UP_TO_DATE -> listener.onAction(FirmwareUpdateState.UP_TO_DATE)
            FirmwareUpdateState.UPDATE_AVAILABLE -> listener.onAction(FirmwareUpdateState.UPDATE_AVAILABLE)
            FirmwareUpdateState.NO_NETWORK -> listener.onAction(FirmwareUpdateState.NO_NETWORK)
            else -> {}
        }
    }

    companion object {
        /**
         * Also returned as screenName.
         */
        const val CONNECTION_STEP_FRAGMENT_TAG = "FirmwareCheckForUpdatesFragment"
    }
}
