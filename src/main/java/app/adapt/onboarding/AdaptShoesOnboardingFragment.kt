/*
 * Runs a fit-finding onboarding screen for a pair of shoes, reacting to connection and
 * device-controller results delivered on the main thread through EventBus subscriptions. A
 * connected result subscribes the controller to the device and requests a refresh. The first
 * lacing-percent result seen while connected sends one fit-calibrate request. FitCalibrateResult
 * events then move each shoe's AdaptShoeState forward; once both shoes report completion, one
 * MoveToRequest per shoe is sent and the fine-tune stage begins. In that stage the second
 * servo-complete result slides the indicators, fades in the slit and starts flashing presets
 * through handler-posted steps. Disconnects, timeouts and requester errors all open one reused
 * error dialog, which either completes setup or restarts it.
 */
package app.adapt.onboarding

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import adapt.settings.AppSettings
import adapt.settings.OnBoardingPreferenceStore
import adapt.settings.PairStore
import adapt.settings.SharedPrefsAppSettings
import adapt.setup.FlowType
import adaptive.ThresholdCalculator
import animations.AnimationType
import app.adapt.flow.SetupListener
import adapt.setup.SetupStep
import app.adapt.request.ErrorDisplayFragment
import app.adapt.request.DefaultAnimationRequest
import app.adapt.state.ShoeConnectionState
import app.adapt.request.DefaultModeRequest
import app.adapt.request.MoveToRequest
import app.adapt.request.RefreshRequest
import app.nordanor.util.createTranslationXAnimator
import app.assets.prefetch.ShoeAnimationPlayer
import app.device.firmware.CommonDialogs
import app.device.firmware.PlaceholderFormatter
import app.device.firmware.ShoeHelper
import app.device.firmware.ShoeType
import app.dispatch.UiActionRunnable
import app.logging.Logger3 as Logger
import app.ui.AccessibilityLocationDelegate
import app.ui.DualIndicatorController
import app.ui.DualLinearLayout
import app.ui.LeftPelsaLia
import app.ui.RightPelsaLia
import app.ui.dpToPx
import app.ui.binding.CtaButtonsBinding
import app.ui.binding.ItemPresetCreationBinding
import app.ui.binding.MessageHeadlineBinding
import app.ui.binding.PresetBinding
import app.ui.binding.ShoePairBinding
import app.ui.binding.TripleLinearBinding
import com.airbnb.lottie.LottieAnimationView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.CalibrateResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.Disconnected
import com.jalsalix.adapt.adk.FitCalibrateResult
import com.jalsalix.adapt.adk.GetLacingPercentResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.ServoMoveCompleteBroadcastResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import androidx.core.view.ViewCompat
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.PairedDevices
import views.ViewHelper
import kotlinx.coroutines.launch
import locator.requesterFactory
import app.nordanor.CoreRfLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import resources.StringResources

/**
 * Onboarding screen that uses Adapt Shoes to find user's fit settings.
 *
 */
class AdaptShoesOnboardingFragment : ErrorDisplayFragment() {

    override val screenName = "AdaptShoesOnboardingFragment"

    companion object {
        val TAG = AdaptShoesOnboardingFragment::class.java.simpleName

        /**
         * Stage values held by fitStage: it starts at 2 and switches to 3 once both shoes report
         * COMPLETED_FIT. Servo results only count toward scaleResultCount while the stage is 3.
         */
        private const val FIND_FIT_STAGE_START_YOUR_ENGINES = 2
        private const val FIND_FIT_STAGE_FINE_TUNE_FIT = 3
        /**
         * Subtracted twice per preset from the creation animation's length and added back to each
         * step's delay. For example, a 6000 ms animation with 3 presets gives (6000 - 2400) / 3 =
         * 1200, so each step is posted 1600 ms after the previous one.
         */
        private const val STAGING_TRANSITION_DURATION = 400L
        /**
         * Overrides the 200 ms duration first given to the slit fade animator in onCreateView.
         */
        private const val FADE_ANIMATION_DURATION = 1000L
    }

    internal var fitStage = FIND_FIT_STAGE_START_YOUR_ENGINES

    /**
     * The final evaluated relative percent position for right shoe of the user's fit based on the scale evaluation tests
     */
    internal var rightRelativePercent = -1

    /**
     * The final evaluated relative percent position for left shoe of the user's fit based on the scale evaluation tests
     */
    internal var leftRelativePercent = -1

