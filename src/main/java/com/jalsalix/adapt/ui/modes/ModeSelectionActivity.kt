/*
 * Shows the modes stored on a connected shoe pair, applies the one the user picks, and opens a fit
 * calibration flow from a bottom sheet. onCreate builds the requester and device controller around
 * eventResponder and seeds one snapshot per shoe from the saved colour. A connected-pair result
 * then requests the pair's state and fills the list adapter. Later controller results refresh each
 * shoe's lacing and colour snapshot and reselect the adapter's default. Every event handler uses
 * lateinit fields that onCreate assigns, so it must run before any result arrives.
 */
package com.jalsalix.adapt.ui.modes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.adapt.request.ChangeColorRequest
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.GetAnimationRequest
import app.adapt.request.ListDevicesRequest
import app.adapt.request.PauseRequest
import app.adapt.request.RefreshRequest
import app.adapt.request.SelectModeRequest
import app.assets.prefetch.PrefetchViewHelper
import app.device.firmware.ModeSelectionDataSet
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeLightController
import app.mode.listeners.ModeSelectionNoDeviceAction
import app.mode.listeners.ModeSelectionNoOpAction
import app.modes.ModeListAdapter
import app.navigation.FindYourFitDestination
import app.navigation.ModeAdditionDestination
import app.navigation.ModeEditDestination
import app.logging.AdaptRequesterFactory
import app.logging.Logger3 as BreadcrumbLogger
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import app.ui.ShoeEffectsState
import app.ui.binding.ActivityModeSelectionBinding
import adapt.kit.model.LedColor
import adapt.settings.AppSettings
import adapt.settings.OnBoardingPreferenceStore
import adapt.settings.SharedPrefsAppSettings
import adapt.setup.FlowType
import snapshot.ModeSnapshot as ShoeSnapshot
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.AdaptMarshaller
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetAnimationResult
import com.jalsalix.adapt.adk.GetLacingPercentResult
import com.jalsalix.adapt.adk.GetLedResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.ServoMoveCompleteBroadcastResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.SnapshotListUpdated
import com.jalsalix.adapt.adk.StartAnimationResult
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.StopAnimationResult
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.getNordaNorColorPreset
import com.jalsalix.adapt.adk.model.AdaptCurrentAnimation
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.BottomSheet
import com.jalsalix.adapt.R
import locator.requesterFactory as adaptRequesterProvider
import resources.StringResources.getString as getLocalizedString
import androidx.core.view.ViewCompat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Acts as the adapter's listener for mode taps and list buttons, and as the effects state's
 * listener for the light toggle.
 */
