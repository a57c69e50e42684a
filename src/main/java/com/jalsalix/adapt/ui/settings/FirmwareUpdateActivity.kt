/*
 * Steps a firmware update screen through FirmwareUpdateState values, replacing the fragment in the
 * frame container for each state. onStart maps the local firmware stage to a starting state.
 * Firmware results from the device controller move the screen to updating, restarting or complete,
 * or raise error dialogs. Three flags limit each error kind to one handling per activity instance.
 * General failures are counted in FirmwareVersions.settings so that a repeat within seven days
 * escalates to a dialog with a get-help option. Connection results are passed to the inherited
 * stateHolder before any logging.
 */
package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import app.adapt.request.ErrorDisplayActivity
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.FirmwareCompletedResult
import com.jalsalix.adapt.adk.FirmwareFailureResult
import com.jalsalix.adapt.adk.FirmwareInProgressResult
import com.jalsalix.adapt.adk.FirmwareReconnectingResult
import com.jalsalix.adapt.adk.FirmwareUpdateResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.model.AdaptFirmwareStage
import com.jalsalix.adapt.adk.model.AdaptFirmwareUpdateState
import com.jalsalix.adapt.analytics.TrackManager
import locator.requesterFactory
import app.logging.Logger3 as BreadcrumbLogger
import app.ui.binding.ToolbarBinding
import app.ui.binding.ToolbarHolderBinding
import app.device.firmware.CommonDialogs
import app.device.firmware.FirmwareUpdateState
import app.device.firmware.FirmwareVersions
import app.navigation.MessagingCenterDestination
import app.bigfoot.notification.FirmwareUpdateNotification
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import adapt.settings.AppSettings
import app.firmwareupdate.CheckForUpdateDismissCallback
import app.firmwareupdate.FirmwareCheckForUpdatesFragment
import app.firmwareupdate.FirmwareNoNetworkFragment
import app.firmwareupdate.FirmwareRestartRetryCallback
import app.firmwareupdate.FirmwareUpToDateFragment
import app.firmwareupdate.FirmwareUpdateAvailableFragment
import app.firmwareupdate.FirmwareUpdateCompleteFragment
import app.firmwareupdate.FirmwareUpdatingFragment
import app.firmwareupdate.GetHelpDialogAction
import app.firmwareupdate.RestartAfterFirstErrorAction
import app.firmwareupdate.RestartAfterSecondErrorAction
import app.firmwareupdate.RestartingShoesFragment

class FirmwareUpdateActivity : ErrorDisplayActivity(), FirmwareUpdateAvailableFragment.OnUpdateListener {
    private lateinit var adaptRequester: IAdaptRequester
    private lateinit var binding: ToolbarHolderBinding
    /**
     * These are plain fields set to false in the init block, so every new instance starts with
     * none of the error paths taken.
     */
    private var lftErrorShown: Boolean
    private var networkErrorShown: Boolean
    private var connectionLostShown: Boolean
    private var currentState: FirmwareUpdateState? = null

    /**
     * This is the single place where the state and its fragment change; fragments call it through
     * OnUpdateListener, and the result handlers and onStart call it directly.
     */
    override fun onAction(state: FirmwareUpdateState) {
        BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag loadNextState state: " + state)
        // currentState is recorded before the fragment swap so the FirmwareInProgressResult check
        // can suppress repeated UPDATING transitions.
        this.currentState = state

        var firmwareFragment = when (state) {
            FirmwareUpdateState.UP_TO_DATE -> FirmwareUpToDateFragment()
            FirmwareUpdateState.UPDATE_AVAILABLE -> FirmwareUpdateAvailableFragment()
            FirmwareUpdateState.UPDATING -> FirmwareUpdatingFragment()
            FirmwareUpdateState.UPDATE_COMPLETE -> FirmwareUpdateCompleteFragment()
            FirmwareUpdateState.RESTARTING -> RestartingShoesFragment()
            FirmwareUpdateState.CHECK_FOR_UPDATE -> FirmwareCheckForUpdatesFragment()
            FirmwareUpdateState.NO_NETWORK -> {
                // NO_NETWORK is checked again against live connectivity; if a network is connected
                // by now, the check-for-updates screen opens instead.
                val activeNetworkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                    FirmwareCheckForUpdatesFragment()
                } else {
                    FirmwareNoNetworkFragment()
                }
            }
            // FIRMWARE_ERROR reuses the no-network fragment.
            FirmwareUpdateState.FIRMWARE_ERROR -> FirmwareNoNetworkFragment()
        }

