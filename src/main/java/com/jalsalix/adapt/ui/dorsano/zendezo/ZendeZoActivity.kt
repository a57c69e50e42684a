/*
 * Drives a settings screen where the user switches a shoe feature on or off and applies a lacing
 * fit to both shoes of the default pair. onCreate binds the views, creates the requester and
 * device controller, and wires up the switch, the settings row and the preset list. Results then
 * arrive on the main thread through three event-bus handlers, which update the views, the stored
 * pair settings and tracking. Two BusyGate objects hold per-shoe in-flight state: toggleState for
 * enable and disable, and setFitState for fit requests, which onPresetSelected opens for both
 * shoes and the result or error handlers close. A saved-fit flow runs from onActivityResult
 * through the connection handler to the SetZendeZoResult branch, carried by three boolean flags.
 */
package com.jalsalix.adapt.ui.dorsano.zendezo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerErrorResult
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetZendeZoResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.SetZendeZoError
import com.jalsalix.adapt.adk.SetZendeZoResult
import com.jalsalix.adapt.adk.SetFootPresenceSensorResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.ToggleZendeZoError
import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.BottomSheet
import com.jalsalix.adapt.ui.helper.NotificationToast
import zendezo.ZendeZoAdapter
import zendezo.ZendeZoUtils
import zendezo.ZendeZoCheckedListener
import zendezo.SettingsClickListener
import zendezo.DismissAlertDialog
import zendezo.DismissAlertDialogAlt
import app.adapt.request.ZendeZoSetRequest
import app.adapt.request.ErrorDisplayActivity
import request.GetAutoLaceRequest
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import app.ui.binding.ZendeZoBinding
import app.ui.binding.ToolbarBinding as ViewToolbarBinding
import app.device.firmware.ConnectedShoeHelper
import app.device.firmware.SingleButtonCrumbListener
import app.device.firmware.CommonDialogs as DialogManagers
import app.navigation.AdjustLacingDestination
import app.adapt.kit.NordaNorDeviceMode
import app.ui.SheetCallbacks
import app.adapt.state.BusyGate
import app.adapt.state.ShoeDeviceState
import app.logging.AdaptRequesterFactory as requesterProvider
import resources.StringResources.getString as localizedString
import zendezo.ZendeZoError
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

class ZendeZoActivity : ErrorDisplayActivity(), ZendeZoAdapter.ZendeZoListener {
    /**
     * Connection-state handlers returned by errorDisplays. The connecting handler gets the id of
     * the parent layout that onCreate binds later.
     */
    private val callbacks = ArrayList<ConnectionStateHandler>().apply {
        add(ConnectionErrorDialog(this@ZendeZoActivity))
        add(ConnectingFragmentHandler(R.id.auto_lace_activity_parent, this@ZendeZoActivity))
    }

    /**
     * Assigned in onCreate. Because it is lateinit, any handler or preset call that reaches it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var deviceController: IDeviceController
    private var adaptRequester: IAdaptRequester? = null
    private var optionsAdapter: ZendeZoAdapter? = null
    /**
     * Receives every DeviceControllerResult before the type checks. The GetZendeZoResult branch
     * reads its left and right percentages and treats -1 as not yet known.
     */
    private var pendingFit: ShoeDeviceState = ShoeDeviceState()
    /**
     * Built by the first showErrorDialog call. Later errors reuse it by rewriting its texts
     * instead of building a new dialog.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * This flag and leftFitPending are both set on a successful save-fit return. Each is cleared
     * when its own shoe reconnects.
     */
    private var rightFitPending = false
    private var leftFitPending = false
    /**
     * Set once the saved fit has been sent on reconnect. It is consumed by the next
     * SetZendeZoResult that setFitState accepts, or dropped by a SetZendeZoError.
     */
    private var saveFitPending = false
    lateinit var binding: ZendeZoBinding