class ModeSelectionActivity : ErrorDisplayActivity(),
    ModeListAdapter.ModeListener,
    ShoeEffectsState.LightPackStateListener {

    /**
     * Assigned in onCreate; every handler below reads the views through it.
     */
    lateinit var binding: ActivityModeSelectionBinding
    lateinit var deviceController: IDeviceController
    lateinit var requester: IAdaptRequester
    /**
     * Holds the left shoe's last known lacing position and colour. Device results replace it with
     * modified copies, and the adapter reads it when choosing a default.
     */
    lateinit var leftModeSnapshot: ShoeSnapshot
    lateinit var rightModeSnapshot: ShoeSnapshot
    /**
     * Set once the mode-access count has been tracked, so that count is tracked once per activity
     * instance.
     */
    var modeAccessed: Boolean = false
    var adapter: ModeListAdapter? = null
    /**
     * Taken from the connected device's colorway. It stays null until a connected-pair result
     * arrives, and the calibration flow stores it.
     */
    var pairAddress: String? = null
    /**
     * Built during property initialisation, before onCreate, with both handlers bound to this
     * activity.
     */
    override val errorDisplays = arrayListOf<ConnectionStateHandler>(
        ConnectionErrorDialog(this),
        ConnectingFragmentHandler(R.id.mode_selection_main_container, this)
    )
    val shoeLightController = ShoeLightController()
    val shoeEffects = ShoeEffectsState(this)
    /**
     * Not synchronised, so only the main thread should touch it; the first access is in onCreate.
     */
    val appSettings: AppSettings by lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityModeSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PrefetchViewHelper.makePrefetchViews(binding.activityModeSelectionBackground)

        // Both objects deliver their results through eventResponder, which routes them to the
        // subscribed handlers below.
        requester = adaptRequesterProvider().createDefaultRequester(
            this,
            eventResponder,
            ModeSelectionNoOpAction,
            ModeSelectionNoDeviceAction(this)
        )
        deviceController = adaptRequesterProvider().createDeviceController(this, eventResponder)

        val savedColor = appSettings.getShoeColor()

        // Snapshots start from the saved colour presets only; position fields are filled later by
        // device results.
        rightModeSnapshot = ShoeSnapshot(Shoe.RIGHT, getNordaNorColorPreset(savedColor.rightAdaptPreset))
        leftModeSnapshot = ShoeSnapshot(Shoe.LEFT, getNordaNorColorPreset(savedColor.leftAdaptPreset))

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        binding.modeSelectionModeListRecyclerView.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            // The same adapter instance is set on the RecyclerView and kept in the field that the
            // event handlers call.
            adapter = ModeListAdapter(this@ModeSelectionActivity).also { this@ModeSelectionActivity.adapter = it }
        }

        ViewCompat.setAccessibilityHeading(binding.messagingHeadlineTitle, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no data or no "PARAM_MODE_UPDATED" extra the list is unchanged. Otherwise it is
        // replaced with that pair's modes.
        val deviceSaved = data?.getParcelableExtra<PairedDevices>("PARAM_MODE_UPDATED")
        deviceSaved?.apply { adapter?.setModes(snapshots, leftModeSnapshot, rightModeSnapshot) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // If block returns true, the result is dropped before the superclass or this class handles
        // it.
        if (result.block(eventResponder)) return

        super.onAdaptDeviceConnectionActionResult(result)

        when (result) {
            is ConnectedAndAuthenticatedToPair -> {
                val shoe = result.shoe
                // A result without a device stops here, so nothing is subscribed or requested.
                val device = result.device ?: return
                // Subscribes before requesting, then asks the shoe for a refresh, its device list
                // and its current animation; the answers arrive in
                // onAdaptDeviceControllerActionResult.
                deviceController.subscribe(device)
                deviceController.requestTo(shoe, RefreshRequest)
                deviceController.requestTo(shoe, ListDevicesRequest)
                deviceController.requestTo(shoe, GetAnimationRequest())

                // Falls back to an empty name when the device has no last used snapshot.
                ModeSelectionDataSet.placeholder = device.lastSnapshotUsedName ?: ""
                pairAddress = device.colorway

                device?.let {
                    it.snapshots.apply {
                        // Tracked once per activity instance, with the number of the pair's modes.
                        if (!modeAccessed) {
                            TrackManager.isModeAccessed(this.size)
                            modeAccessed = true
                        }
                        binding.messagingHeadlineMessage1.setText(
                            if (any { m -> m.autoGenerated }) getLocalizedString(R.string.adapt_modes_update_copy) else getLocalizedString(R.string.adapt_modes_create_copy)
                        )
                        // Replaces the list with the device's modes, paired with the current
                        // per-shoe snapshots.
                        adapter?.setModes(this, leftModeSnapshot, rightModeSnapshot)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Runs on the main thread because it writes to the snapshots and the adapter, which the UI
     * also uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(eventResponder)) return

        when (result) {
            is GetLacingPercentResult -> {
                when (result.shoe) {
                    // For example, a LEFT result with relative 40 and absolute 55 sets the left
                    // snapshot to position 40 and absolutePosition 55; the right snapshot is
                    // unchanged. Other shoe values are ignored.
                    Shoe.LEFT -> leftModeSnapshot = leftModeSnapshot.copy(position = result.relativePercent, absolutePosition = result.absolutePercent)
                    Shoe.RIGHT -> rightModeSnapshot = rightModeSnapshot.copy(position = result.relativePercent, absolutePosition = result.absolutePercent)
                    else -> {}
                }
            }

            is ServoMoveCompleteBroadcastResult -> {
                // A finished servo move updates the same fields as a lacing-percent reply, so the
                // snapshot follows the shoe after each move.
                when (result.shoe) {
                    Shoe.LEFT -> leftModeSnapshot = leftModeSnapshot.copy(position = result.relativePercent, absolutePosition = result.absolutePercent)
                    Shoe.RIGHT -> rightModeSnapshot = rightModeSnapshot.copy(position = result.relativePercent, absolutePosition = result.absolutePercent)
                    else -> {}
                }
            }

            is GetLedResult -> {
                when (result.shoe) {
                    // Only the colour of the matching shoe's snapshot changes; the reported LED is
                    // mapped through the colour preset.
                    Shoe.LEFT -> leftModeSnapshot = leftModeSnapshot.copy(color = getNordaNorColorPreset(result.shoeLed))
                    Shoe.RIGHT -> rightModeSnapshot = rightModeSnapshot.copy(color = getNordaNorColorPreset(result.shoeLed))
                    else -> {}
                }
            }

            is StartAnimationResult -> shoeEffects.setEffectsState(3)
            is StopAnimationResult -> {
                // This sends the light marked pending in onActiveChanged once the animation has
                // stopped.
                shoeLightController.sendPendingLight(result.shoe, shoeEffects, deviceController)
            }
            is StopAnimationNotificationResult -> {
                // Sets effects state 2 and rebuilds the background prefetch views, which the
                // mode-selection branch also does after saving a colour.
                shoeEffects.setEffectsState(2)
                PrefetchViewHelper.makePrefetchViews(binding.activityModeSelectionBackground)
            }
            is SnapshotListUpdated -> ModeSelectionDataSet.placeholder = result.device.lastSnapshotUsedName ?: ""
            is GetAnimationResult -> {
                // Critical-battery and over-temperature endings pause both shoes and skip the
                // effects update; any other ending is passed to the effects state.
                when (result.animation.endingState) {
                    AdaptCurrentAnimation.AnimationEndingState.CRITICAL_BATTERY,
                    AdaptCurrentAnimation.AnimationEndingState.BATTERY_OVERTEMP -> deviceController.requestTo(Shoe.BOTH, PauseRequest)
                    else -> shoeEffects.onAnimationUpdate(result.animation)
                }
            }
            else -> {}
        }

        // Reached after every handled result, including unmatched types, so the default selection
        // always reflects the latest snapshots.
        adapter?.selectDefault(leftModeSnapshot, rightModeSnapshot)
    }

    override fun onBackPressed() {
        binding.modesSelectionBottomSheet.apply {
            // While the bottom sheet is expanded, the first back press only collapses it; a later
            // press leaves the activity.
            if (behavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                collapse()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onPlusClicked() {
        BreadcrumbLogger.log("Pressed: Edit Custom Modes")
        // The plus button opens the mode editor.
        ModeEditDestination.navigate(this)
    }

    /**
     * Opens the mode-addition screen.
     */
    override fun onDismissed() {
        BreadcrumbLogger.log("Pressed: Add Mode")
        ModeAdditionDestination.navigate(this)
    }

    override fun onAddModeClicked() {
        // The add-mode button shows only the toast notification and does not navigate.
        binding.modesSelectionActivityNotificationToast.show()
    }

    override fun onModeChanged(mode: NordaNorDeviceMode?, isDeselection: Boolean, isAutoSelected: Boolean) {
        // Deselections and null modes send nothing and track nothing.
        if (mode == null || isDeselection) return
        if (isAutoSelected) {
            TrackManager.isAutoGeneratedModeSelected(
                if (mode.autoGenerated) {
                    // Auto-generated modes store a string resource name instead of display text
                    try {
                        BigfootApplication.instance.getString(
                            BigfootApplication.instance.resources.getIdentifier(mode.name, "string", BigfootApplication.instance.packageName)
                        )
                    } catch (e: Throwable) {
                        ""
                    }
                } else mode.name
            )
        } else {
            // Manual selections also track both shoes' relative lacing percentages.
            TrackManager.isModeSelected(
                mode.leftAttributes.lacingPosition.relative.percent,
                mode.rightAttributes.lacingPosition.relative.percent,
                if (mode.autoGenerated) {
                    try {
                        BigfootApplication.instance.getString(
                            BigfootApplication.instance.resources.getIdentifier(mode.name, "string", BigfootApplication.instance.packageName)
                        )
                    } catch (e: Throwable) {
                        ""
                    }
                } else mode.name
            )
        }

        BreadcrumbLogger.log("Pressed: Mode Selected")
        // The mode is sent to the device before the colour handling, whichever branch follows.
        deviceController.requestModeTo(SelectModeRequest(mode))
        // A side with no colour preset falls back to HERO_BLUE, both for the saved colour and for
        // the snapshot.
        val adaptLeftPreset = mode.leftAttributes.nordaNorDeviceColor.preset ?: LedColor.HERO_BLUE
        val adaptRightPreset = mode.rightAttributes.nordaNorDeviceColor.preset ?: LedColor.HERO_BLUE
        if (!mode.autoGenerated) {
            appSettings.saveShoeColor(
                AdaptShoeColor(
                    AdaptMarshaller.AdaptPreset.parse(adaptLeftPreset),
                    AdaptMarshaller.AdaptPreset.parse(adaptRightPreset)
                )
            )
            // The background prefetch views are rebuilt after the colour is saved.
            PrefetchViewHelper.makePrefetchViews(binding.activityModeSelectionBackground)

            // Keeps the snapshots in step with the saved colour, so later default selection uses
            // the new presets.
            leftModeSnapshot = leftModeSnapshot.copy(color = adaptLeftPreset)
            rightModeSnapshot = rightModeSnapshot.copy(color = adaptRightPreset)

            // The colour is read back from settings rather than rebuilt, and the effects state is
            // captured before setColor. The tracking check therefore uses the state that was in
            // effect when the mode was picked.
            val savedColor = appSettings.getShoeColor()
            val currentState = shoeEffects.effectsState
            shoeEffects.setColor(savedColor)

            if (currentState == 3 && !savedColor.isOff()) {
                TrackManager.colorChangeLacingScreenDuringPulsing()
            }
        } else {
            // The currently saved presets are re-sent to each shoe separately as colour requests,
            // so the saved setting is not changed.
            val auto = appSettings.getShoeColor()
            deviceController.requestTo(
                Shoe.LEFT,
                ChangeColorRequest(AdaptDeviceColor(auto.leftAdaptPreset))
            )

            deviceController.requestTo(
                Shoe.RIGHT,
                ChangeColorRequest(AdaptDeviceColor(auto.rightAdaptPreset))
            )
        }
    }

    /**
     * Opens the same sheet as onFindFitClicked, with the recalibration text.
     */
    override fun onUpdatePresetsClicked() {
        BreadcrumbLogger.log("Viewed: Update Presets")
        showCalibrationSheet(true)
    }

    override fun onFindFitClicked() {
        BreadcrumbLogger.log("Viewed: Create Presets")
        showCalibrationSheet(false)
    }

    /**
     * Each of title, description and button picks its recalibration or first-calibration string
     * from the flag, then the sheet is set up and its behaviour attached.
     */
    fun showCalibrationSheet(isRecalibration: Boolean) {
        val titleString = if (isRecalibration) R.string.adapt_modes_recalibration_title else R.string.adapt_find_your_fit_title
        val copyString = if (isRecalibration) R.string.adapt_modes_recalibration_copy else R.string.adapt_modes_calibration_copy
        val ctaString = if (isRecalibration) R.string.adapt_modes_recalibration_button else R.string.adapt_modes_calibration_button
        binding.modesSelectionBottomSheet.apply {
            val title = getLocalizedString(titleString)
            viewBinding.title.visibility = View.VISIBLE
            viewBinding.title.text = title
            setDescription(getLocalizedString(copyString))
            val cta = getLocalizedString(ctaString)
            viewBinding.primaryButton.visibility = View.VISIBLE
            viewBinding.primaryButton.text = cta
            // The shaded background serves as the sheet's overlay.
            overlayView = binding.shadedBackground
            animateEnabled = true

            setStateManager(object : BottomSheet.BottomSheetStateManager {
                override fun show(context: Context, bottomSheet: BottomSheet) {
                    BreadcrumbLogger.log("Start Find Your Fit - Modes")
                    // The sheet collapses first. After 200 ms the code tracks whether presets were
                    // updated or created, stores the onboarding data and opens find-your-fit.
                    binding.modesSelectionBottomSheet.collapse()
                    activityScope.launch {
                        delay(200)
                        if (isRecalibration) TrackManager.presetsUpdated() else TrackManager.presetsCreated()
                        // The shoe type is derived from pairAddress, so both values come from the
                        // last connected-pair result, or from null if none arrived.
                        OnBoardingPreferenceStore.apply {
                            setShoeType(ShoeHelper.findShoeType(pairAddress))
                            setPairAddress(pairAddress)
                            setPairStatus(FlowType.MODES_CALIBRATE)
                        }
                        FindYourFitDestination().navigate(this@ModeSelectionActivity)
                    }
                }
                // Only show has behaviour; dismiss and the state callbacks are left empty.
                override fun dismiss() {}
                override fun onStateChanged(newState: Int, bottomSheet: ConstraintLayout, context: Context) {}
                override fun onSheetAttached(bottomSheet: BottomSheet) {}
            })

            // Called after the texts and state manager are set, so the behaviour is attached to a
            // fully configured sheet.
            setupBehavior()
        }
    }

    /**
     * Both shoes are paused whether the light is turned on or off. Turning it on first marks both
     * shoes pending, so each StopAnimationResult that follows sends that shoe's light.
     */
    override fun onActiveChanged(isOn: Boolean) {
        if (isOn) {
            shoeLightController.markBothPending()
        } else {
            // Only turning the light off is tracked here.
            TrackManager.pulsingLightsTurnedOff()
        }

        deviceController.requestTo(Shoe.BOTH, PauseRequest)
    }

    companion object {
        const val DEFAULT_MODE_ID = 0
    }
}
