/*
 * Shows the firmware-update-available screen and starts the update service. onCreateView inflates
 * and checks the layout, builds the binding and fills in the current and target versions from
 * InMemoryCache. EventBus connection and device-controller results update stateHolder and
 * pairedDevice, then re-evaluate whether install is enabled. Install needs a connection and both
 * batteries above 30. startUpdate, called by InstallUpdateAction, starts and binds
 * FirmwareUpdateService with the paired device. FirmwareServiceConnection then publishes the bound
 * service on the application object, whose null check guards later starts.
 */
package app.firmwareupdate

import android.app.PendingIntent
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
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import adapt.settings.SharedPrefsAppSettings
import app.adapt.flow.ActionClickListener
import app.adapt.kit.PairedDevices
import app.adapt.request.ErrorDisplayFragment
import app.adapt.request.ResumeRequest
import app.device.firmware.FirmwareUpdateState
import app.device.firmware.FirmwareVersions
import app.device.firmware.PlaceholderFormatter.formatTemplate
import locator.requesterFactory as requesterProvider
import app.logging.AdaptRequesterFactory
import app.logging.Logger3
import app.ui.binding.FirmwareUpdateAvailableBinding
import app.ui.util.setVisible
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.BatteryUpdateBroadCastNotificationResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetBatteryPercentResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.service.FirmwareUpdateService
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity
import org.greenrobot.eventbus.ThreadMode

class FirmwareUpdateAvailableFragment : ErrorDisplayFragment() {

    companion object {}

    /**
     * Returned as screenName, so the reported screen name is this fixed string.
     */
    private val fragmentName = "FirmwareUpdateAvailableFragment"

    override val screenName: String
        get() = fragmentName

    /**
     * Assigned in onCreateView; any access before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FirmwareUpdateAvailableBinding
    private val prefsHelper: SharedPrefsAppSettings = SharedPrefsAppSettings
    /**
     * Set only when a ConnectedAndAuthenticatedToPair result carries a device; while it is null,
     * startUpdate falls back to CHECK_FOR_UPDATE.
     */
    private var pairedDevice: PairedDevices? = null
    /**
     * The host activity, cast in onAttach; it receives the fallback action from startUpdate.
     */
    private lateinit var listener: OnUpdateListener
    /**
     * Both are created in onCreate with this fragment's sessionId; deviceController is later
     * subscribed to the paired device.
     */
    private lateinit var adaptRequester: IAdaptRequester
    private lateinit var deviceController: IDeviceController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnUpdateListener, otherwise this cast throws ClassCastException
        // while the fragment attaches.
        listener = context as OnUpdateListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // deviceController is used by onAdaptDeviceConnectionActionResult, so it must be assigned
        // before that handler runs.
        adaptRequester = requesterProvider().createDefaultRequester(this, sessionId)
        deviceController = requesterProvider().createDeviceController(this, sessionId)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // Clears the retry-after-failure setting each time the view is built.
        prefsHelper.setFirmwareUpdateRetryAfterFailure(false)
        val view = inflater.inflate(R.layout.fragment_software_update_available, container, false)