    /**
     * Makes sure the pair of MoveToRequests and the switch to the fine-tune stage happen once,
     * even if more COMPLETED_FIT results arrive after both shoes are done.
     */
    private var calibrationStarted = false
    /**
     * Set on the first lacing-percent result seen while connected, so
     * requestFitCalibrate(DefaultModeRequest) is sent only once. While disconnected the flag stays
     * false, so a later result can still send the request.
     */
    private var fitCalibrateRequested = false
    /**
     * Counts servo-complete results in the fine-tune stage without telling the shoes apart. The
     * completion block runs when the count reaches exactly 2, so two results from the same shoe
     * also trigger it. Later results push the count past 2 and never rerun the block, and it is
     * never reset.
     */
    private var scaleResultCount = 0

    var isPendingRestart: Boolean = false
    /**
     * Set in onUnregistered and never cleared, so every later onResume of this instance shows the
     * calibration error dialog.
     */
    private var resumeDialogPending: Boolean = false
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Preset step runnables are posted here, and onUnregistered removes all pending ones.
     */
    @JvmField val handler = Handler()

    /**
     * Calibration state per shoe, starting at IN_PROGRESS. Each transition replaces the whole
     * AdaptShoeState instead of changing it in place, and the FitCalibrateResult branches compare
     * these states to decide which animation to start or stop.
     */
    private var leftShoeState: AdaptShoeState = AdaptShoeState(
        Shoe.LEFT,
        CalibrateCallback.IN_PROGRESS
    )

    private var rightShoeState: AdaptShoeState = AdaptShoeState(
        Shoe.RIGHT,
        CalibrateCallback.IN_PROGRESS
    )

    // listener to emit setup step changes to the parent activity
    internal lateinit var stateListener: SetupListener

    /**
     * The parent activity must listen for setup step changes.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time if the host activity does not implement SetupListener, so
        // later onStepChanged calls from the dialog always have a target.
        stateListener = context as? SetupListener
                ?: throw IllegalStateException("Activity must implement ${SetupListener::class.java}")
    }

    /**
     * Assembled by hand in onCreateView from views found by ID rather than inflated through a
     * generated bind call.
     */
    internal lateinit var binding: PresetBinding

    /**
     * Binding for the cta component shown below the left and right shoes.
     */
    internal lateinit var itemMessagingCtaBinding: CtaButtonsBinding

    /**
     * Binding for the headline component, whose content is updated based upon the stage of the onboarding.
     */
    internal lateinit var messagingHeadlineBinding: MessageHeadlineBinding

    /**
     * Common adapt commands (request state and request scale).
     */
    private lateinit var adaptRequester: IAdaptRequester

    /**
     * Device Controller
     */
    internal lateinit var deviceController: IDeviceController

    /**
     * Adapt Shoe initial scale calculations
     */
    internal lateinit var adaptShoeUtils: ThresholdCalculator

    /**
     * UI Helper for finding fit animations on left shoe.
     */
    internal lateinit var leftShoeScaleControllerUiHelper: DualIndicatorController

    /**
     * UI Helper for finding fit animations on right shoe.
     */
    internal lateinit var rightShoeScaleControllerUiHelper: DualLinearLayout

    /*
     * UI presentation and manipulation of the interactive overlay that handles lacing the left shoe.
     */
    internal lateinit var leftPelsaLiaUiHelper: LeftPelsaLia

    /*
     * UI presentation and manipulation of the interactive overlay that handles lacing the right shoe.
     */
    internal lateinit var rightPelsaLiaUiHelper: RightPelsaLia

    /**
     * Fades the slit view in and carries FineTuneAnimationListener. It is started once, when the
     * second fine-tune servo result arrives, and cancelled in onUnregistered.
     */
    internal var fadeAnimator: ObjectAnimator? = null

    internal var connectedDevice: PairedDevices? = null

    internal var modePair: Pair<String, String>? = null

    /**
     * Built lazily by showCalibrationErrorDialog and set back to null only when the user picks
     * Skip or Restart. Any FitCalibrateResult dismisses it without clearing the field, so a later
     * error shows the same instance again.
     */
    private var calibrationDialog: AlertDialog? = null

    /**
     * Updated from every connection result that is not blocked. Its isConnected value decides
     * whether a lacing-percent result may start fit calibration.
     */
    private val connectionStatus = ShoeConnectionState()