    /**
     * The error handler acts only while this gate reports busy, and then releases both sides.
     */
    @JvmField val toggleState = BusyGate()
    private val setFitState = BusyGate()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A successful return from request 23 marks both shoes as having a saved fit to apply on
        // reconnect. The result comes after onStart, where the requester has already reported the
        // connected shoes: it starts again so that they report once more.
        if (requestCode == SAVE_FIT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            leftFitPending = true
            rightFitPending = true
            adaptRequester?.run { unsubscribe(); subscribe() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // When block returns true, the event is handled no further on this screen.
        if (result.block(eventResponder)) return

        super.onAdaptDeviceConnectionActionResult(result)

        if (result is ConnectedAndAuthenticatedToPair) {
            // A connected result without a device is dropped before the controller subscribes to
            // it.
            val device = result.device ?: return

            deviceController.subscribe(device)

            // Example: after a save both flags are true. The left shoe connecting clears only
            // leftFitPending, so no fit is sent until the right shoe also connects. If the same
            // shoe reconnects twice, the other flag stays set.
            if (leftFitPending || rightFitPending) {
                if (result.shoe.isLeft) {
                    leftFitPending = false
                } else {
                    rightFitPending = false
                }

                if (!leftFitPending && !rightFitPending) {
                    // The current cached tightness is applied as the default fit. saveFitPending
                    // is then set so the next SetZendeZoResult shows the saved toast and records
                    // the values.
                    onPresetSelected(true, null)
                    saveFitPending = true
                }
            } else {
                // With no saved fit waiting, the reconnected shoe is asked for its auto-lace preset,
                // and the list is rebuilt from this one device.
                deviceController.requestTo(result.shoe, GetAutoLaceRequest)

                optionsAdapter?.setModes(device.snapshots)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(eventResponder)) return

        // pendingFit sees every result before the type checks, so the GetZendeZoResult branch
        // reads percentages that already include this result.
        pendingFit.handleResult(result)

        if (result is SetFootPresenceSensorResult) {
            // Handling stops unless clearBusy accepts this shoe. So the stored setting, tracking
            // and views change only for a result the gate was waiting for.
            if (!toggleState.clearBusy(result.shoe.isLeft)) return

            val enabled = result.isEnabled

            val defaultPairId = PairDataRepository.getDefaultAndConnectedId()
            // A missing list becomes an empty one. The list is saved even when no pair matches the
            // default connected id, in which case nothing in it changes.
            val pairs = ZendeZoUtils.settingsStore.getShoeDataList() ?: ArrayList()
            val pair = pairs.firstOrNull { it.staticPairId == defaultPairId }

            if (pair != null) {
                pair.isZendeZoEnabled = enabled
            }

            ZendeZoUtils.settingsStore.saveShoeDataList(pairs)

            TrackManager.zendeZoToggleUpdated(enabled)

            updateViewsForState(enabled)
        } else if (result is GetZendeZoResult) {
            val left = pendingFit.leftPercent
            val right = pendingFit.rightPercent

            // Example: left 40 with right -1 skips selection. Selection waits for a result that
            // gives both sides a value.
            if (left != DEFAULT_VALUE_INT && right != DEFAULT_VALUE_INT) {
                optionsAdapter?.selectMatchingPreset(left, right)
            }
        } else if (result is SetZendeZoResult) {
            // Like the toggle branch, an unexpected shoe result ends handling here, and
            // saveFitPending stays as it was.
            if (!setFitState.clearBusy(result.shoe.isLeft)) return

            if (saveFitPending) {
                binding.fitSavedNotificationToast.show()
                // Reads the cached tightness that the default fit was built from, but without
                // clampPercent. The toast, tracking, stored size and preset selection all use
                // these unclamped values.
                val left = InMemoryCache.leftDevice.lastKnownRelativeTightness
                val right = InMemoryCache.rightDevice.lastKnownRelativeTightness
                TrackManager.zendeZoSaveFitSelected(left, right)
                TrackManager.zendeZoFitSelectedToastShown()
                ZendeZoUtils.saveSelectedSize(left, right)

                optionsAdapter?.selectMatchingPreset(left, right)

                saveFitPending = false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerErrorResult(errorResult: DeviceControllerErrorResult) {
        if (errorResult.block(eventResponder)) return

        if (errorResult is ToggleZendeZoError) {
            // A toggle error that arrives while nothing is in flight is ignored, and no dialog is
            // shown.
            if (!toggleState.isBusy()) return

            val notificationType = if (errorResult.isEnable) {
                ENABLE_ERROR
            } else {
                DISABLE_ERROR
            }
            showErrorDialog(notificationType)
            // The switch and views go back to the stored setting. Both sides are released
            // whichever shoe failed.
            val state = ZendeZoUtils.isZendeZoEnabled()

            binding.enableSwitch.isChecked = state
            updateViewsForState(state)

            toggleState.leftBusy = false
            toggleState.rightBusy = false
        } else if (errorResult is SetZendeZoError) {
            // A set error releases both sides and cancels any pending save. Its tracking step also
            // asks both shoes for their auto-lace preset again.
            if (!setFitState.isBusy()) return

            showErrorDialog(SET_ERROR)

            setFitState.leftBusy = false
            setFitState.rightBusy = false

            saveFitPending = false
        }
    }

    public override fun onBackPressed() {
        // The parent handles back first, then tracking runs and the slide-out transition is
        // applied.
        super.onBackPressed()

        TrackManager.multipairShoePreferenceBackSelected()
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent, because setContentView attaches it to the window below.
        val rootView = layoutInflater.inflate(R.layout.auto_lace_activity, null, false)

        // Binds the layout's views, failing when a required one is missing
        var missingId = R.id.auto_lace_activity_description
        // The block returns null at the first missing view, and missingId then holds that view's
        // id for the exception message. The description and enable-text views are only checked for
        // presence. The toolbar binding is created but not kept.
        val layout = run {
            ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run null
            missingId = R.id.auto_lace_activity_enable_switch
            val enableSwitch = ViewBindings.findChildViewById<Switch>(rootView, missingId) ?: return@run null
            missingId = R.id.auto_lace_activity_enable_text
            ViewBindings.findChildViewById<Button>(rootView, missingId) ?: return@run null
            missingId = R.id.auto_lace_activity_options_header
            val optionsHeader = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run null
            missingId = R.id.auto_lace_activity_parent
            val parent = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run null
            missingId = R.id.auto_lace_bottom_sheet
            val sheet = ViewBindings.findChildViewById<BottomSheet>(rootView, missingId) ?: return@run null
            missingId = R.id.auto_lace_disabled_divider
            val disabledDivider = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run null
            missingId = R.id.auto_lace_enable_parent
            val enableParent = ViewBindings.findChildViewById<ConstraintLayout>(rootView, missingId) ?: return@run null
            missingId = R.id.auto_lace_fit_saved_notification_toast
            val fitSavedToast = ViewBindings.findChildViewById<NotificationToast>(rootView, missingId) ?: return@run null
            missingId = R.id.auto_lace_options_list
            val optionsList = ViewBindings.findChildViewById<RecyclerView>(rootView, missingId) ?: return@run null
            missingId = R.id.shaded_background
            val shadedBackground = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run null
            missingId = R.id.view_toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run null
            ViewToolbarBinding.bind(toolbarView)

            // The root must be a CoordinatorLayout, otherwise the cast throws ClassCastException.
            ZendeZoBinding(
                rootView as CoordinatorLayout,
                enableSwitch,
                optionsHeader,
                parent,
                sheet,
                disabledDivider,
                enableParent,
                fitSavedToast,
                optionsList,
                shadedBackground
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId))
        )

        binding = layout
        setContentView(rootView)
        val label = localizedString(R.string.auto_lace_feature_title)
        // Looked up after setContentView so that findViewById can reach the inflated hierarchy.
        val toolbar = findViewById<View>(R.id.bgf_toolbar) as Toolbar

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            title = label
            setDisplayHomeAsUpEnabled(true)
        }

        // The requester and the controller share eventResponder, which every handler's block check
        // consults.
        adaptRequester = requesterProvider.createDefaultRequester(this, eventResponder)

        deviceController = requesterProvider.createDeviceController(this, eventResponder)

        val enabled = ZendeZoUtils.isZendeZoEnabled()

        // The switch is set before its listener is attached, so this initial value does not fire
        // ZendeZoCheckedListener.
        binding.enableSwitch.isChecked = enabled
        updateViewsForState(enabled)
        TrackManager.zendeZoScreenPresented(enabled)

        binding.enableSwitch.setOnCheckedChangeListener(ZendeZoCheckedListener(this))
        binding.enableParent.setOnClickListener(SettingsClickListener(this, 0))

        val recyclerView = binding.optionsList
        // Fixed size lets RecyclerView skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true)

        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(recyclerView.context, R.drawable.recycler_divider_margin)

        // When the drawable cannot be loaded, the decoration keeps its default divider.
        dividerDrawable?.let {
            dividerItemDecoration.setDrawable(it)
        }

        recyclerView.addItemDecoration(dividerItemDecoration)

        recyclerView.layoutManager = LinearLayoutManager(this)

        // The adapter receives this activity as its listener, which is how onPresetSelected and
        // onDefaultRowClicked are called.
        optionsAdapter = ZendeZoAdapter(this)

        recyclerView.adapter = optionsAdapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is routed through onBackPressed for the same tracking and transition. The super
        // result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    public override fun onResume() {
        super.onResume()

        // The sheet is set up only when the default shoe is ready; otherwise it stays as inflated.
        if (ConnectedShoeHelper.isDefaultShoeReady()) {
            // Sets up the bottom sheet on the main thread after a short delay
            activityScope.launch {
                // Switches to Main whatever dispatcher activityScope uses, then waits 500 ms. The
                // binding is read after the wait.
                withContext(Dispatchers.Main) {
                    delay(SCREEN_RECREATION_FIX_DELAY)

                    val binding = this@ZendeZoActivity.binding

                    with(binding.sheet) {
                        bottomSheetStateManager = SheetCallbacks.zendeZoSheet
                        overlayView = binding.shadedBackground
                        animateEnabled = true

                        setupBehavior()
                    }
                }
            }
        }
    }

    /**
     * There are three cases. With no dialog yet, one is created with DismissAlertDialog. If a
     * dialog exists but is hidden and the activity is not finishing, its texts are rewritten and
     * it is shown with DismissAlertDialogAlt. If it is already showing, nothing happens. Example:
     * a set error while an enable error is still on screen is dropped, including its preset
     * re-request.
     */
    private fun showErrorDialog(notificationType: ZendeZoError) {
        val dialog = errorDialog
        if (dialog == null) {
            errorDialog = DialogManagers.showCustomDialog(
                this,
                ZendeZoUtils.getErrorTitleRes(notificationType),
                ZendeZoUtils.getErrorMessageRes(notificationType),
                getErrorTrackingKey(notificationType),
                DismissAlertDialog
            )

            showErrorTrackingKey(notificationType)
        } else if (!dialog.isShowing && !isFinishing) {
            errorDialog?.let { existing ->
                val titleRes = ZendeZoUtils.getErrorTitleRes(notificationType)
                val messageRes = ZendeZoUtils.getErrorMessageRes(notificationType)
                val trackingKey = getErrorTrackingKey(notificationType)
                val action = DismissAlertDialogAlt

                // Views are looked up inside the dialog by id. A missing one is skipped by the
                // safe call and keeps its old text.
                existing.findViewById<TextView>(R.id.single_button_dialog_button_title)?.text =
                    localizedString(titleRes)
                existing.findViewById<TextView>(R.id.single_button_dialog_button_description)?.text =
                    localizedString(messageRes)
                existing.findViewById<TextView>(R.id.single_button_dialog_button)?.text =
                    localizedString(R.string.adapt_ok_cta_button)
                existing.findViewById<TextView>(R.id.single_button_dialog_button)
                    ?.setOnClickListener(SingleButtonCrumbListener(DialogManagers.DialogConfig(trackingKey, "OK"), action, existing))
            }
            errorDialog?.show()

            showErrorTrackingKey(notificationType)
        }
    }

    /**
     * Besides tracking, SET_ERROR asks both shoes for their auto-lace preset. Any type other than the three
     * constants throws.
     */
    private fun showErrorTrackingKey(notificationType: ZendeZoError) {
        when (notificationType) {
            ENABLE_ERROR -> TrackManager.zendeZoEnableErrorPresented()
            DISABLE_ERROR -> TrackManager.zendeZoDisableErrorPresented()
            SET_ERROR -> {
                deviceController.requestTo(Shoe.LEFT, GetAutoLaceRequest)
                deviceController.requestTo(Shoe.RIGHT, GetAutoLaceRequest)

                TrackManager.zendeZoSetFpsErrorPresented()
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The key is passed into the dialog's config and becomes the tracking key of its OK button.
     * Any value other than the three constants throws.
     */
    private fun getErrorTrackingKey(notificationType: ZendeZoError): String {
        return when (notificationType) {
            ENABLE_ERROR -> "ZENDEZO_ENABLE_ERROR"
            DISABLE_ERROR -> "ZENDEZO_DISABLE_ERROR"
            SET_ERROR -> "ZENDEZO_SET_ERROR"
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun updateViewsForState(enabled: Boolean) {
        // When enabled, the options header and list show and the divider hides; when disabled, it
        // is the reverse. The background is light gray when enabled and white when disabled.
        binding.optionsHeader.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.optionsList.visibility = if (enabled) View.VISIBLE else View.GONE

        binding.disabledDivider.visibility = if (enabled) View.GONE else View.VISIBLE
        val backgroundColor = if (enabled) {
            R.color.background_color_light_gray
        } else {
            R.color.white
        }

        binding.parent.setBackgroundColor(ContextCompat.getColor(this, backgroundColor))
    }

    override fun onPresetSelected(isDefault: Boolean, selectedPair: NordaNorDeviceMode?) {
        // Ignores a selection while setFitState reports busy, so a second fit is not sent before
        // the first is settled.
        if (setFitState.isBusy()) return

        val left: Int
        val right: Int
        val type: TrackManager.ZendeZoType

        // The default fit comes from the cached tightness of each device. A custom fit comes from
        // the chosen mode's relative lacing percents. Both are clamped before use.
        if (isDefault) {
            left = ZendeZoUtils.clampPercent(InMemoryCache.leftDevice.lastKnownRelativeTightness)
            right = ZendeZoUtils.clampPercent(InMemoryCache.rightDevice.lastKnownRelativeTightness)
            type = TrackManager.ZendeZoType.DEFAULT
        } else {
            // A custom selection without a mode returns with no tracking, no requests and no gate
            // change.
            val filteredPair = selectedPair ?: return

            left = ZendeZoUtils.clampPercent(filteredPair.leftAttributes.lacingPosition.relative.percent)
            right = ZendeZoUtils.clampPercent(filteredPair.rightAttributes.lacingPosition.relative.percent)
            type = TrackManager.ZendeZoType.CUSTOM
        }

        TrackManager.zendeZoFitSelected(type, left, right)

        deviceController.requestTo(Shoe.LEFT, ZendeZoSetRequest(left))
        deviceController.requestTo(Shoe.RIGHT, ZendeZoSetRequest(right))

        // Both sides are marked busy after sending. Each SetZendeZoResult then clears one side
        // through clearBusy, and a SetZendeZoError clears both.
        setFitState.leftBusy = true
        setFitState.rightBusy = true
    }

    override fun onDefaultRowClicked() {
        // Tracks the edit selection, then opens the lacing adjustment destination.
        TrackManager.zendeZoEditSelected()

        AdjustLacingDestination.navigate(this)
    }

    override val errorDisplays: List<ConnectionStateHandler>
        get() = callbacks

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * Matched in onActivityResult together with RESULT_OK to start the saved-fit flow.
         */
        private const val SAVE_FIT_REQUEST_CODE = 23
        /**
         * Value meaning that a side's percent is not yet known in the GetZendeZoResult branch.
         */
        private const val DEFAULT_VALUE_INT = -1

        /**
         * Aliases for the three ZendeZoError values this screen reports. showErrorTrackingKey and
         * getErrorTrackingKey throw for any other value.
         */
        private val ENABLE_ERROR = ZendeZoError.UNKNOWN_STATE_AL_ON
        private val DISABLE_ERROR = ZendeZoError.UNKNOWN_STATE_AL_OFF
        private val SET_ERROR = ZendeZoError.ADVANCED_PRESET_SELECTED

        /**
         * Delay in milliseconds before onResume sets up the bottom sheet.
         */
        private const val SCREEN_RECREATION_FIX_DELAY = 500L
    }
}
