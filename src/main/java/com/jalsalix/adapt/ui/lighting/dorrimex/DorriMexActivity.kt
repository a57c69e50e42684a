/*
 * Drives the lighting screen: a snapping horizontal carousel of light packs, the My Lights
 * controls for colour, effects and lights-off, and the first-run tooltips, sheets and rate prompt.
 * Scrolling updates selectedLightPack through the layout manager. When a scroll settles, the pack
 * is handed to DorriMexRequestQueue, which calls back into the listener methods here to send
 * animation, colour and pause requests to both shoes. Each shoe's reply arrives on the main thread
 * through the EventBus subscribers. They clear that shoe's BusyGate flag, mark the queued step
 * done and dispatch the queue again. Subtitle, icons and button alpha are refreshed from these
 * callbacks and from stored session settings.
 */
package com.jalsalix.adapt.ui.lighting.dorrimex

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.lighting.LightEffects
import app.assets.prefetch.PrefetchViewHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.click.DebouncedClickListener
import com.bumptech.glide.Glide
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetAnimationResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.SetLedResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.StartAnimationResult
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.StopAnimationResult
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.adk.model.ShoeColor
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.BottomSheet
import com.jalsalix.adapt.ui.helper.NotificationToast
import com.jalsalix.adapt.ui.view.RoundedImageButtonView
import app.device.firmware.CommonDialogs
import app.device.firmware.FirmwareVersions
import connecting.DialogClickListener as NegativeDialogClickListener
import databinding.LightPackTooltipHighlightBinding
import app.ui.binding.DorriMexBinding
import events.HighlightTooltipRunnable
import org.greenrobot.eventbus.Subscribe
import androidx.lifecycle.lifecycleScope
import connecting.ConnectingFragmentHandler as ConnectingHandler
import connecting.ConnectionErrorDialog
import connecting.DialogClickListener as NeutralDialogClickListener
import connecting.DialogClickListener as PositiveDialogClickListener
import connecting.ConnectionStateHandler as ResultHandler
import locator.requesterFactory as adaptSdk
import resources.StringResources.getString as string
import kotlin.math.max
import app.ui.ClickActionListener as LightsOffClickListener
import app.ui.SheetCallbacks
import app.ui.ShoeEffectsState
import app.ui.addTopMarginDp
import dorrimex.ColorChipView
import dorrimex.ContactActionClickListener as ColorsClickListener
import dorrimex.SettingsActionClickListener as EffectsClickListener
import dorrimex.FirmwareUpdateToastAction
import dorrimex.LightPack
import dorrimex.LightPackAdapter
import dorrimex.LightPackSubtitle
import dorrimex.DorriMexRequestQueue
import dorrimex.ScrollToLightPackRunnable
import ui.SecondaryClickHandler
import org.greenrobot.eventbus.ThreadMode
import ratedialog.RateDialogManager
import app.adapt.request.ChangeColorRequest
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.GetAnimationRequest
import app.adapt.request.PauseRequest
import app.adapt.request.StartNewAnimationRequest
import app.logging.Logger3
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import app.adapt.state.BusyGate
import app.tooltip.TooltipData
import app.tooltip.TooltipPopUpView
import app.nordanor.util.roundFloat
import androidx.core.view.OneShotPreDrawListener
import androidx.appcompat.content.res.AppCompatResources

/**
 * Listens to three sources: effect state changes from ShoeEffectsState, each request step of
 * DorriMexRequestQueue, and the layout manager's per-frame scroll report.
 */