        // Every view of the layout is required; the first missing one fails the inflation.
        fun missingView(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnInstall = ViewBindings.findChildViewById(view, R.id.btn_install) as Button?
                ?: missingView(R.id.btn_install)
        val currentFwVersion = ViewBindings.findChildViewById(view, R.id.current_fw_version) as TextView?
                ?: missingView(R.id.current_fw_version)
        val firmwareAvailableBeforeUpdate = ViewBindings.findChildViewById(view, R.id.firmware_available_before_update) as TextView?
                ?: missingView(R.id.firmware_available_before_update)
        // This and the other unassigned lookups only verify that the view exists; the binding
        // keeps just six of the child views.
        ViewBindings.findChildViewById(view, R.id.firmware_available_description) as TextView?
                ?: missingView(R.id.firmware_available_description)
        val firmwareAvailableTitle = ViewBindings.findChildViewById(view, R.id.firmware_available_title) as TextView?
                ?: missingView(R.id.firmware_available_title)
        ViewBindings.findChildViewById(view, R.id.firmware_update_available_adapt_icon) as ImageView?
                ?: missingView(R.id.firmware_update_available_adapt_icon)
        ViewBindings.findChildViewById(view, R.id.firmware_updating_bullet_one_description) as TextView?
                ?: missingView(R.id.firmware_updating_bullet_one_description)
        ViewBindings.findChildViewById(view, R.id.firmware_updating_bullet_one_dot) as TextView?
                ?: missingView(R.id.firmware_updating_bullet_one_dot)
        ViewBindings.findChildViewById(view, R.id.firmware_updating_bullet_one_parent) as LinearLayout?
                ?: missingView(R.id.firmware_updating_bullet_one_parent)
        ViewBindings.findChildViewById(view, R.id.firmware_updating_bullet_three_description) as TextView?
                ?: missingView(R.id.firmware_updating_bullet_three_description)
        ViewBindings.findChildViewById(view, R.id.firmware_updating_bullet_three_dot) as TextView?
                ?: missingView(R.id.firmware_updating_bullet_three_dot)
        ViewBindings.findChildViewById(view, R.id.firmware_updating_bullet_three_parent) as LinearLayout?
                ?: missingView(R.id.firmware_updating_bullet_three_parent)
        ViewBindings.findChildViewById(view, R.id.firmware_updating_bullet_two_description) as TextView?
                ?: missingView(R.id.firmware_updating_bullet_two_description)
        ViewBindings.findChildViewById(view, R.id.firmware_updating_bullet_two_dot) as TextView?
                ?: missingView(R.id.firmware_updating_bullet_two_dot)
        ViewBindings.findChildViewById(view, R.id.firmware_updating_bullet_two_parent) as LinearLayout?
                ?: missingView(R.id.firmware_updating_bullet_two_parent)
        val startingUpdateProgress = ViewBindings.findChildViewById(view, R.id.starting_update_progress) as ProgressBar?
                ?: missingView(R.id.starting_update_progress)
        val updateToFwVersion = ViewBindings.findChildViewById(view, R.id.update_to_fw_version) as TextView?
                ?: missingView(R.id.update_to_fw_version)

        // The root view must be a ConstraintLayout, otherwise this cast throws.
        binding = FirmwareUpdateAvailableBinding(
                view as ConstraintLayout,
                btnInstall,
                currentFwVersion,
                firmwareAvailableBeforeUpdate,
                firmwareAvailableTitle,
                startingUpdateProgress,
                updateToFwVersion)

        // The shown current version is whichever of the right and left device versions pickLatest
        // returns.
        val cur = FirmwareVersions.pickLatest(InMemoryCache.rightDevice.adaptFirmwareVersion.version, InMemoryCache.leftDevice.adaptFirmwareVersion.version)
        // The hosting activity must be a FirmwareUpdateActivity here, otherwise the cast throws;
        // formatTemplate fills the label's "version" placeholder.
        binding.currentFwVersion.text = formatTemplate(
                (activity as FirmwareUpdateActivity).getString(R.string.adapt_settings_firmware_view_version_number_label),
                Pair("version", cur))

        // Same label template, filled with the target version held in InMemoryCache.
        binding.updateToFwVersion.text = formatTemplate(
                requireActivity().getString(R.string.adapt_settings_firmware_view_version_number_label),
                Pair("version", InMemoryCache.updateToFirmwareVersion))


        // Both views are forced visible each time the view is created.
        binding.firmwareAvailableTitle.setVisible(true)
        binding.firmwareAvailableBeforeUpdate.setVisible(true)


        return view
    }


    /**
     * Results for which block(sessionId) is true are ignored. The rest go to the base handler
     * first and then into stateHolder, so updateInstallButtonState sees the new connection state.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        if (result.block(sessionId)) return
        super.onAdaptDeviceConnectionActionResult(result)

        stateHolder.updateConnection(result)

        updateInstallButtonState()

        // Only an authenticated pairing with a non-null device is remembered; the controller
        // subscribes to it and a ResumeRequest is sent to result.shoe.
        if (result is ConnectedAndAuthenticatedToPair && result.device != null) {
            pairedDevice = result.device
            deviceController.subscribe(result.device)

            deviceController.requestTo(result.shoe, ResumeRequest)
        }
    }

    /**
     * Results for which block(sessionId) is true are skipped, as in the connection handler; every
     * other result type falls to the empty branch.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(sessionId)) return
        when (result) {
            // Battery levels decide whether the install button is usable
            is GetBatteryPercentResult -> updateInstallButtonState()
            is BatteryUpdateBroadCastNotificationResult -> updateInstallButtonState()
            else -> {}
        }
    }

    /**
     * One connection object per fragment, passed to bindService and later to unbindService, which
     * must receive the same instance.
     */
    private val serviceConnection = FirmwareServiceConnection()