        // Committing a transaction on a destroyed fragment manager throws, so a late state change
        // after destruction only updates currentState.
        if (!supportFragmentManager.isDestroyed) {
            BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag openingFragment: " + firmwareFragment::class.simpleName)
            val beginTransaction = supportFragmentManager.beginTransaction()
            // replace removes whatever state fragment is in the container, so only one is shown at
            // a time.
            beginTransaction.replace(R.id.activity_settings_shoe_prefs_frag_container, firmwareFragment, null as String?)
            beginTransaction.commit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        super.onAdaptDeviceConnectionActionResult(result)
        // Every connection result reaches stateHolder, not just the connected case handled below.
        stateHolder.updateConnection(result)

        when (result) {
            is ConnectedAndAuthenticatedToPair -> {
                val device = result.device
                if (device != null) {
                    BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag connected: ${result.shoe}")
                    // This case only logs; it does not change the screen state.
                    if (stateHolder.isConnected()) {
                        BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag Both Connected")
                    }
                }
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: FirmwareUpdateResult) {
        when (result) {
            is FirmwareFailureResult -> {
                val errorState = result.errorState
                // A failed update-status check and a failed download both count as network errors.
                val isNetworkError = errorState is AdaptFirmwareUpdateState.CheckUpdateStatusError || errorState is AdaptFirmwareUpdateState.DownloadFailed

                when {
                    isNetworkError -> {
                        BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag errorState: $errorState")
                        BreadcrumbLogger.logBreadcrumb("No Internet Errors Download Failed")
                        // Both analytics calls run on every network failure; only the dialog is
                        // limited to once.
                        TrackManager.softwareUpdateFailedReason(errorState.toString())
                        TrackManager.softwareUpdateNetworkFailure(errorState.toString())
                        if (!networkErrorShown) {
                            networkErrorShown = true
                            BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb Network Error: FW_STATS")
                            CommonDialogs.showNoInternetDialog(
                                this,
                                CheckForUpdateDismissCallback(this)
                            )
                        }
                    }
                    errorState is AdaptFirmwareUpdateState.ConnectionLost -> {
                        BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag connectionLost: $connectionLostShown")
                        // The flag keeps a second ConnectionLost result from navigating again
                        // before finish() takes effect.
                        if (!connectionLostShown) {
                            connectionLostShown = true
                            BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb Connection Error: FW_STATS")
                            // The user is sent to the messaging center with a firmware update
                            // notification, and this screen closes.
                            MessagingCenterDestination(FirmwareUpdateNotification()).navigate(this)
                            finish()
                        }
                    }
                    else -> {
                        BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag generalFirmwareFailed: $lftErrorShown")
                        if (!lftErrorShown) {
                            lftErrorShown = true
                            BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb LFT Error: FW_STATS")
                            // count failures; a second one within a week of the stored time shows the customer care message
                            val storedError = FirmwareVersions.settings
                            // The counter is raised before the check, so a value of 2 or more
                            // means this is at least the second counted failure.
                            storedError.setLftProgress(storedError.getLftProgress() + 1)

                            val previousTime = storedError.getFirmwareLftProgressErrorTime()
                            // 7 × 24 × 3600 × 1000 = 604,800,000 ms.
                            val sevenDaysMs = 604_800_000L
                            // The window is measured from the last stored error time, not from the
                            // first failure. With a stored time T, a failure at T plus 3 days is
                            // inside the window and one at T plus 8 days is not.
                            val previousErrorWithinWeek = System.currentTimeMillis() < (previousTime + sevenDaysMs)
                            // Trace: the first failure takes the count from 0 to 1 and stores the
                            // time. A second failure 2 days later takes the count to 2 inside the
                            // window, so the escalated dialog shows and the count resets to 0. If
                            // that second failure came 8 days later instead, the count would stay
                            // at 2 and the time would be renewed, so the next failure within a
                            // week would escalate.
                            val displayCustomerCareErrorMessage = previousErrorWithinWeek && storedError.getLftProgress() >= 2

                            // the count is reset once the customer care message is shown, otherwise the error time is stored
                            if (displayCustomerCareErrorMessage) {
                                storedError.setLftProgress(0)
                            } else {
                                storedError.saveFirmwareLftProgressErrorTime(System.currentTimeMillis())
                            }

                            if (displayCustomerCareErrorMessage) {
                                // The escalated dialog offers get help (left) and a restart action
                                // (right) under the SECOND_LFT_ERROR_DIALOG config.
                                TrackManager.isSoftwareUpdateErrorThrownSecondTry()

                                CommonDialogs.showConnectionErrorDialog(
                                    this,
                                    R.string.adapt_firmware_update_failed_title,
                                    messageResId = R.string.adapt_firmware_update_failed_again_body,
                                    rightButtonResId = R.string.adapt_restart_title,
                                    leftButtonResId = R.string.adapt_get_help_button_title,
                                    rightAction = RestartAfterSecondErrorAction,
                                    leftAction = GetHelpDialogAction(this),
                                    config = CommonDialogs.DialogConfig("SECOND_LFT_ERROR_DIALOG", "OK")
                                )
                                BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag displayCustomerCareErrorMessage: true")
                            } else {
                                // The first-time dialog's right button runs
                                // FirmwareRestartRetryCallback with this activity, and its left,
                                // try-again button runs RestartAfterFirstErrorAction.
                                TrackManager.isSoftwareUpdateErrorThrown()
                                CommonDialogs.showConnectionErrorDialog(
                                    this,
                                    R.string.adapt_firmware_update_failed_title,
                                    messageResId = R.string.adapt_firmware_update_failed_body,
                                    rightButtonResId = R.string.adapt_restart_title,
                                    leftButtonResId = R.string.adapt_try_again_button_title,
                                    rightAction = FirmwareRestartRetryCallback(this),
                                    leftAction = RestartAfterFirstErrorAction,
                                    config = CommonDialogs.DialogConfig("LFT_ERROR_DIALOG", "OK", "TRY_AGAIN")
                                )
                                BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag displayCustomerCareErrorMessage: false")
                            }
                        }
                    }
                }
            }
            is FirmwareInProgressResult -> {
                // Progress results can arrive many times, and this check keeps the updating
                // fragment from being replaced on each one.
                if (currentState != FirmwareUpdateState.UPDATING) {
                    onAction(FirmwareUpdateState.UPDATING)
                }
            }
            is FirmwareReconnectingResult -> onAction(FirmwareUpdateState.RESTARTING)
            is FirmwareCompletedResult -> onAction(FirmwareUpdateState.UPDATE_COMPLETE)
            else -> {}
        }
    }

    override fun onBackPressed() {
        val bigfootInstance = BigfootApplication.getInstance()

        // send the user to the home screen instead of closing this screen
        if (bigfootInstance.firmwareUpdateService != null) {
            // The activity stays in its task while the update service exists; the home launch uses
            // FLAG_ACTIVITY_NEW_TASK.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } else {
            // With no update service present, back behaves normally, with the closing transition.
            super.onBackPressed()
            overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(R.layout.activity_firmware_update, null, false)
        // missingId follows the check in progress, so the exception names the required view that
        // was absent.
        var missingId = R.id.activity_settings_shoe_prefs_frag_container
        if ((ViewBindings.findChildViewById<View>(view, R.id.activity_settings_shoe_prefs_frag_container) as FrameLayout?) != null) {
            missingId = R.id.view_toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar)
            if (toolbarView != null) {
                val toolbarBinding = ToolbarBinding.bind(toolbarView)
                val layout = view as RelativeLayout
                binding = ToolbarHolderBinding(layout, toolbarBinding)
                setContentView(layout)
                // The action bar is the toolbar inside the included toolbar binding.
                setSupportActionBar(binding.toolbarHolder.toolbar)
                window.addFlags(128)

                // The requester is created with this activity's eventUuid.
                adaptRequester = requesterFactory().createDefaultRequester(this, eventUuid)

                val supportActionBar = this.supportActionBar

                if (supportActionBar != null) {
                    supportActionBar.title = resources.getString(R.string.adapt_my_shoes_firmware_update_title) + " "
                    supportActionBar.setDisplayHomeAsUpEnabled(true)
                }
                return
            }
        }
        // Reached when the fragment container or the toolbar view is missing from the inflated
        // layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This item goes through onBackPressed, so the home-screen redirect applies while an
        // update service exists.
        if (item.itemId == 16908332) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Property initializers and the init block run at construction in declaration order, so logTag
     * is set before any lifecycle method uses it.
     */
    private val logTag: String? = FirmwareUpdateActivity::class.simpleName
    val appSettings: AppSettings = AppSettings.instance

    /**
     * This runs on every start, so the state is recomputed from the device stage and the fragment
     * is replaced each time the screen becomes visible again.
     */
    public override fun onStart() {
        super.onStart()
        // A null stage, logged as "Likely no devices", falls through to CHECK_FOR_UPDATE.
        val stage = requesterFactory().findLocalFirmwareStage()
        BreadcrumbLogger.logBreadcrumb("FirmwareUpdateCrumb $logTag onStart getDefaultDeviceFirmwareStage: " + (stage?.toString() ?: "Likely no devices"))

        val firmwareError = stage is AdaptFirmwareStage.Failure || stage is AdaptFirmwareStage.ConnectionLost

        // Failure, lost connection, low battery, not started and unknown stages all resume at
        // CHECK_FOR_UPDATE. FetchingData shows as UPDATING, and Flashing shows as RESTARTING.
        val state = when {
            firmwareError -> FirmwareUpdateState.CHECK_FOR_UPDATE
            stage is AdaptFirmwareStage.BatteryTooLow -> FirmwareUpdateState.CHECK_FOR_UPDATE
            stage is AdaptFirmwareStage.NotStarted -> FirmwareUpdateState.CHECK_FOR_UPDATE
            stage is AdaptFirmwareStage.InProgress -> FirmwareUpdateState.UPDATING
            stage is AdaptFirmwareStage.Reconnecting -> FirmwareUpdateState.RESTARTING
            stage is AdaptFirmwareStage.FetchingData -> FirmwareUpdateState.UPDATING
            stage is AdaptFirmwareStage.Flashing -> FirmwareUpdateState.RESTARTING
            stage is AdaptFirmwareStage.NoUpdateAvailable -> FirmwareUpdateState.UP_TO_DATE
            stage is AdaptFirmwareStage.Completed -> FirmwareUpdateState.UPDATE_COMPLETE
            else -> FirmwareUpdateState.CHECK_FOR_UPDATE
        }

        onAction(state)
    }

    init {
        // All three error flags start false for each new instance, so each error kind is handled
        // at most once per instance.
        this.lftErrorShown = false
        this.networkErrorShown = false
        this.connectionLostShown = false
    }
}