class DorriMexActivity: ErrorDisplayActivity(),
    ShoeEffectsState.LightPackStateListener,
    DorriMexRequestQueue.LightPackListener,
    LightPackLayoutManager.LightPackScrollListener {

    private lateinit var requester: IAdaptRequester
    /**
     * Sends every shoe request on this screen. It is created in onCreate, so no listener callback
     * may send a request before that.
     */
    private lateinit var deviceController: IDeviceController
    lateinit var binding: DorriMexBinding
    /**
     * Nullable so onDestroy can drop it. Every call site uses a safe call, so results arriving
     * after destruction do nothing.
     */
    @JvmField var myLightsController: DorriMexRequestQueue? = null
    lateinit var subtitleManager: LightPackSubtitle
    /**
     * Connection results are offered to these handlers in list order through errorDisplays. The
     * connecting handler is tied to the light_packs_parent view.
     */
    private val requestInterceptors =
        arrayListOf<ResultHandler>(
            ConnectionErrorDialog(this),
            ConnectingHandler(R.id.light_packs_parent, this)
        )

    override val errorDisplays: List<ResultHandler>
        get() = requestInterceptors

    lateinit var lightPackAdapter: LightPackAdapter
    lateinit var lightPackLayoutManager: LightPackLayoutManager
    private lateinit var lightPackColorChipView: ColorChipView
    /**
     * Created on first use by the rate prompt in onCreate. The unsynchronised lazy mode relies on
     * it being read only from the main thread.
     */
    private val ratePromptViewModel by lazy(LazyThreadSafetyMode.NONE) { RateDialogManager() }
    private val shoeEffectsState = ShoeEffectsState(this)
    /**
     * The pack under the carousel centre. It changes on every scroll frame, so it can differ from
     * the pack sent to the shoes until the scroll settles.
     */
    lateinit var selectedLightPack: LightPack
    /**
     * The pack the screen last settled on. The idle handler acts only while this differs from
     * selectedLightPack.
     */
    private lateinit var displayedLightPack: LightPack
    /**
     * Set once in onCreate from the firmware check. When false, only My Lights works and other
     * packs are shaded.
     */
    @JvmField var dorriMexAvailable = false
    /**
     * When true on a pack other than My Lights, stop notifications do not refresh the subtitle and
     * the back-press sheet is not offered.
     */
    @JvmField var suppressNotification: Boolean = false
    @JvmField var lightsOff: Boolean = false
    /**
     * One gate per request kind. Each has a left and a right busy flag, raised when a request goes
     * to both shoes and checked as each shoe's result returns.
     */
    private val ledSetState = BusyGate()
    private val stopAnimationState = BusyGate()
    private val startAnimationState = BusyGate()
    private var tooltipAnimator: ViewPropertyAnimator? = null
    val isMyLightsSelected get() = selectedLightPack == LightPack.MY_LIGHTS
    var isTwoOfTwo = false
    /**
     * Keeps a second low-battery dialog from opening while one is showing.
     */
    private var lowBatteryDialogShown = false
    val sessionState: AppSettings by lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings }

    /**
     * onScrolled tracks the centred pack on every frame. onScrollStateChanged acts only when the
     * list comes to rest.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Runs once per settle on a new pack. updateLightPackSelection copies
            // selectedLightPack into displayedLightPack, so a later idle on the same pack skips
            // this block.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && displayedLightPack != selectedLightPack) {
                binding.lightPackRecyclerView.performHapticFeedback(3)
                if (dorriMexAvailable) {
                    // A newly settled pack starts with notifications enabled again, clearing any
                    // lights-off suppression from the previous pack.
                    suppressNotification = false
                    if (selectedLightPack == LightPack.MY_LIGHTS && !sessionState.hasSeenDorriMexTutorial2()) {
                        showLightPackTooltip()
                    }
                    updateLightPackSelection(selectedLightPack, false)
                    // A battery at or below 20 on either shoe blocks every pack except My Lights.
                    // For example, left 20 and right 85 opens the dialog and returns before
                    // queueing, so nothing is sent.
                    if (selectedLightPack != LightPack.MY_LIGHTS && (InMemoryCache.leftDevice.battery.percent <= 20 || InMemoryCache.rightDevice.battery.percent <= 20)) {
                        showLowBatteryDialog()
                        return
                    }
                    // Skipped when the firmware lacks support, so scrolling then only changes what
                    // is shown.
                    myLightsController?.queueLightPack(selectedLightPack)
                }
            }
        }

        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            // A null currentLightPack means no pack is centred, and nothing changes.
            lightPackLayoutManager.currentLightPack?.let { lightPack ->
                if (lightPack != selectedLightPack) {
                    selectedLightPack = lightPack
                    updateScreenTitle()
                    // Only the subtitle changes here. Nothing is sent to the shoes until the
                    // scroll settles.
                    if (dorriMexAvailable) {
                        val subtitle = subtitleManager
                        if (selectedLightPack == LightPack.MY_LIGHTS) {
                            subtitle.hide()
                        } else {
                            // Same 20 threshold as the idle handler. Here it only selects the
                            // activating wording instead of the normal subtitle.
                            if (InMemoryCache.leftDevice.battery.percent <= 20 || InMemoryCache.rightDevice.battery.percent <= 20) {
                                subtitle.showActivatingSubtitle(selectedLightPack)
                            } else {
                                subtitle.showSubtitle(selectedLightPack)
                            }
                        }
                    } else {
                        subtitleManager.hide()
                        // Without support, every pack except My Lights is covered by the shaded
                        // background.
                        binding.notSupportedShadedBackground.visibility = if(isMyLightsSelected) View.GONE else View.VISIBLE
                        if (!isMyLightsSelected) {
                            // The firmware sheet appears only the first time a pack is reached.
                            // The flag is stored right after, so every later visit shows the
                            // closable toast instead.
                            if (sessionState.hasSeenDorriMexFirmwareUpdateSheet())
                                binding.dorriMexUpdateFirmwareNotificationToast.apply {
                                    setOnCloseClickListener(FirmwareUpdateToastAction(this@DorriMexActivity))
                                    show()
                                }
                            else {
                                binding.dorriMexUpdateFirmwareBottomSheet.bottomSheetStateManager = SheetCallbacks.dorriMexUpdateSheet
                                binding.dorriMexUpdateFirmwareBottomSheet.setupBehavior()
                                // From now on, tapping the shade goes to SecondaryClickHandler,
                                // debounced.
                                binding.notSupportedShadedBackground.setOnClickListener(DebouncedClickListener(SecondaryClickHandler(this@DorriMexActivity, 2), 200))
                                sessionState.markDorriMexFirmwareUpdateSheetSeen()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fades the My Lights buttons with the pack image. They stay at alpha 0 while the tutorial is
     * unseen and packs are supported, until the tooltip's Got it fades them in.
     */
    override fun onLightPackScrolled(
        lightPack: LightPack,
        animatedViewAlpha: Float,
        imageHeight: Int
    ) {
        val alpha = if (lightPack != LightPack.MY_LIGHTS || (!sessionState.hasSeenDorriMexTutorial2() && dorriMexAvailable)) {
            0f
        } else {
            animatedViewAlpha
        }
        with(binding.myLightsButtonsContainer) {
            this.alpha = alpha
            visibility = if (lightPack != LightPack.MY_LIGHTS) View.GONE else View.VISIBLE
        }
        // The spacer takes the first reported My Lights image height, and only while its height is
        // still 0, so it is sized once.
        with (binding.myLightsYAdjustment.layoutParams) {
            if (lightPack == LightPack.MY_LIGHTS && height == 0) {
                height = imageHeight
                binding.myLightsYAdjustment.layoutParams = this
            }
        }
    }

    override fun onActiveChanged(isActive: Boolean) = Unit

    /**
     * Loads the pack's animation from assets and starts it on both shoes. If the asset is missing,
     * nothing is sent and the gate stays idle, so no StartAnimationResult follows.
     */
    override fun setLightPack(lightPack: LightPack) {
        val animation = LightEffects.loadAnimationFromAsset(this, "dorrimex/light_pack_${lightPack.fileName}")
        if (animation != null) {
            deviceController.requestTo(Shoe.BOTH, StartNewAnimationRequest(animation.copy(lightPack.code), 3600))
            // Both sides are raised because the request went to Shoe.BOTH, and a
            // StartAnimationResult is expected from each.
            startAnimationState.leftBusy = true
            startAnimationState.rightBusy = true
        }
    }

    /**
     * For My Lights this refreshes the effects button. For other packs the activation is tracked
     * instead.
     */
    override fun activateLightPack(lightPack: LightPack) {
        subtitleManager.showActivatedSubtitle(lightPack)
        if (lightPack == LightPack.MY_LIGHTS) {
            shoeEffectsState.setEffectsState(2)
            updateEffectsButton()
        } else {
            TrackManager.lightPackActivated(lightPack)
        }
        setLightsOffAlpha(false, false)
    }

    override fun stopLightPack(lightPack: LightPack) {
        subtitleManager.showActivatedSubtitle(lightPack)
        setLightsOffAlpha(false, false)
        TrackManager.lightPackActivated(lightPack)
    }

    /**
     * Starting shows the My Lights subtitle and switches the effects state. Stopping hides the
     * subtitle.
     */
    override fun setAnimating(animating: Boolean) {
        if (animating) {
            subtitleManager.showSubtitle(LightPack.MY_LIGHTS)
            shoeEffectsState.setEffectsState(2)
            updateEffectsButton()
        } else {
            subtitleManager.hide()
        }
        setLightsOffAlpha(false, false)
    }

    override fun turnOffLights() {
        subtitleManager.showSubtitle(selectedLightPack)
        setLightsOffAlpha(false, false)
        TrackManager.lightPackTurnedOff(selectedLightPack)
    }

    /**
     * Each shoe gets its own preset from the colour, so left and right can differ. Both LED gate
     * sides are raised to await a SetLedResult from each.
     */
    override fun applyColor(color: AdaptShoeColor) {
        with(deviceController) {
            requestTo(Shoe.LEFT, ChangeColorRequest(AdaptDeviceColor(color.leftAdaptPreset)))
            requestTo(Shoe.RIGHT, ChangeColorRequest(AdaptDeviceColor(color.rightAdaptPreset)))
        }
        ledSetState.leftBusy = true
        ledSetState.rightBusy = true
    }

    /**
     * One pause request covers both shoes, and a StopAnimationResult is awaited from each.
     */
    override fun stopAnimation() {
        deviceController.requestTo(Shoe.BOTH, PauseRequest)
        stopAnimationState.leftBusy = true
        stopAnimationState.rightBusy = true
    }

    override fun onDelayComplete() {
        setLightsOffAlpha(false, false)
    }

    /**
     * With animate true only the lightsOff flag is set, and the button's alpha is left as it is.
     */
    override fun setBusy(animate: Boolean) {
        setLightsOffAlpha(true, animate)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        // A result that block consumes is not handled here.
        if (result.block(eventResponder)) return
        when(result) {
            is GetAnimationResult -> {
                // A running animation is mapped to its pack by id. A stopped one counts as My
                // Lights, and only then is the effects state updated from it.
                val lightPack = if (result.animation.isRunning()) LightPack.fromCode(result.animation.id) else LightPack.MY_LIGHTS
                if (lightPack == LightPack.MY_LIGHTS) {
                    shoeEffectsState.onAnimationUpdate(result.animation)
                    updateEffectsButton()
                }
            }
            is SetLedResult -> {
                // The queue's colour step is marked done and the queue is dispatched from
                // runIfIdle, once for the pair of LED results.
                BusyGate.runIfIdle(ledSetState, result.shoe.isLeft) {
                    myLightsController.let {
                        it?.currentRequest?.pendingColorChange = false
                        it?.dispatchCurrent()
                    }
                }
            }

            is StopAnimationResult -> {
                BusyGate.runIfIdle(stopAnimationState, result.shoe.isLeft) {
                    myLightsController.let {
                        it?.currentRequest?.pendingStopAnimation = false
                        it?.dispatchCurrent()
                    }
                }
            }

            is StartAnimationResult -> {
                // This is read before runIfIdle records this shoe's result, so it checks that
                // the other shoe is no longer busy: this report is the last one awaited.
                if (!(if (result.shoe.isLeft) startAnimationState.rightBusy else startAnimationState.leftBusy)) {
                    // Taken from the shared cache rather than selectedLightPack, so the subtitle
                    // compares the running pack with the one on screen.
                    val activatedLightPack = InMemoryCache.activeLightPack
                    subtitleManager.updateSubtitle(activatedLightPack, selectedLightPack)
                    shoeEffectsState.setEffectsState(3)
                    updateEffectsButton()
                }
                BusyGate.runIfIdle(startAnimationState, result.shoe.isLeft) {
                    myLightsController.let {
                        it?.currentRequest?.pendingStartAnimation = false
                        it?.dispatchCurrent()
                    }
                }
            }
            is StopAnimationNotificationResult -> {
                // If neither branch matches, the screen is left as it is. Examples are My Lights
                // with no active effect, or a pack whose notifications are suppressed.
                when {
                    isMyLightsSelected && shoeEffectsState.isEffectActive() -> {
                        subtitleManager.showActivatedSubtitle(selectedLightPack)
                        shoeEffectsState.setEffectsState(2)
                        updateEffectsButton()
                    }
                    !isMyLightsSelected && !suppressNotification -> {
                        subtitleManager.showSubtitle(selectedLightPack)
                        PrefetchViewHelper.makePrefetchViews(binding.dorriMexParent)
                        // A stop on a selected pack shows the lights-off icon. Because this is not
                        // My Lights, it also sets suppressNotification.
                        updateLightsOffIcon(true)
                    }
                }
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // A blocked result skips both the base handling and the subscription below.
        if (result.block(eventResponder)) return
        super.onAdaptDeviceConnectionActionResult(result)
        if (result is ConnectedAndAuthenticatedToPair) {
            // For each shoe that finishes pairing, the controller subscribes to it and asks for
            // its current animation. The reply comes back as GetAnimationResult above and restores
            // the effects state.
            result.device?.let { device ->
                deviceController.subscribe(device)
                deviceController.requestTo(result.shoe, GetAnimationRequest())
            }
        }
    }

    override fun onDestroy() {
        // Clearing the queue first makes any result that is still delivered a no-op.
        myLightsController = null
        // Unregisters from the layout manager so scroll reports stop reaching this activity.
        lightPackLayoutManager.listeners.remove(this)
        tooltipAnimator?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every carousel item each time the screen returns.
        lightPackAdapter.notifyDataSetChanged()
        if (sessionState.hasActivatedLightPack()) {
            val activatedLightPack = InMemoryCache.activeLightPack
            // lightsOff is true only when a pack other than My Lights is on screen while My Lights
            // is the active pack.
            updateLightPackSelection(activatedLightPack, selectedLightPack != LightPack.MY_LIGHTS && activatedLightPack == LightPack.MY_LIGHTS)
            subtitleManager.updateSubtitle(activatedLightPack, selectedLightPack)
        } else {
            // With no pack ever activated, the icon is set as lights on.
            updateLightPackSelection(DEFAULT_LIGHT_PACK, false)
        }
    }

    /**
     * Order matters: an expanded sheet is collapsed first, then the one-time activated sheet may
     * be raised, and only otherwise does the screen close. Both batteries must be above 20, the
     * opposite of the low-battery check; for example, 21 and 50 qualify.
     */
    override fun onBackPressed() {
        val shouldPromptForFirstTimeSave = !sessionState.hasSeenDorriMexActivatedSheet() &&
            dorriMexAvailable && !isMyLightsSelected && (InMemoryCache.leftDevice.battery.percent > 20 && InMemoryCache.rightDevice.battery.percent > 20) && !suppressNotification
        when {
            binding.dorriMexActivatedBottomSheet.collapseIfExpanded() -> {
                TrackManager.dorriMexActivatedActionSheetDismissButtonSelected()
            }
            binding.dorriMexUpdateFirmwareBottomSheet.collapseIfExpanded() -> Unit
            shouldPromptForFirstTimeSave -> {
                binding.dorriMexActivatedBottomSheet.bottomSheetStateManager = SheetCallbacks.dorriMexActivatedSheet
                binding.dorriMexActivatedBottomSheet.setupBehavior()
                // Stored at once, so this sheet can intercept Back only once.
                sessionState.markDorriMexActivatedSheetSeen()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * displayedLightPack always takes selectedLightPack, not the argument. The settle check in the
     * scroll listener compares against it. The backdrop follows the saved shoe colour.
     */
    fun updateLightPackSelection(lightPack: LightPack, lightsOff: Boolean) {
        PrefetchViewHelper.makePrefetchViews(binding.dorriMexParent)
        // On My Lights the icon follows the stored shoe colour. On other packs the argument
        // decides.
        if (isMyLightsSelected) {
            // The chip uses the last colour that was not off, so it keeps showing a colour while
            // the lights are off.
            lightPackColorChipView.setColors(ShoeColor.valueOf(sessionState.getLastNonOffShoeColor()))
            updateLightsOffIcon(sessionState.getShoeColor().isOff())
        } else {
            updateLightsOffIcon(lightsOff)
        }
        displayedLightPack = selectedLightPack
    }

    private fun updateScreenTitle() {
        binding.screenTitle.text = if (isMyLightsSelected) string(R.string.adapt_lighting_screen_title) else string(R.string.light_packs_title)
    }

    /**
     * Changes both the drawable and the spoken description. On packs other than My Lights the
     * state is also stored in suppressNotification.
     */
    private fun updateLightsOffIcon(lightsOff: Boolean) {
        binding.offButton.setImageDrawable(AppCompatResources.getDrawable(this, if (lightsOff) R.drawable.ic_lights_off_active else R.drawable.ic_lights_off_inactive))
        binding.offButton.contentDescription = string(if (lightsOff) R.string.adapt_lights_on else R.string.adapt_lights_off)
        if (!isMyLightsSelected) {
            suppressNotification = lightsOff
        }
    }

    private fun updateEffectsButton() {
        binding.effectsButton.setImageResource(if (shoeEffectsState.isEffectActive()) R.drawable.ic_light_effect_on else R.drawable.ic_light_effect_off)
    }

    /**
     * The lightsOff field always takes the argument. The dimmed alpha of 0.45 means busy, and 1.0
     * means ready.
     */
    private fun setLightsOffAlpha(lightsOff: Boolean, animate: Boolean) {
        this.lightsOff = lightsOff
        if (!animate) {
            binding.offButton.alpha = if (lightsOff) 0.45f else 1.0f
        }
    }

    /**
     * Builds the binding by hand, shifts views for short screens, creates the request objects,
     * picks the first pack and sets up the carousel. It then offers the rate prompt and the
     * first-run tooltips.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_light_packs, null, false)

        // Every view of the layout is required; the first missing one is reported by its resource name
        fun missingView(parent: View, id: Int) =
            NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val colorsButton = ViewBindings.findChildViewById<RoundedImageButtonView>(view, R.id.colors_button)
            ?: throw missingView(view, R.id.colors_button)
        val effectsButton = ViewBindings.findChildViewById<RoundedImageButtonView>(view, R.id.effects_button)
            ?: throw missingView(view, R.id.effects_button)
        val lightPackRecyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.light_pack_recycler_view)
            ?: throw missingView(view, R.id.light_pack_recycler_view)
        val dorriMexActivatedBottomSheet = ViewBindings.findChildViewById<BottomSheet>(view, R.id.light_packs_activated_bottom_sheet)
            ?: throw missingView(view, R.id.light_packs_activated_bottom_sheet)
        // The root is the CoordinatorLayout itself. It is passed to the binding twice, as root and
        // as dorriMexParent.
        val dorriMexParent = view as CoordinatorLayout
        val dorriMexUpdateFirmwareBottomSheet = ViewBindings.findChildViewById<BottomSheet>(view, R.id.light_packs_update_firmware_bottom_sheet)
            ?: throw missingView(view, R.id.light_packs_update_firmware_bottom_sheet)
        val dorriMexUpdateFirmwareNotificationToast = ViewBindings.findChildViewById<NotificationToast>(view, R.id.light_packs_update_firmware_notification_toast)
            ?: throw missingView(view, R.id.light_packs_update_firmware_notification_toast)
        // main_content is only checked for. It is not kept in the binding.
        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.main_content) == null) {
            throw missingView(view, R.id.main_content)
        }
        val myLightsButtonsContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.my_lights_buttons_container)
            ?: throw missingView(view, R.id.my_lights_buttons_container)
        val myLightsYAdjustment = ViewBindings.findChildViewById<View>(view, R.id.my_lights_y_adjustment)
            ?: throw missingView(view, R.id.my_lights_y_adjustment)
        val notSupportedShadedBackground = ViewBindings.findChildViewById<View>(view, R.id.not_supported_shaded_background)
            ?: throw missingView(view, R.id.not_supported_shaded_background)
        val offButton = ViewBindings.findChildViewById<ImageView>(view, R.id.off_button)
            ?: throw missingView(view, R.id.off_button)
        val screenSubtitle = ViewBindings.findChildViewById<TextView>(view, R.id.screen_subtitle)
            ?: throw missingView(view, R.id.screen_subtitle)
        val screenTitle = ViewBindings.findChildViewById<TextView>(view, R.id.screen_title)
            ?: throw missingView(view, R.id.screen_title)
        val selectionRing = ViewBindings.findChildViewById<ImageView>(view, R.id.selection_ring)
            ?: throw missingView(view, R.id.selection_ring)
        val tooltip1HighlightView = ViewBindings.findChildViewById<View>(view, R.id.tooltip1_highlight_view)
            ?: throw missingView(view, R.id.tooltip1_highlight_view)
        val tooltip1HighlightRoot = tooltip1HighlightView as ConstraintLayout
        // These three lookups search only inside the highlight view, so the ring found belongs to
        // the highlight.
        val tooltip1SelectionRing = ViewBindings.findChildViewById<ImageView>(tooltip1HighlightView, R.id.selection_ring)
            ?: throw missingView(tooltip1HighlightView, R.id.selection_ring)
        val tooltip1LightPackImage = ViewBindings.findChildViewById<ImageView>(tooltip1HighlightView, R.id.tooltip1_light_pack_image)
            ?: throw missingView(tooltip1HighlightView, R.id.tooltip1_light_pack_image)
        val tooltip1LightPackTitle = ViewBindings.findChildViewById<TextView>(tooltip1HighlightView, R.id.tooltip1_light_pack_title)
            ?: throw missingView(tooltip1HighlightView, R.id.tooltip1_light_pack_title)
        val tooltip1HighlightBinding = LightPackTooltipHighlightBinding(tooltip1HighlightRoot, tooltip1SelectionRing, tooltip1LightPackImage, tooltip1LightPackTitle)
        val tooltip1ShadedBackground = ViewBindings.findChildViewById<View>(view, R.id.tooltip1_shaded_background)
            ?: throw missingView(view, R.id.tooltip1_shaded_background)
        binding = DorriMexBinding(
            dorriMexParent, colorsButton, effectsButton, lightPackRecyclerView, dorriMexActivatedBottomSheet,
            dorriMexParent, dorriMexUpdateFirmwareBottomSheet, dorriMexUpdateFirmwareNotificationToast,
            myLightsButtonsContainer, myLightsYAdjustment, notSupportedShadedBackground, offButton, screenSubtitle,
            screenTitle, selectionRing, tooltip1HighlightBinding, tooltip1ShadedBackground
        )
        setContentView(binding.root)

        // Shift a few elements up on screens shorter than 746dp (by at most 73dp)
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        // The longer side is used, so the result is the same in either orientation.
        val maxSize = max(size.x, size.y)
        val res = Resources.getSystem()

        // For example, 1920 px at density 3 is 640 dp, giving -106, which is clamped to -73. A 720
        // dp screen gives -26. Any screen of 746 dp or more gives 0, and nothing moves.
        var deltaDp = (maxSize / res.displayMetrics.density).roundFloat() - 746
        if (deltaDp > 0) deltaDp = 0
        if (deltaDp < -73) deltaDp = -73
        if (deltaDp != 0) {
            addTopMarginDp(binding.selectionRing, deltaDp)
            addTopMarginDp(binding.myLightsButtonsContainer, deltaDp)
            addTopMarginDp(binding.tooltip1HighlightView.tooltip1LightPackImage, deltaDp)
            addTopMarginDp(binding.tooltip1HighlightView.tooltip1LightPackTitle, deltaDp)
            addTopMarginDp(binding.tooltip1HighlightView.selectionRing, deltaDp)
        }

        requester = adaptSdk().createRequester(this, eventResponder)
        deviceController = adaptSdk().createDeviceController(this, eventResponder)
        // The queue runs on this activity's lifecycle scope and reports its steps back through the
        // listener methods.
        myLightsController = DorriMexRequestQueue(this, lifecycleScope)
        subtitleManager = LightPackSubtitle(binding.screenSubtitle, sessionState)

        dorriMexAvailable = FirmwareVersions.isFirmware222Plus
        // Without support, only My Lights is allowed. With support, the first visit opens on the
        // default pack and later visits open on the pack last activated.
        selectedLightPack = when {
            !dorriMexAvailable -> LightPack.MY_LIGHTS
            !sessionState.hasActivatedLightPack() -> DEFAULT_LIGHT_PACK
            else -> InMemoryCache.activeLightPack
        }


        updateScreenTitle()
        binding.colorsButton.run {
            lightPackColorChipView = ColorChipView(this@DorriMexActivity)
            lightPackColorChipView.setColors(ShoeColor.valueOf(sessionState.getShoeColor()))
            setCustomView(lightPackColorChipView)
        }
        binding.colorsButton.setOnClickListener(DebouncedClickListener(ColorsClickListener(this, 0), 200))
        binding.effectsButton.setOnClickListener(DebouncedClickListener(EffectsClickListener(this, 0), 200))
        if (isMyLightsSelected) {
            binding.myLightsButtonsContainer.alpha = 1.0f
            binding.myLightsButtonsContainer.visibility = View.VISIBLE
        }

        lightPackAdapter = LightPackAdapter(LightPack.values().toList(), deltaDp)
        lightPackLayoutManager = LightPackLayoutManager(this)
        // The contains check keeps this activity from being registered twice.
        if (!lightPackLayoutManager.listeners.contains(this)) {
            lightPackLayoutManager.listeners.add(this)
        }

        // The middle of the adapter's range plus the pack's index. For example, if getItemCount()
        // were 1000 and the index 2, the target would be 502.
        val targetPosition =
            lightPackAdapter.getItemCount() / 2 + lightPackIndex(selectedLightPack)

        val snapHelper = LinearSnapHelper()

        with(binding.lightPackRecyclerView) {
            layoutManager = this@DorriMexActivity.lightPackLayoutManager
            adapter = this@DorriMexActivity.lightPackAdapter
            setHasFixedSize(true)
            addItemDecoration(
                SpacingDecoration(
                    resources.getDimensionPixelSize(R.dimen.light_pack_image_spacing)
                )
            )
            addOnScrollListener(scrollListener)
            // The carousel is hidden from accessibility services.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            snapHelper.attachToRecyclerView(this)
            // The runnable receives the target and snap helper and runs once just before the first
            // draw, after layout. scrollToPosition below moves there right away.
            OneShotPreDrawListener.add(this, ScrollToLightPackRunnable(this, this@DorriMexActivity, targetPosition, snapHelper))
        }
        lightPackLayoutManager.scrollToPosition(targetPosition)

        binding.offButton.setOnClickListener(DebouncedClickListener(LightsOffClickListener(this, 1), 200))

        // Ask for a rating once both tutorials were seen and the prompt is not postponed
        val rateDialogManager = ratePromptViewModel
        // A rated or declined version blocks the prompt, and so does either tutorial not yet seen.
        val showRatePrompt = if (rateDialogManager.settings.getHasRatedAppVersion() < 1 && rateDialogManager.settings.getDontShowVersion() < 1 &&
            rateDialogManager.tracker.hasSeenDorriMexTutorial2() && rateDialogManager.tracker.hasSeenDorriMexActivatedSheet()) {
            val sessionsUntilPrompt = rateDialogManager.settings.getVisitsBeforeShow()
            // A count of 2 becomes 1 with no prompt, then 0 on the next launch. The launch after
            // that prompts, unless the app is waiting for a new session. Negative counts are
            // stored as 0.
            if (sessionsUntilPrompt != 0) {
                rateDialogManager.settings.setVisitsBeforeShow((sessionsUntilPrompt - 1).coerceAtLeast(0))
                false
            } else {
                !rateDialogManager.settings.isWaitingForNewSession()
            }
        } else {
            false
        }
        if (showRatePrompt) {
            // Opens the store listing, or a browser if no app handles it. It then records the
            // rating and sets the visit count to 1.
            val onRate: (AlertDialog) -> Unit = { dialog ->
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")))
                } catch (e: ActivityNotFoundException) {
                    // We failed to launch the play store app, so launch in the browser instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")))
                }
                val manager = ratePromptViewModel
                manager.settings.setHasRated()
                manager.settings.setVisitsBeforeShow(1)
                dialog.dismiss()
                Logger3.instance.logBreadcrumb("App Rated")
            }
            // Postpones the prompt: the app waits for a new session and sets the visit count to 2.
            val onLater: (AlertDialog) -> Unit = { dialog ->
                val manager = ratePromptViewModel
                manager.settings.markWaitingForNewSession()
                manager.settings.setVisitsBeforeShow(2)
                dialog.dismiss()
                Logger3.instance.logBreadcrumb("Rate App: Later")
            }
            // Marks this version as declined, which blocks the prompt through the
            // getDontShowVersion check above.
            val onDecline: (AlertDialog) -> Unit = { dialog ->
                ratePromptViewModel.settings.setDontShowVersion()
                dialog.dismiss()
                Logger3.instance.logBreadcrumb("Rate App: Cancelled")
            }
            val builder = MaterialAlertDialogBuilder(this, R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
            builder.setView(R.layout.three_button_dialog)
            // Not cancelable, so the dialog closes only through one of its three buttons.
            builder.setCancelable(false)
            val dialog = builder.create()
            if (!isFinishing) {
                dialog.show()
            }
            // Each lookup may return null, so every use below is a safe call.
            val positiveButton = dialog.findViewById<Button>(R.id.positive_button)
            val neutralButton = dialog.findViewById<Button>(R.id.neutral_button)
            val negativeButton = dialog.findViewById<Button>(R.id.negative_button)
            dialog.findViewById<TextView>(R.id.title)?.text = string(R.string.adapt_rate_app_prompt_title)
            dialog.findViewById<TextView>(R.id.description)?.text = string(R.string.adapt_rate_app_prompt_message)
            positiveButton?.text = string(R.string.adapt_rate_app_prompt_ok_cta)
            neutralButton?.text = string(R.string.adapt_rate_app_prompt_later_cta)
            negativeButton?.text = string(R.string.adapt_rate_app_prompt_no_cta)
            positiveButton?.setOnClickListener(PositiveDialogClickListener(onRate, dialog, 1))
            neutralButton?.setOnClickListener(NeutralDialogClickListener(onLater, dialog, 2))
            negativeButton?.setOnClickListener(NegativeDialogClickListener(onDecline, dialog, 3))
        }

        if (dorriMexAvailable) {
            // First run with support and no pack ever activated: the default pack is highlighted
            // under a shade.
            if (selectedLightPack != LightPack.MY_LIGHTS && !sessionState.hasActivatedLightPack()) {
                binding.tooltip1ShadedBackground.visibility = View.VISIBLE
                val default = DEFAULT_LIGHT_PACK
                binding.tooltip1HighlightView.tooltip1LightPackTitle.text = string(default.titleRes)
                // A Glide failure is only logged, so the tooltip still shows with its title.
                try {
                    Glide.with(this)
                        .load(default.iconRes)
                        .centerInside()
                        .override(resources.getDimensionPixelSize(R.dimen.light_pack_image_width),resources.getDimensionPixelSize(R.dimen.light_pack_image_height))
                        .into(binding.tooltip1HighlightView.tooltip1LightPackImage)
                } catch (e: Throwable) {
                    Logger3.instance.logBreadcrumb("Glide exception")
                }
                // Posted to the parent's queue, so it runs after onCreate has returned.
                binding.dorriMexParent.post(HighlightTooltipRunnable(this, 3))
            } else if (selectedLightPack == LightPack.MY_LIGHTS && !sessionState.hasSeenDorriMexTutorial2()) {
                // My Lights with the second tutorial unseen gets the tooltip over the buttons
                // instead, also posted.
                binding.dorriMexParent.post { showLightPackTooltip() }
            }
        }
        TrackManager.dorriMexCarouselPresented()
    }

    /**
     * Points the tooltip at the My Lights buttons, which onLightPackScrolled has held at alpha 0.
     * The step label appears only when isTwoOfTwo is set.
     */
    private fun showLightPackTooltip() {
        val tooltipData = TooltipData(
            title = string(R.string.light_pack_tooltip_2_title),
            message = string(R.string.light_pack_tooltip_2_message),
            actionButtonMsg = string(R.string.adapt_got_it_cta_button),
            step = if (isTwoOfTwo) "2/2" else null,
            stepContentDescription = if (isTwoOfTwo) string(R.string.light_pack_tooltip_two_of_two_content_description) else null,
            verticalAdjustment = -35,
            gravityOverride = Gravity.CENTER_HORIZONTAL
        )
        val newTooltip =
            TooltipPopUpView(tooltipData, this)
        val focusedView = binding.myLightsButtonsContainer
        // Fades the buttons in over 300 ms and stores the tutorial as seen. From then on,
        // onLightPackScrolled no longer forces them to alpha 0.
        fun onGotIt() {
            focusedView.animate().alpha(1.0f).setDuration(300).start()
            sessionState.markDorriMexTutorial2Seen()
        }
        newTooltip.ctaAction = {
            newTooltip.animateDismiss()
            onGotIt()
            TrackManager.dorriMexTooltipTwoGotItSelected()
        }
        // Closing by tapping the overlay also counts as seen, but is not tracked as a Got it
        // selection.
        newTooltip.overlayDismiss = { onGotIt() }
        with(TooltipPopUpView) { newTooltip.show(binding.dorriMexParent, focusedView) }
        if(isTwoOfTwo) {
            TrackManager.dorriMexTooltipTwoPresented()
        } else {
            TrackManager.dorriMexTooltipAlternatePresented()
        }
    }

    fun showLowBatteryDialog() {
        if (!lowBatteryDialogShown) {
            // Set before showing and cleared only by the dialog's button, so a second settle on
            // low battery shows nothing while the dialog is open.
            lowBatteryDialogShown = true
            SharedPrefsAppSettings.setUserLoggedIn(true)
            CommonDialogs.showSingleButtonDialog(this, R.string.adapt_light_packs_failed_dialog_title, R.string.adapt_pulsing_lights_failed_low_battery_dialog_body, { dialog ->
                lowBatteryDialogShown = false
                dialog.dismiss()
            }, CommonDialogs.DialogConfig("LIGHT_PACKS_LOW_BATTERY", "OK"))
        }
    }

    /**
     * Puts half the spacing on each inner edge, so neighbours are a full spacing apart and the
     * outer edges get none. With spacing 24, inner items get 12 on each side, the first item 0 on
     * the left and the last 0 on the right.
     */
    private class SpacingDecoration(private val spacing: Int): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // A view with no adapter position (-1) is neither first nor last, so it gets both
            // halves.
            val adapterPosition = parent.getChildAdapterPosition(view)
            outRect.left = if (adapterPosition != 0) {
                spacing / 2
            } else {
                0
            }
            outRect.right = if (adapterPosition != state.itemCount - 1) {
                spacing / 2
            } else {
                0
            }
        }
    }

    companion object {
        /**
         * Used when packs are supported but none has been activated yet, both as the first
         * carousel target and for the first-run highlight.
         */
        private val DEFAULT_LIGHT_PACK = LightPack.NIKE_MAG

        // Carousel position of each light pack, following the enum order
        fun lightPackIndex(lightPack: LightPack): Int = when (lightPack.ordinal) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