    /**
     * InstallUpdateAction calls this. The progress UI is shown first. If no device has been
     * paired, the host is told to go to CHECK_FOR_UPDATE instead. The service starts only when
     * stateHolder reports a connection and no update service is published yet. A second call while
     * bound therefore only repeats the UI and analytics steps.
     */
    fun startUpdate() {
        val previousVersion = FirmwareVersions.pickLatest(InMemoryCache.rightDevice.adaptFirmwareVersion.version, InMemoryCache.leftDevice.adaptFirmwareVersion.version)
        val latestVersion = InMemoryCache.updateToFirmwareVersion

        TrackManager.softwareUpdateStarted(previousVersion, latestVersion)
        Logger3.logBreadcrumb("FirmwareUpdateCrumb Pressed: Install : FW_STATS")

        // Resets the shared remaining-time value to 20 at every start.
        FirmwareVersions.lastMinutesRemaining = 20

        // Update UI
        binding.startingUpdateProgress.visibility = View.VISIBLE
        // The cleared text and the visible progress bar mark the start; this fragment restores
        // neither.
        binding.installButton.text = ""

        val device = pairedDevice ?: run {
            listener.onAction(FirmwareUpdateState.CHECK_FOR_UPDATE)
            return
        }

        val application = BigfootApplication.getInstance()
        if (stateHolder.isConnected() && application.firmwareUpdateService == null) {

            val currentTime = System.currentTimeMillis()
            // commit = true writes the start time synchronously, so it is stored before the
            // service is started.
            prefsHelper.getSharedPreferences().edit(commit = true) {
                putLong("PREF_FIRMWARE_UPGRADE_START_TIME", currentTime)
            }

            val context = requireActivity()

            if (BigfootApplication.getInstance().firmwareUpdateService == null) {

                val serviceIntent = Intent(context, FirmwareUpdateService::class.java)
                // The service receives the paired device under this key; putExtra requires the
                // device to be Parcelable or Serializable.
                serviceIntent.putExtra("FIRMWARE_UPDATE_SERVICE_PAIRED_DEVICE", device)

                val notificationIntent = Intent(context, FirmwareUpdateActivity::class.java)


                // An immutable PendingIntent that opens FirmwareUpdateActivity, handed to the
                // service in the next extra.
                val firmwarePendingIntent = PendingIntent.getActivity(
                        context,
                        202,
                        notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE)

                // Attach notification pending intent
                serviceIntent.putExtra("com.jalsalix.adapt.PARAM_FIRMWARE_SERVICE_PI", firmwarePendingIntent)

                // The service is started first and then bound. The started state keeps it alive
                // after unbinding, and binding delivers the binder that FirmwareServiceConnection
                // publishes.
                context.startService(serviceIntent)
                val connection = serviceConnection
                // The destroy observer is added only when bindService returns true, so
                // unbindService is never called for a failed bind.
                if (context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
                    // The activity holds the binding through the update's later screens, so it is
                    // released when the activity is destroyed.
                    context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) = context.unbindService(connection)
                    })
                }
            }
        }
    }

    /**
     * Install is enabled only when connected and both batteries are strictly above 30; left 31
     * with right 30 disables it. The disabled state sets alpha 0.15 along with isEnabled and
     * isClickable false.
     */
    fun updateInstallButtonState() {
        if (stateHolder.isConnected() && (InMemoryCache.leftDevice.battery.percent > 30 && InMemoryCache.rightDevice.battery.percent > 30)) {
            binding.installButton.isEnabled = true
            binding.installButton.isClickable = true
            binding.installButton.alpha = 1.0f

            // Logged on every call that enables the button, including repeats triggered by battery
            // events.
            Logger3.logBreadcrumb("FirmwareUpdateCrumb Update Available : FW_STATS")
        } else {
            binding.installButton.isEnabled = false
            binding.installButton.isClickable = false
            binding.installButton.alpha = 0.15f
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached here because binding is only assigned in onCreateView, which runs before
        // onViewCreated.
        binding.installButton.setOnClickListener(ActionClickListener(this, 2))
    }

    /**
     * Implemented by the host activity, which receives actions such as CHECK_FOR_UPDATE from
     * startUpdate.
     */
    interface OnUpdateListener {
        fun onAction(action: FirmwareUpdateState)
    }

    /**
     * Publishes the bound service on the application singleton and clears it on disconnect;
     * startUpdate reads that field to avoid starting a second service.
     */
    class FirmwareServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            // The binder must be FirmwareUpdateService.FirmwareBinder, otherwise this cast throws.
            val binder = service as FirmwareUpdateService.FirmwareBinder
            BigfootApplication.getInstance().firmwareUpdateService = binder.service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            BigfootApplication.getInstance().firmwareUpdateService = null
        }
    }
}