    internal val appSettings: AppSettings by lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings }

    /**
     * Source of the flow type, which decides whether the lights animation plays, and of the shoe
     * type, which chooses headline text and mode names.
     */
    internal val adaptSession: OnBoardingPreferenceStore by lazy(LazyThreadSafetyMode.NONE) { PairStore.instance }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onCreateView, because the ThresholdCalculator and the lacing
        // helpers built there need deviceController. The requester's error callback routes to the
        // same dialog used for disconnects and timeouts.
        adaptRequester = requesterFactory().createDefaultRequester(this, sessionId, {}) {
            showCalibrationErrorDialog()
        }

        deviceController = requesterFactory().createDeviceController(this, sessionId)
    }

    /**
     * Builds the exception thrown for a view lookup that fails. The message names the resource
     * entry of the missing ID, resolved through the parent's resources.
     */
    private fun missingViewException(parent: View, id: Int) =
        NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter,
        // without attaching the result to the container.
        val view = layoutInflater.inflate(R.layout.fragment_adapt_shoes, container, false)
        // The layout's root must be a FrameLayout; any other type fails here with a
        // ClassCastException.
        val rootLayout = view as FrameLayout

        // finding fit staging views
        val presetCreationView = ViewBindings.findChildViewById<View>(view, R.id.item_preset_creation)
            ?: throw missingViewException(view, R.id.item_preset_creation)
        val presetCreationLayout = presetCreationView as ConstraintLayout
        val presetCreationAnimation =
            ViewBindings.findChildViewById(presetCreationView, R.id.preset_creation_animation) as LottieAnimationView?
                ?: throw missingViewException(presetCreationView, R.id.preset_creation_animation)
        val presetCreationStatus =
            ViewBindings.findChildViewById(presetCreationView, R.id.preset_creation_status) as LinearLayout?
                ?: throw missingViewException(presetCreationView, R.id.preset_creation_status)
        val presetCreationStatusSubtitle =
            ViewBindings.findChildViewById(presetCreationView, R.id.preset_creation_status_subtitle) as TextView?
                ?: throw missingViewException(presetCreationView, R.id.preset_creation_status_subtitle)
        val presetCreationStatusTitle =
            ViewBindings.findChildViewById(presetCreationView, R.id.preset_creation_status_title) as TextView?
                ?: throw missingViewException(presetCreationView, R.id.preset_creation_status_title)
        val itemPresetCreationBinding = ItemPresetCreationBinding(
            presetCreationLayout,
            presetCreationAnimation,
            presetCreationStatus,
            presetCreationStatusSubtitle,
            presetCreationStatusTitle
        )

        // Preset created staging views
        val presetCreationCheckmark =
            ViewBindings.findChildViewById(view, R.id.preset_creation_checkmark) as LottieAnimationView?
                ?: throw missingViewException(view, R.id.preset_creation_checkmark)
        val presetCreationCheckmarkContainer =
            ViewBindings.findChildViewById(view, R.id.preset_creation_checkmark_container) as LinearLayout?
                ?: throw missingViewException(view, R.id.preset_creation_checkmark_container)
        val presetCreationCheckmarkText =
            ViewBindings.findChildViewById(view, R.id.preset_creation_checkmark_text) as TextView?
                ?: throw missingViewException(view, R.id.preset_creation_checkmark_text)

        // Shoe controller animation run during the preset creation.
        val pelsaLiaCombinedView = ViewBindings.findChildViewById<View>(view, R.id.shoe_controller_combined)
            ?: throw missingViewException(view, R.id.shoe_controller_combined)
        val shoePairBinding = ShoePairBinding.bind(pelsaLiaCombinedView)

        val pelsaLiaFrame =
            ViewBindings.findChildViewById(view, R.id.shoe_controller_frame) as FrameLayout?
                ?: throw missingViewException(view, R.id.shoe_controller_frame)
        val pelsaLiaMessagingContainer =
            ViewBindings.findChildViewById(view, R.id.shoe_controller_messaging_container) as LinearLayout?
                ?: throw missingViewException(view, R.id.shoe_controller_messaging_container)

        // Found shoe relative amount progress bars during finding fit staging.
        val shoeScaleControllerView = ViewBindings.findChildViewById<View>(view, R.id.shoe_scale_controller)
            ?: throw missingViewException(view, R.id.shoe_scale_controller)
        val leftShoeScaleControllerIndicators =
            ViewBindings.findChildViewById(shoeScaleControllerView, R.id.left_shoe_scale_controller_indicators) as LinearLayout?
                ?: throw missingViewException(shoeScaleControllerView, R.id.left_shoe_scale_controller_indicators)
        val rightShoeScaleControllerIndicators =
            ViewBindings.findChildViewById(shoeScaleControllerView, R.id.right_shoe_scale_controller_indicators) as LinearLayout?
                ?: throw missingViewException(shoeScaleControllerView, R.id.right_shoe_scale_controller_indicators)
        val shoeScaleViewsBinding = TripleLinearBinding(
            leftShoeScaleControllerIndicators,
            rightShoeScaleControllerIndicators,
            shoeScaleControllerView as LinearLayout
        )

        // The FrameLayout root fills both of the first two slots, and binding.rootView is later
        // used as the root returned to the framework.
        binding = PresetBinding(
            rootLayout,
            rootLayout,
            itemPresetCreationBinding,
            presetCreationCheckmark,
            presetCreationCheckmarkContainer,
            presetCreationCheckmarkText,
            shoePairBinding,
            pelsaLiaFrame,
            pelsaLiaMessagingContainer,
            shoeScaleViewsBinding
        )

        itemMessagingCtaBinding = CtaButtonsBinding.bind(rootLayout)

        // e.g. finding fit text
        messagingHeadlineBinding = MessageHeadlineBinding.bind(binding.rootView)
        val root = binding.rootView

        // The calculator's idleThreshold and activeThreshold are later written by
        // MAXIMUM_FOUND_FIT results and by the dialog's Skip action. They are read when computing
        // MoveToRequest targets and when logging scale completion.
        adaptShoeUtils = ThresholdCalculator(deviceController, adaptSession)

        // The lights animation is only played when a pair is being added.
        val flowType = adaptSession.getPairStatus()
        // Only the two add-pair flow types play the lights animation; every other flow type, null
        // included, clears the container instead.
        if (flowType == FlowType.SETTINGS_ADD_PAIR || flowType == FlowType.ADD_PAIR_WITH_ORTHOTICS) {
            ShoeAnimationPlayer.play(binding.adaptPelsaLiaContainer, AnimationType.MY_LIGHTS)
        } else {
            ShoeAnimationPlayer.clear(binding.adaptPelsaLiaContainer)
        }
        messagingHeadlineBinding.messagingHeadlineTitle.text = StringResources.getString(
            R.string.adapt_adapting_to_feet_title
        )

        ViewCompat.setAccessibilityHeading(messagingHeadlineBinding.messagingHeadlineTitle, true)

        modePair = Pair("mode", ShoeHelper.modeName(adaptSession.getShoeType()))

        // hide cta views by default
        itemMessagingCtaBinding.primaryCta.visibility = View.INVISIBLE
        itemMessagingCtaBinding.secondaryCta.visibility = View.INVISIBLE
        itemMessagingCtaBinding.secondaryCta.alpha = 0f
        binding.pelsaLiaCombined.slit.alpha = 0f

        // Built and configured here but not started. Its 200 ms duration is replaced by
        // FADE_ANIMATION_DURATION in the block below, before the animator is stored as
        // fadeAnimator.
        val slitAnimator = ObjectAnimator.ofFloat(binding.pelsaLiaCombined.slit, "alpha", 0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = 200L
            startDelay = 0L
        }
        with(slitAnimator) {
            duration = FADE_ANIMATION_DURATION
            fadeAnimator = this
            addListener(FineTuneAnimationListener(this@AdaptShoesOnboardingFragment))
        }

        // The left and right scale helpers are different types, but both share the combined
        // container and each gets its own indicator row.
        leftShoeScaleControllerUiHelper = DualIndicatorController(
            binding.shoeScaleController.shoeScaleCombinedContainer,
            binding.shoeScaleController.leftShoeScaleControllerIndicators
        )
        rightShoeScaleControllerUiHelper = DualLinearLayout(
            binding.shoeScaleController.shoeScaleCombinedContainer,
            binding.shoeScaleController.rightShoeScaleControllerIndicators as LinearLayout
        )

        // Each lacing overlay gets its own event-handler type wrapping this fragment, and both
        // share the combined shoe-pair binding and the device controller.
        leftPelsaLiaUiHelper = LeftPelsaLia(
            deviceController,
            binding.pelsaLiaCombined,
            eventHandler = PelsaLiaEventHandler(this)
        )

        rightPelsaLiaUiHelper = RightPelsaLia(
            deviceController,
            binding.pelsaLiaCombined,
            eventHandler = PelsaLiaEventHandlerAlt(this)
        )

        val leftScaleIndicators = lazy {
            binding.shoeScaleController.leftShoeScaleControllerIndicators
        }
        val rightScaleIndicators = lazy {
            binding.shoeScaleController.rightShoeScaleControllerIndicators as LinearLayout
        }

        // post defers the click-and-hold scale setup until the indicator view's message queue runs
        // it, which is after this method has returned the root view.
        leftScaleIndicators.value.post {
            leftPelsaLiaUiHelper.applyScaleOnClickAndHoldAnimations()
        }
        rightScaleIndicators.value.post {
            rightPelsaLiaUiHelper.applyScaleOnClickAndHoldAnimations()
        }

        val leftShoeImage = binding.pelsaLiaCombined.leftPelsaLiaContainer.pelsaLia
        val rightShoeImage = binding.pelsaLiaCombined.rightPelsaLiaContainer.pelsaLia

        // The left shoe image's accessibility delegate is built around the headline's first
        // message, while the right shoe image's delegate is built around the left shoe image.
        val accessibilityDelegate = AccessibilityLocationDelegate(messagingHeadlineBinding.messagingHeadlineMessage1)

        ViewCompat.setAccessibilityDelegate(
            leftShoeImage,
            accessibilityDelegate
        )

        ViewCompat.setAccessibilityDelegate(
            rightShoeImage,
            AccessibilityLocationDelegate(leftShoeImage)
        )

        return root
    }

    override fun onResume() {
        super.onResume()

        // Set by onUnregistered, so returning to this screen after resources were released
        // always raises the error dialog.
        if (resumeDialogPending) {
            showCalibrationErrorDialog()
        }
    }

    /**
     * Handle connection state result for Shoe connections & disconnections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // Results for which block(sessionId) is true return before the base class,
        // connectionStatus or any UI state sees them.
        if (result.block(sessionId)) {
            return
        }

        super.onAdaptDeviceConnectionActionResult(result)

        // Updated before branching, so a lacing-percent result handled later already sees this
        // connection change.
        connectionStatus.updateConnection(result)

        when (result) {
            is ConnectedAndAuthenticatedToPair -> {

                val device = result.device
                    // When device is null, no subscription or refresh happens, but the shoe is
                    // still marked connected for accessibility below.
                    if (device != null) {
                        deviceController.subscribe(device)
                        connectedDevice = device
                        deviceController.requestTo(result.shoe, RefreshRequest)
                    }

                setShoeConnected(result.shoe, true)
            }
            is Disconnected -> {
                // Any disconnect of either shoe raises the error dialog, which also stops both
                // scale animations, before that shoe's accessibility state is updated.
                showCalibrationErrorDialog()
                setShoeConnected(result.shoe, false)
            }
            else -> {}
        }
    }


    /**
     * Handle device controller results while finding the user's fit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        // Same session filter as the connection handler: blocked results never change state here.
        if (result.block(sessionId)) {
            return
        }

        when (result) {
            is GetLacingPercentResult -> {

                // Only the first lacing-percent result seen while connected sends the
                // fit-calibrate request; later results have no effect here.
                if (connectionStatus.isConnected()) {
                    if (!fitCalibrateRequested) {
                        fitCalibrateRequested = true
                        deviceController.requestFitCalibrate(DefaultModeRequest)
                    }
                }
            }
            is ServoMoveCompleteBroadcastResult -> {
                ((if (result.shoe.isRight) rightPelsaLiaUiHelper else leftPelsaLiaUiHelper).laceTo(result.relativePercent, false))
                // Recorded on every servo-complete result, whatever the stage, so the percents
                // logged at completion are the latest reported for each shoe.
                if (result.shoe.isRight) {
                    rightRelativePercent = result.relativePercent
                } else {
                    leftRelativePercent = result.relativePercent
                }

                if (fitStage == FIND_FIT_STAGE_FINE_TUNE_FIT) {

                    // animate the shoe lacing while the scale tension reveal animation is playing
                    (if (result.shoe.isRight) rightPelsaLiaUiHelper else leftPelsaLiaUiHelper).laceTo(result.relativePercent, true)

                    // Pre-increment, so the block runs on the second fine-tune result. Results
                    // after that raise the count to 3 and beyond and skip the block.
                    if (++scaleResultCount == 2) {
                        TrackManager.isUserScaleCompleted(
                            adaptShoeUtils.idleThreshold,
                            adaptShoeUtils.activeThreshold,
                            leftRelativePercent,
                            rightRelativePercent,
                            ShoeHelper.modeName(adaptSession.getShoeType())
                        )
                        leftShoeScaleControllerUiHelper.apply {
                            animator?.cancel()
                            addIndicatorViews(getIndicators())
                            // The left row moves left by its own x plus half of 20 dp. For
                            // example, x = 100 px with 20 dp = 60 px gives a shift of -130 px.
                            val deltaX =
                                getIndicators().x + context.dpToPx(20) / 2
                            getIndicators().createTranslationXAnimator(-deltaX).start()
                        }

                        rightShoeScaleControllerUiHelper.apply {
                            animator?.cancel()
                            addIndicatorViews(getIndicators())
                            // The right row moves right by two thirds of its x plus half of 20 dp.
                            // For example, x = 300 px with 20 dp = 60 px gives +230 px.
                            val deltaX =
                                getIndicators().x * 2 / 3 + context.dpToPx(20) / 2
                            getIndicators().createTranslationXAnimator(deltaX).start()
                        }

                        // Build the auto-generated presets and flash them one by one.
                        coroutineScope.launch {
                            // Starts the handler-driven preset chain at index 0. Each later step
                            // is scheduled by the runnables that showPresetStep posts.
                            showPresetStep(adaptShoeUtils.generatePresets(), 0)
                        }.start()

                        fadeAnimator?.start()
                    }
                } else {
                    Logger.log("Already Handled")
                }
            }
            is FitCalibrateResult -> {
                val calibrateShoe = result.shoe
                val shoeIsRight = calibrateShoe.isRight

                // Any fit-calibrate result dismisses an open error dialog before its sub-result is
                // handled.
                calibrationDialog?.dismiss()

                when (result.result) {
                    // Acts only while the shoe is still IN_PROGRESS: it starts that shoe's scale
                    // animation and moves its state to MOVING_TO_MAXIMUM_FIT. A repeat result for
                    // the same shoe finds the state already changed and is ignored.
                    CalibrateResult.MOVING_TO_ZERO_FIT -> {
                        if (shoeIsRight) {
                            if (rightShoeState.state == CalibrateCallback.IN_PROGRESS) {
                                rightShoeScaleControllerUiHelper.startAnimation()

                                rightShoeState = AdaptShoeState(
                                    Shoe.RIGHT,
                                    CalibrateCallback.MOVING_TO_MAXIMUM_FIT
                                )
                            }

                        } else if (leftShoeState.state == CalibrateCallback.IN_PROGRESS) {
                            leftShoeScaleControllerUiHelper.startAnimation()

                            leftShoeState = AdaptShoeState(
                                Shoe.LEFT,
                                CalibrateCallback.MOVING_TO_MAXIMUM_FIT
                            )
                        }
                    }

                    // Marks the reporting shoe as done. The block below runs only when both shoes
                    // are in COMPLETED_FIT_FIND, whichever order their results arrived in.
                    CalibrateResult.COMPLETED_FIT -> {
                        if (result.shoe.isLeft) {
                            leftShoeState = AdaptShoeState(
                                result.shoe,
                                CalibrateCallback.COMPLETED_FIT_FIND
                            )
                        }

                        if (result.shoe.isRight) {
                            rightShoeState = AdaptShoeState(
                                result.shoe,
                                CalibrateCallback.COMPLETED_FIT_FIND
                            )
                        }

                        if (
                            leftShoeState.state == CalibrateCallback.COMPLETED_FIT_FIND
                            &&
                            rightShoeState.state == CalibrateCallback.COMPLETED_FIT_FIND
                        ) {
                            if (!calibrationStarted) {
                                leftShoeScaleControllerUiHelper.startAnimation()
                                rightShoeScaleControllerUiHelper.startAnimation()

                                // Each shoe is moved to its own computed threshold: false for the
                                // left shoe and true for the right. This happens once because
                                // calibrationStarted is set in the same block.
                                deviceController.requestTo(
                                    Shoe.LEFT,
                                    MoveToRequest(
                                        adaptShoeUtils.computeThreshold(false),
                                        2
                                    )
                                )

                                deviceController.requestTo(
                                    Shoe.RIGHT,
                                    MoveToRequest(
                                        adaptShoeUtils.computeThreshold(true),
                                        2
                                    )
                                )

                                fitStage = FIND_FIT_STAGE_FINE_TUNE_FIT
                                calibrationStarted = true
                            }

                            // Runs on every COMPLETED_FIT that finds both shoes done, not only the
                            // first. A null shoe type falls back to the BB text.
                            val findinFitRes = when (adaptSession.getShoeType()) {
                                null,
                                ShoeType.ADAPT_BB,
                                ShoeType.ADAPT_BB2 ->
                                    R.string.adapt_finding_fit_bb

                                ShoeType.ADAPT_NSW,
                                ShoeType.ADAPT_AUTOMAX ->
                                    R.string.adapt_finding_fit_sw_move

                                ShoeType.JORDAN,
                                ShoeType.JORDAN_2 ->
                                    R.string.adapt_finding_fit_jordan
                            }

                            messagingHeadlineBinding.messagingHeadlineTitle.setText(
                                StringResources.getString(findinFitRes)
                            )
                        }
                    }

                    CalibrateResult.MOVING_TO_MAXIMUM_FIT -> {
                        // The reporting shoe's state is set to MOVING_TO_MAXIMUM_FIT first, so the
                        // check below always passes for that shoe. Its animation is then stopped
                        // and reversed, and the state is replaced with MAXIMUM_FOUND_FIT.
                        if (result.shoe.isLeft) {
                            leftShoeState = AdaptShoeState(
                                result.shoe,
                                CalibrateCallback.MOVING_TO_MAXIMUM_FIT
                            )
                        }

                        if (result.shoe.isRight) {
                            rightShoeState = AdaptShoeState(
                                result.shoe,
                                CalibrateCallback.MOVING_TO_MAXIMUM_FIT
                            )
                        }

                        if (shoeIsRight) {
                            if (rightShoeState.state == CalibrateCallback.MOVING_TO_MAXIMUM_FIT) {
                                rightShoeScaleControllerUiHelper.stopAnimation()
                                rightShoeScaleControllerUiHelper.animator?.reverse()
                                rightShoeState = AdaptShoeState(
                                    Shoe.LEFT,
                                    CalibrateCallback.MAXIMUM_FOUND_FIT
                                )
                            }
                        } else if (leftShoeState.state == CalibrateCallback.MOVING_TO_MAXIMUM_FIT) {
                            leftShoeScaleControllerUiHelper.stopAnimation()
                            leftShoeScaleControllerUiHelper.animator?.reverse()
                            leftShoeState = AdaptShoeState(
                                Shoe.LEFT,
                                CalibrateCallback.MAXIMUM_FOUND_FIT
                            )
                        }
                    }

                    CalibrateResult.MAXIMUM_FOUND_FIT -> {
                        // A null maxPercent skips the whole branch. Otherwise the whole-number
                        // maximum updates the cached device and its lacing overlay. The right
                        // shoe's maximum becomes activeThreshold and the left shoe's becomes
                        // idleThreshold.
                        result.maxPercent?.toInt()?.let { max ->
                            if (shoeIsRight) {
                                InMemoryCache.rightDevice.maxTightness = max
                                rightPelsaLiaUiHelper.updateFromCache(InMemoryCache.rightDevice)
                            } else {
                                InMemoryCache.leftDevice.maxTightness = max
                                leftPelsaLiaUiHelper.updateFromCache(InMemoryCache.leftDevice)
                            }

                            if (shoeIsRight) {
                                adaptShoeUtils.activeThreshold = max
                            } else {
                                adaptShoeUtils.idleThreshold = max
                            }
                        }
                    }

                    // A calibration timeout uses the same error dialog as a disconnect.
                    CalibrateResult.CALIBRATE_TIMEOUT -> {
                        showCalibrationErrorDialog()
                    }

                    else -> {
                        /* no-op */
                    }
                }
            }
            is StopAnimationNotificationResult -> {
                ShoeAnimationPlayer.clear(binding.adaptPelsaLiaContainer)
            }
            else -> {}
        }
    }

    /**
     * Stop fit calibration and the running animations.
     */
    override fun onUnregistered() {
        // Sends a DefaultAnimationRequest fit calibrate and cancels both overlays' scale
        // animators. Clearing the handler drops any pending preset step, so the preset chain stops
        // where it was.
        deviceController.requestFitCalibrate(DefaultAnimationRequest)

        rightPelsaLiaUiHelper.scaleAnimator.cancel()
        leftPelsaLiaUiHelper.scaleAnimator.cancel()

        // dispose handler
        handler.removeCallbacksAndMessages(null)

        resumeDialogPending = true

        fadeAnimator?.cancel()
    }

    private fun animatePresetStatusIn() {
        // The status container and its title are animated in with the same arguments, so they
        // appear together.
        ViewHelper.animateIn(
            binding.itemPresetCreation.presetCreationStatus,
            75f,
            0f,
            0f,
            1f
        )

        ViewHelper.animateIn(
            binding.itemPresetCreation.presetCreationStatusTitle,
            75f,
            0f,
            0f,
            1f
        )
    }

    /**
     * Flashes each generated preset for the end user.
     */
    fun showPresetStep(presets: List<NordaNorDeviceMode>, add: Int) {
        // add is the index of the preset shown in this step. The saving text and the non-Jordan
        // subtitle always name presets[0], while the creating text names presets[add].
        val presetCreationStatus = binding.itemPresetCreation.presetCreationStatus

        // An empty list stops the chain before any index is read. This also prevents a division by
        // zero in stagingDuration.
        if (presets.isEmpty()) {
            return
        }

        val modeName = CoreRfLogger.resolveString(presets[0].autoGenerated, presets[0].name)

        val steppingMode = if (add == 0) {
            modeName
        } else {
            CoreRfLogger.resolveString(presets[add].autoGenerated, presets[add].name)
        }

        val savingBasedOnPresetText = PlaceholderFormatter.formatTemplate(
            StringResources.getString(R.string.adapt_saving_auto_generated_preset),
            Pair("mode", modeName)
        )

        // if on step > 1, text of a preset being created
        val creatingBasedOnPresetText = PlaceholderFormatter.formatTemplate(
            StringResources.getString(R.string.adapt_creating_auto_generated_preset),
            Pair("mode", steppingMode)
        )

        val shoeType = SharedPrefsAppSettings.getShoeType()
        // Jordan shoe types get a fixed subtitle with no mode placeholder, and every other type
        // names the first preset. This reads the shoe type from SharedPrefsAppSettings, not from
        // adaptSession.
        val autogeneratedModeText = if (shoeType == ShoeType.JORDAN || shoeType == ShoeType.JORDAN_2) {
            StringResources.getString(R.string.adapt_based_on_auto_generated_preset_jordan)
        } else {
            PlaceholderFormatter.formatTemplate(
                StringResources.getString(R.string.adapt_based_on_auto_generated_preset),
                Pair("mode", modeName)
            )
        }

        // Whole-number Long arithmetic, and the result can be negative. For example, a 2000 ms
        // animation with 3 presets gives (2000 - 2400) / 3 = -133, so each step is posted 267 ms
        // later.
        val stagingDuration =
            (binding.itemPresetCreation.presetCreationAnimation.duration - (2 * presets.size * STAGING_TRANSITION_DURATION)) / presets.size

        // Index 0 is checked first, so a one-preset list takes this branch and posts
        // PresetAdvanceDelayA, never the final UiActionRunnable. The subtitle is not set at index
        // 0.
        if (add == 0) {
            binding.itemPresetCreation.presetCreationStatusTitle.text = savingBasedOnPresetText

            animatePresetStatusIn()

            handler.postDelayed(
                PresetAdvanceDelayA(presetCreationStatus, this, presets, add), stagingDuration + STAGING_TRANSITION_DURATION)
        } else if (add == presets.size - 1) {
            binding.itemPresetCreation.presetCreationStatusTitle.text = creatingBasedOnPresetText
            binding.itemPresetCreation.presetCreationStatusSubtitle.text = autogeneratedModeText

            animatePresetStatusIn()

            handler.postDelayed(
                UiActionRunnable(presetCreationStatus, this, 4),
                stagingDuration + STAGING_TRANSITION_DURATION
            )
        } else {
            binding.itemPresetCreation.presetCreationStatusTitle.text = creatingBasedOnPresetText
            binding.itemPresetCreation.presetCreationStatusSubtitle.text = autogeneratedModeText

            animatePresetStatusIn()

            // Middle indices post PresetAdvanceDelayB, which receives the current index along with
            // the list.
            handler.postDelayed(PresetAdvanceDelayB(presetCreationStatus, this, presets, add), stagingDuration + STAGING_TRANSITION_DURATION)
        }
    }

    /*
     * Shows the calibration error dialog that lets the user skip or restart the fit flow.
     */
    private fun showCalibrationErrorDialog() {
        // The dialog is built only when none is held. Skip sets both thresholds to 100 and
        // completes setup, while Restart sends the flow back to PUT_SHOES_ON. Both actions null
        // the field, so the next error builds a new dialog.
        if (calibrationDialog == null) {

            calibrationDialog = CommonDialogs.showConnectionErrorDialog(
                requireActivity(),
                titleResId = R.string.adapt_disconnected_calibration_title,
                messageResId = R.string.adapt_disconnected_calibration_body,
                leftButtonResId = R.string.adapt_disconnected_calibration_skip,
                rightButtonResId = R.string.adapt_disconnected_calibration_restart,
                leftAction = {
                    Logger.log("Find Your Fit - Pressed: Skip")
                    TrackManager.isDisconnectedCalibrationErrorSkipButtonSelected()
                    adaptShoeUtils.activeThreshold = 100
                    adaptShoeUtils.idleThreshold = 100
                    it.dismiss()
                    calibrationDialog = null
                    stateListener.onStepChanged(SetupStep.COMPLETED)
                },
                rightAction = {
                    Logger.log("Find Your Fit - Pressed: Restart")
                    TrackManager.isDisconnectedCalibrationErrorRestartButtonSelected()
                    it.dismiss()
                    calibrationDialog = null
                    stateListener.onStepChanged(SetupStep.PUT_SHOES_ON)
                },
                config = CommonDialogs.DialogConfig(
                    "DISCONNECTED_CALIBRATION_ERROR_DIALOG",
                    "SKIP",
                    "RESTART"
                )
            )

            TrackManager.isDisconnectedCalibrationErrorShown()
        } else if (!calibrationDialog!!.isShowing) {
            TrackManager.isDisconnectedCalibrationErrorShown()
            activity?.takeIf { !it.isFinishing }?.run {
                calibrationDialog?.show()
            }
        }

        // Runs on every call, whether or not a dialog was shown, so both scale animations stop on
        // every error path.
        leftShoeScaleControllerUiHelper.stopAnimation()
        rightShoeScaleControllerUiHelper.stopAnimation()
    }

    /**
     * Any shoe that is not left is treated as the right shoe.
     */
    private fun setShoeConnected(shoe: Shoe, isConnected: Boolean) {
        if (shoe.isLeft) {
            leftPelsaLiaUiHelper.updateAccessibility(isConnected)
        } else {
            rightPelsaLiaUiHelper.updateAccessibility(isConnected)
        }
    }

    override fun trackScreenView() {
        TrackManager.isScreenViewed(TrackManager.Screen.FIT)
    }
}
