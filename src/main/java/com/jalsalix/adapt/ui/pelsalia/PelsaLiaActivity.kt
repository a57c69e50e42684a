package com.jalsalix.adapt.ui.pelsalia

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.marshaller.EitherBigfootEventResponder
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.doWhen
import com.jalsalix.adapt.presenter.firmware.DownloadFirmwareDeviceActionResult
import com.jalsalix.adapt.presenter.firmware.FetchFirmwareDeviceActionResult
import com.jalsalix.adapt.presenter.firmware.FetchFirmwareUpdateDeviceActionRequest
import com.jalsalix.adapt.presenter.firmware.FirmwareUpdateDeviceActionResult
import com.jalsalix.adapt.presenter.firmware.FirmwareUpdatePresenter
import com.jalsalix.adapt.presenter.profile.FetchNetworkProfileRequest
import com.jalsalix.adapt.presenter.profile.FetchProfilePresenter
import com.jalsalix.adapt.ui.base.BatteryRequest
import com.jalsalix.adapt.ui.base.BlinkRequest
import com.jalsalix.adapt.ui.base.ConnectRequest
import com.jalsalix.adapt.ui.base.CurrentPositionRequest
import com.jalsalix.adapt.ui.base.DefaultPairActivity
import com.jalsalix.adapt.ui.base.GetColorRequest
import com.jalsalix.adapt.ui.base.GetFirmwareVersionRequest
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.SetFootPresenceSensorRequest
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.adapt.ui.error.IssuesConnectingErrorDisplay
import com.jalsalix.adapt.ui.helper.ConnectWithSavedAddress
import com.jalsalix.adapt.ui.helper.DmcHelper
import com.jalsalix.adapt.ui.helper.GetCurrentPercentOfBigfoot
import com.jalsalix.adapt.ui.helper.LacingPosition
import com.jalsalix.adapt.ui.helper.LeftPelsaLiaUiHelper
import com.jalsalix.adapt.ui.helper.MoveUiToCurrentLacingPercentOfBigfoot
import com.jalsalix.adapt.ui.helper.QuickLacingAction
import com.jalsalix.adapt.ui.helper.RightPelsaLiaUiHelper
import com.jalsalix.adapt.ui.helper.PelsaLiaUiHelper
import com.jalsalix.adapt.ui.helper.UserPelsaLiaState
import com.jalsalix.adapt.ui.model.AnimatingController
import com.jalsalix.adapt.ui.model.BothShoesMustBeConnectedToQuickUnlace
import com.jalsalix.adapt.ui.model.FirmwareUpdateAvailable
import com.jalsalix.adapt.ui.model.color.LightColor
import com.jalsalix.adapt.ui.navigation.MessagingCenterDoNavigate
import com.jalsalix.adapt.ui.navigation.DorsaNoDoNavigate
import com.jalsalix.adapt.ui.navigation.SettingsDoNavigate
import com.jalsalix.adapt.ui.view.SingleClickListener
import com.jalsalix.adapt.util.GradientUtil
import com.jalsalix.adapt.util.core.lacingStateWith
import com.jalsalix.adapt.util.core.SimpleBigfootLacingState
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery
import com.jalsalix.innovation.android.bigfoot.ble.model.battery.BatteryState
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceColor
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.BatteryUpdateNotification
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.ExhangeKeyReadyUpdateNotification
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.ServoMoveCompleteUpdateNotification
import com.jalsalix.innovation.android.bigfoot.ble.util.BigfootPreferenceHelper

import java.util.Vector

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Key for the flag that marks the battery animation as already played.
 */
private const val HAS_ANIMATED = "has_animated_battery"

class PelsaLiaActivity : DefaultPairActivity(), CanShowBatteryMessage {

    private var batteryAnimation: AnimationDrawable? = null

    private var connectionAnimation: Animator? = null

    private var isLeftConnected = false

    private var isRightConnected = false

    private var handlerStarted = false

    private var isScannedDevice = false

    private var firmwareUpdateActionViewModel: FirmwareUpdatePresenter? = null

    /**
     * Only set to true, by checkFwRunnable. Firmware version results that arrive before it is set
     * never start an update check. Once set, every later error-free version result starts one.
     */
    private var tenSecondFlagHit: Boolean = false

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the query runs on
     * the main thread.
     */
    private val checkFwHandler = Handler()

    private val checkFwRunnable = Runnable {
        tenSecondFlagHit = true
        request(RequestType.BOTH, GetFirmwareVersionRequest)
    }

    /**
     * Schedules a single firmware version query for both shoes 1000 ms after both are connected,
     * and only if the update prompt has not yet been shown. handlerStarted keeps the second shoe's
     * authentication from posting it twice. Any call that does not meet every condition cancels
     * the pending query and clears handlerStarted, including a call with start = true.
     */
    private fun beginQueryForFwVersion(start: Boolean) {
        when {
            start && isRightConnected && isLeftConnected && !InMemoryBigfootCoreCache.isFwUpdateScreenPrompted -> if (!handlerStarted) {
                handlerStarted = true
                checkFwHandler.postDelayed(checkFwRunnable, 1000)
            }
            else -> {
                handlerStarted = false
                checkFwHandler.removeCallbacks(checkFwRunnable)
            }
        }
    }

    private var hasAnimatedBattery = false

    /**
     * Vector gives a synchronized list, because animator update callbacks and lifecycle callbacks
     * both touch it. createAnimatingController builds a new instance on every call, so contains
     * and remove find an entry only through AnimatingController's equals.
     */
    private val animatingShoeControllers: MutableList<AnimatingController> = Vector()

    private lateinit var leftPelsaLiaUiHelper: PelsaLiaUiHelper

    private lateinit var leftBigfootResponder: EitherBigfootEventResponder

    private var leftLacingPosition: LacingPosition? = null

    private var leftUserPelsaLiaState: UserPelsaLiaState = ConnectWithSavedAddress

    private lateinit var rightPelsaLiaUiHelper: PelsaLiaUiHelper

    private lateinit var rightBigfootResponder: EitherBigfootEventResponder

    private var rightLacingPosition: LacingPosition? = null

    private var rightUserPelsaLiaState: UserPelsaLiaState =
        ConnectWithSavedAddress

    /**
     * Marks this as a freshly scanned pair, so the stored foot presence setting is pushed once
     * both shoes authenticate.
     */
    override fun scanning(scanningFor: BigfootPairedDevices) {
        super.scanning(scanningFor)
        isScannedDevice = true
        displayConnectionDmcInformation()
    }

    override val useInternetToGetPair: Boolean = true

    override val errorDisplays: List<ErrorDisplay>
        get() = arrayListOf(IssuesConnectingErrorDisplay(this))

    private var firstTimeQueued: Boolean = false

    override fun startedAndDevicesGettingConnectionState() {
        NikeLogger.debug(TAG, "startedAndDevicesGettingConnectionState")
        firstTimeQueued = false
        updateShoeLightIcon(InMemoryBigfootCoreCache.currentColor)
        displayConnectionDmcInformation()
    }

    /**
     * EventBus delivers these on the main thread, so views are updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirmwareUpdateResult(result: FirmwareUpdateDeviceActionResult) {
        when {
            result is FetchFirmwareDeviceActionResult -> run {
                NikeLogger.debug("***Shoe Controller Activity version",
                                 result.firmwareUpdate?.version)
                NikeLogger.debug("***Shoe Controller Activity update",
                                 "${result.firmwareUpdate?.update}")
                NikeLogger.debug("***Shoe Controller Activity url", result.firmwareUpdate?.url)
                val firmwareUpdate = result.firmwareUpdate
                // A null firmwareUpdate counts as no update. The prompt is shown at most once
                // while the cache's flag stays set.
                if (firmwareUpdate?.update == true) {
                    InMemoryBigfootCoreCache.hasShoeUpdates = true
                    findViewById<ImageView>(R.id.bigfoot_lacing_settings_icon).apply {
                        visibility = View.INVISIBLE
                    }
                    findViewById<TextView>(R.id.bigfoot_lacing_settings_updates_available).apply {
                        visibility = View.VISIBLE
                    }
                    val isPrompted = InMemoryBigfootCoreCache.isFwUpdateScreenPrompted
                    if (!isPrompted) {
                        NikeLogger.breadCrumb("Firmware Update Prompt in LnR Screen")
                        TrackManager.isSoftwareUpdateAvailablePrompted()
                        MessagingCenterDoNavigate(FirmwareUpdateAvailable()).from(this)
                        InMemoryBigfootCoreCache.isFwUpdateScreenPrompted = true
                    }
                }
            }
            result is DownloadFirmwareDeviceActionResult -> run {
            }
        }
    }

    /**
     * Redraws from the cache, because results may have arrived while the screen was stopped. The
     * settings icon and the updates badge are always shown one at a time.
     */
    override fun onRestart() {
        super.onRestart()
        updateShoeLightIcon(InMemoryBigfootCoreCache.currentColor)
        //display the last known position
        leftPelsaLiaUiHelper.updateIndicatorLayout(InMemoryBigfootCoreCache.leftDevice)
        rightPelsaLiaUiHelper.updateIndicatorLayout(InMemoryBigfootCoreCache.rightDevice)
        displayConnectionDmcInformation()
        if (InMemoryBigfootCoreCache.hasShoeUpdates) {
            findViewById<ImageView>(R.id.bigfoot_lacing_settings_icon).apply {
                visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.bigfoot_lacing_settings_updates_available).apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<ImageView>(R.id.bigfoot_lacing_settings_icon).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.bigfoot_lacing_settings_updates_available).apply {
                visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The cast throws if either container is not a LinearLayout.
     */
    private fun getLacingControllerContainer(isRight: Boolean) = (
            if(isRight){
                findViewById<View>(R.id.right_shoe_controller_container)
            } else {
                findViewById<View>(R.id.left_shoe_controller_container)
            })
            as LinearLayout

    /**
     * Per-shoe state machine. The new state is recorded for its shoe before anything else runs, so
     * a nested call made further down overwrites it with the later state. The recursion goes at
     * most two levels deep: ConnectWithSavedAddress leads to GetCurrentPercentOfBigfoot or
     * MoveUiToCurrentLacingPercentOfBigfoot, and both of those end in device requests.
     */
    private fun updateControllerBasedOnState(
        type: RequestType,
        userPelsaLiaState: UserPelsaLiaState
    ) {
        NikeLogger.log(
            TAG,
            "updateControllerBasedOnState\t${type.name}\t$userPelsaLiaState",
            LogLevel.DEBUG,
            forceLog = true
        )
        val pelsaLiaUiHelper = when {
            type.isRightShoe -> rightPelsaLiaUiHelper
            else -> leftPelsaLiaUiHelper
        }
        when {
            type.isRightShoe -> {
                rightUserPelsaLiaState = userPelsaLiaState
            }
            else -> {
                leftUserPelsaLiaState = userPelsaLiaState
            }
        }
        when (userPelsaLiaState) {
            is ConnectWithSavedAddress -> {
                val (isDeviceConnected, lastKnownTightness) = when {
                    type.isRightShoe -> {
                        rightPelsaLiaUiHelper.lockUi()
                        Pair(
                            InMemoryBigfootCoreCache.rightDevice.isConnected,
                            InMemoryBigfootCoreCache.rightDevice.lastKnownTightness
                        )
                    }
                    else -> {
                        leftPelsaLiaUiHelper.lockUi()
                        Pair(
                            InMemoryBigfootCoreCache.leftDevice.isConnected,
                            InMemoryBigfootCoreCache.leftDevice.lastKnownTightness
                        )
                    }
                }
                displayConnectionDmcInformation()
                when {
                    isDeviceConnected -> {
                        when {
                            // A cached tightness of 0 counts as not yet known, so the device is
                            // asked for its position instead of drawing 0.
                            lastKnownTightness == 0 -> updateControllerBasedOnState(
                                type,
                                GetCurrentPercentOfBigfoot
                            )
                            else -> {
                                // set UI based on last known position
                                updateControllerBasedOnState(
                                    type,
                                    MoveUiToCurrentLacingPercentOfBigfoot(lastKnownTightness)
                                )
                            }
                        }
                    }
                    else -> {
                        // A shoe that is not connected is asked to connect, and its controller
                        // keeps pulsing until a CONNECTED_AND_AUTHENTICATED result stops it.
                        request(type, ConnectRequest)
                        when {
                            type.isRightShoe -> {
                                startAnimateConnection(createAnimatingController(RequestType.RIGHT_SHOE))
                            }
                            else -> {
                                startAnimateConnection(createAnimatingController(RequestType.LEFT_SHOE))
                            }
                        }
                    }
                }
            }
            is GetCurrentPercentOfBigfoot -> {
                request(type, CurrentPositionRequest)
            }
            is MoveUiToCurrentLacingPercentOfBigfoot -> {
                when {
                    type.isRightShoe -> {
                        stopAnimateConnection(createAnimatingController(RequestType.RIGHT_SHOE))
                    }
                    else -> {
                        stopAnimateConnection(createAnimatingController(RequestType.LEFT_SHOE))
                    }
                }
                when {
                    // The indicator is drawn from the cached device record, not from the
                    // percentage carried by the state.
                    type.isRightShoe -> {
                        pelsaLiaUiHelper.updateIndicatorLayout(InMemoryBigfootCoreCache.rightDevice)
                    }
                    else -> {
                        pelsaLiaUiHelper.updateIndicatorLayout(InMemoryBigfootCoreCache.leftDevice)
                    }
                }
                displayConnectionDmcInformation()
                // Each MoveUiToCurrentLacingPercentOfBigfoot state sends blink, battery and
                // firmware version requests to that shoe. Each valid position result therefore
                // ends in all three.
                request(type, BlinkRequest)
                request(type, BatteryRequest)
                request(type, GetFirmwareVersionRequest)
            }
        }
    }

    /**
     * Adds the controller to the animated set and starts the connection animation if needed
     */
    private fun startAnimateConnection(animatingController: AnimatingController) {
        // Every connecting controller shares one pulse animator. It is created lazily, restarted
        // only if it is not already running, and kept until stopAnimateConnection clears it.
        val animator = connectionAnimation ?: scaleConnection()
        if (!animatingShoeControllers.contains(animatingController)) {
            animatingShoeControllers.add(animatingController)
        }
        if (!animator.isRunning) {
            animator.start()
        }
        connectionAnimation = animator
    }

    /**
     * A null argument stops the pulse for both shoes and resets both images. Otherwise only the
     * given controller is dropped and reset, and the shared animator is cancelled once no
     * controller is left.
     */
    private fun stopAnimateConnection(
        animatingController: AnimatingController? = null
    ) {
        when (animatingController) {
            null -> {
                connectionAnimation?.cancel()
                animatingShoeControllers.clear()

                // Inside apply, findViewById resolves on the container view. This matters because
                // both containers hold a view with the id shoe_controller.
                findViewById<View>(R.id.left_shoe_controller_container).apply {
                    val controller = findViewById<ImageView>(R.id.shoe_controller)
                    resetPelsaLiaColorAndSize(controller)
                }

                findViewById<View>(R.id.right_shoe_controller_container).apply {
                    val controller = findViewById<ImageView>(R.id.shoe_controller)
                    resetPelsaLiaColorAndSize(controller)
                }

                connectionAnimation = null
            }
            else -> {
                animatingShoeControllers.remove(animatingController)
                if (animatingShoeControllers.isEmpty()) {
                    connectionAnimation?.cancel()
                    connectionAnimation = null
                }

                // always reset at least one shoe controller image view to default state
                resetPelsaLiaColorAndSize(animatingController.pelsaLia)
            }
        }
    }

    /**
     * White tint, full alpha and scale 1 are the resting look. scaleConnection overrides all three
     * while a shoe is connecting.
     */
    private fun resetPelsaLiaColorAndSize(imageView: ImageView) {
        imageView.scaleX = 1f
        imageView.scaleY = 1f
        imageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        imageView.alpha = 1f
    }

    /**
     * Each flag holds the shoe's connected state from the cache. A disconnected shoe starts
     * pulsing, and the message text depends on both flags.
     */
    private fun displayConnectionDmcInformation() {
        val leftDeviceIsShowingDmc =
            InMemoryBigfootCoreCache.leftDevice.isConnected
        val rightDeviceIsShowingDmc =
            InMemoryBigfootCoreCache.rightDevice.isConnected
        if (!leftDeviceIsShowingDmc) {
                    animateConnection(RequestType.LEFT_SHOE)
        }
        if (!rightDeviceIsShowingDmc) {
            animateConnection(RequestType.RIGHT_SHOE)
        }
        javaClass.simpleName.apply {
            NikeLogger.debug(
                this,
                "displayConnectionDmcInformation()\n" + InMemoryBigfootCoreCache.leftDevice + "\n" + InMemoryBigfootCoreCache.rightDevice
            )
        }
        findViewById<TextView>(R.id.text_view_dmc_content).apply {
            text = DmcHelper.getDmcMessage(
                leftDeviceIsShowingDmc,
                rightDeviceIsShowingDmc,
                DmcMessageCallback(this@PelsaLiaActivity)
            )
        }
    }

    /**
     * Scales up to 1.07 and back again. repeatCount 1 in REVERSE mode gives two 200 ms passes, 400
     * ms in total.
     */
    fun animateIconTouch(
        iconView: View,
        completed: () -> Unit
    ) {
        val animator = ValueAnimator.ofFloat(1f, 1.07f).apply {
            interpolator = AnticipateOvershootInterpolator()
            duration = 200
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
        }
        animator.addUpdateListener(IconTouchUpdateListener(iconView, completed))

        animator.addListener(IconTouchAnimatorListener(iconView, completed))

        animator.start()
    }

    /**
     * When either shoe is disconnected, the battery and lacing icons are reset. Clearing the tag
     * makes updateQuickLacingFab load and play its animation again.
     */
    override fun onStart() {
        super.onStart()
        TrackManager.isScreenViewed(TrackManager.Screen.HOME.value)
        if (!InMemoryBigfootCoreCache.leftDevice.isConnected ||
            !InMemoryBigfootCoreCache.rightDevice.isConnected
        ) {
            hasAnimatedBattery = false
            findViewById<ImageView>(R.id.icon_battery_lacing_screen).setImageResource(R.drawable.ic_battery_0_percent)
            findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).setImageResource(R.drawable.ic_lacing_0)
            findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).apply {
                tag = null
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.putBoolean(HAS_ANIMATED, hasAnimatedBattery)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shoe_controller)
        updateShoeLightIcon(InMemoryBigfootCoreCache.currentColor)
        //fetch the profile from the network
        FetchProfilePresenter.create(eventUUID).request(FetchNetworkProfileRequest)

        findViewById<FrameLayout>(R.id.icon_battery_lacing_screen_container).apply {
            setOnClickListener(SingleClickListener(BatteryClickListener(this@PelsaLiaActivity)))
        }

        findViewById<FrameLayout>(R.id.shoe_controller_icon_mode).apply {
            setOnClickListener(SingleClickListener(ModeClickListener(this@PelsaLiaActivity)))
        }

        findViewById<FrameLayout>(R.id.bigfoot_lacing_settings).apply {
            setOnClickListener(
                SingleClickListener(
                    {
                        TrackManager.isSettingsAccessed(SETTINGS_CATEGORY_MAIN)
                        NikeLogger.breadCrumb(BREADCRUMB_SETTINGS)
                        SettingsDoNavigate().from(this@PelsaLiaActivity)
                    }
                )
            )
        }
        findViewById<TextView>(R.id.bigfoot_lacing_settings_updates_available).apply {
            setOnClickListener(SingleClickListener({
                                                       NikeLogger.breadCrumb(BREADCRUMB_SETTINGS_UPDATE)
                                                       SettingsDoNavigate().from(this@PelsaLiaActivity)
                                                   }))
        }
        findViewById<FrameLayout>(R.id.bigfoot_lacing_shoe_preferences).apply {
            setOnClickListener(SingleClickListener(
                {
                    DorsaNoDoNavigate.from(this@PelsaLiaActivity)
                }, 500))
        }

        leftPelsaLiaUiHelper = LeftPelsaLiaUiHelper(
            this,
            findViewById<ConstraintLayout>(R.id.shoe_controller)
        ) { lacingPosition, qla ->
            // make sure we do set the left lacing position for quick lacing
            if (lacingPosition != LacingPosition.IGNORE) {
                // IGNORE leaves the stored position untouched, but the quick lacing button is
                // still updated.
                leftLacingPosition = lacingPosition
            }
            updateQuickLacingFab(qla)
        }

        rightPelsaLiaUiHelper = RightPelsaLiaUiHelper(
            this,
            findViewById<ConstraintLayout>(R.id.shoe_controller)
        ) { lacingPosition, qla ->
            // make sure we do set the right lacing position for quick lacing
            if (lacingPosition != LacingPosition.IGNORE) {
                rightLacingPosition = lacingPosition
            }
            updateQuickLacingFab(qla)
        }

        rightBigfootResponder =
            createEventResponder(RequestType.RIGHT_SHOE)
        leftBigfootResponder =
            createEventResponder(RequestType.LEFT_SHOE)

        // Posted to the view's queue so the layout is set up after it is attached, not during
        // onCreate.
        findViewById<View>(R.id.left_shoe_controller_container).post {
            leftPelsaLiaUiHelper.setupLayout()
        }

        findViewById<View>(R.id.right_shoe_controller_container).post {
            rightPelsaLiaUiHelper.setupLayout()
        }

        getLacingControllerContainer(false).findViewById<ImageView>(R.id.shoe_controller).apply {
            imageTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(this@PelsaLiaActivity, R.color.lacing_controller_default)
                )
        }

        TrackManager.isHomeViewLoaded(
            getString(LightColor.valueOf(InMemoryBigfootCoreCache.currentColor.bigfootColorPreset).title),
            InMemoryBigfootCoreCache.leftDevice.lastKnownTightness,
            InMemoryBigfootCoreCache.rightDevice.lastKnownTightness
        )
    }

    /**
     * The pending firmware query is cancelled before the base class stops.
     */
    override fun stopped() {
        animatingShoeControllers.clear()
        stopAnimateConnection()
        rightPelsaLiaUiHelper.onStop()
        leftPelsaLiaUiHelper.onStop()
        firstTimeQueued = false
        beginQueryForFwVersion(false)
        checkFwHandler.removeCallbacks(checkFwRunnable)
        super.stopped()
    }

    private fun animateConnection(type: RequestType) {
        startAnimateConnection(createAnimatingController(type))
    }

    /**
     * doWhen routes each result to the left or right responder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBigfootDeviceActionResult(result: BigfootControllerActionResult) {
        result.doWhen(
            leftBigfootResponder,
            rightBigfootResponder
        )
    }

    private fun createAnimatingController(type: RequestType): AnimatingController {
        return AnimatingController(
            type, when {
                type.isRightShoe -> findViewById<View>(R.id.right_shoe_controller_container)
                else -> findViewById<View>(R.id.left_shoe_controller_container)
            }.findViewById(R.id.shoe_controller)
        )
    }

    /**
     * DISABLE removes the tap action, and a long press then explains that both shoes must be
     * connected. Otherwise the long press always unlaces both shoes. The tap listener is replaced
     * only when both shoes are connected.
     */
    private fun updateQuickLacingFab(qla: QuickLacingAction) {
        // disable quick lacing button until both shoes are connected
        if (qla == QuickLacingAction.DISABLE) {
            findViewById<FrameLayout>(R.id.unlace_or_lace_up).setOnClickListener(null)
            findViewById<FrameLayout>(R.id.unlace_or_lace_up).setOnLongClickListener { view ->
                TrackManager.isQuickUnlaceNotSelected()
                MessagingCenterDoNavigate(
                    BothShoesMustBeConnectedToQuickUnlace()
                ).from(view.context as Activity)
                true
            }
            return
        }

        // long press moves both shoes to the minimum position without foot presence sensing
        findViewById<FrameLayout>(R.id.unlace_or_lace_up).setOnLongClickListener {
            rightPelsaLiaUiHelper.moveLaceTo(LacingPosition.MIN_WITH_NO_FPS)
            leftPelsaLiaUiHelper.moveLaceTo(LacingPosition.MIN_WITH_NO_FPS)
            true
        }

        // enable quick lacing button to move min once both shoes are connected
        if (!InMemoryBigfootCoreCache.leftDevice.isConnected
            || !InMemoryBigfootCoreCache.rightDevice.isConnected
        ) {
            // While either shoe is disconnected, the tap listener set by an earlier call stays in
            // place.
            return
        }

        // With no stored left position, the state is null and the icon is left as it is.
        when (leftLacingPosition?.lacingStateWith(rightLacingPosition)) {
            SimpleBigfootLacingState.MIN -> {
                // The tag records which animation drawable is loaded, so the one-shot animation
                // plays only when the state actually changes.
                if (findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).tag != R.drawable.unlacing_animation
                ) {
                    findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).setImageResource(R.drawable.unlacing_animation)
                    findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).apply { tag = R.drawable.unlacing_animation }
                    (findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).drawable as AnimationDrawable).apply {
                        isOneShot = true
                        start()
                    }
                }
            }

            SimpleBigfootLacingState.NON_MINIMUM -> {
                if (findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).tag != R.drawable.lacing_animation
                ) {
                    findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).setImageResource(R.drawable.lacing_animation)
                    findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).apply { tag = R.drawable.lacing_animation }
                    (findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).drawable as AnimationDrawable).apply {
                        isOneShot = true
                        start()
                    }
                }
            }
            else -> {
            }
        }

        findViewById<FrameLayout>(R.id.unlace_or_lace_up).setOnClickListener(
            SingleClickListener(
                { view ->
                    animateIconTouch(view) { }
                    TrackManager.isQuickUnlaceSelected()
                    NikeLogger.breadCrumb(BREADCRUMB_LACE_UNLACE)
                    // The lacing state is read when the tap happens, not when the listener is
                    // built. A tap at MIN does nothing.
                    when (leftLacingPosition?.lacingStateWith(rightLacingPosition)) {
                        SimpleBigfootLacingState.NON_MINIMUM -> {
                            rightPelsaLiaUiHelper.moveLaceTo(LacingPosition.MIN)
                            leftPelsaLiaUiHelper.moveLaceTo(LacingPosition.MIN)
                            findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).setImageResource(R.drawable.unlacing_animation)
                            findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).apply { tag = R.drawable.unlacing_animation }
                            (findViewById<ImageView>(R.id.unlace_or_lace_up_image_view).drawable as AnimationDrawable).apply {
                                isOneShot = true
                                start()
                            }
                        }
                        else -> {
                            // do not do anything
                        }
                    }
                }
            )
        )
    }

    /**
     * One responder per shoe, bound to that shoe's device UUID. isLeftShoe picks the left UUID,
     * and everything else gets the right one.
     */
    private fun createEventResponder(type: RequestType): EitherBigfootEventResponder {
        val bigfootDeviceId = if (type.isLeftShoe) leftDeviceUUID else rightDeviceUUID
        return EitherBigfootEventResponder(tag = "$TAG|$type",
                                           bigfootDeviceId = bigfootDeviceId,
                                           onCurrentPositionResult = {
                                               NikeLogger.log(
                                                   TAG,
                                                   "$type, $it",
                                                   LogLevel.DEBUG,
                                                   arrayOf("PelsaLiaActivity", " BigfootEventResponder"),
                                                   forceLog = true
                                               )
                                               when {
                                                   // The helper receives the raw result before it is
                                                   // checked for an error.
                                                   type.isRightShoe -> rightPelsaLiaUiHelper
                                                   else -> leftPelsaLiaUiHelper
                                               }.laceTo(
                                                   it.result
                                               )

                                               val lacingState = when {
                                                   // An error or a negative position asks the device
                                                   // again through GetCurrentPercentOfBigfoot. A shoe
                                                   // that keeps failing is therefore asked over and
                                                   // over.
                                                   it.error == null && it.result > -1 -> {
                                                       MoveUiToCurrentLacingPercentOfBigfoot(it.result)
                                                   }
                                                   else -> {
                                                       GetCurrentPercentOfBigfoot
                                                   }
                                               }
                                               updateControllerBasedOnState(type, lacingState)
                                           },
                                           onBlinkResult = BlinkResponder(type),
                                           onMoveToResult = MoveToResponder(type),
                                           onChangeColorResult = {
                                               if (it.result) {
                                                   request(type, GetColorRequest)
                                               }
                                           },
                                           onGetColorResult = {
                                               it.result
                                               updateShoeLightIcon(it.result)
                                           },
                                           onBatteryResult = { updateBatteryFab(type, it.result) },
                                           onGetFirmwareVersionResult = {
                                               NikeLogger.breadCrumb("${type.name} : Firmware version from LnR Screen is : ${it.result} : OTA_STATS")

                                               if (tenSecondFlagHit && it.error == null) {
                                                   // A new presenter is built for every qualifying
                                                   // result and replaces the previous one. Results that
                                                   // carry an error never start a check.
                                                   firmwareUpdateActionViewModel =
                                                       FirmwareUpdatePresenter.create(
                                                           eventUUID,
                                                           it.deviceId,
                                                           it.result
                                                       )
                                                   firmwareUpdateActionViewModel?.request(
                                                       FetchFirmwareUpdateDeviceActionRequest
                                                   )
                                               }
                                           },
                                           onUpdatedNotificationResult = {
                                               when (val notification = it.result) {
                                                   is ServoMoveCompleteUpdateNotification -> {
                                                       when {
                                                           type.isRightShoe -> rightPelsaLiaUiHelper
                                                           else -> leftPelsaLiaUiHelper
                                                       }.laceTo(
                                                           notification.position
                                                       )
                                                   }
                                                   is BatteryUpdateNotification -> {
                                                       updateBatteryFab(
                                                           type,
                                                           notification.battery
                                                       )
                                                   }
                                                   // Key exchange notifications need no UI change on
                                                   // this screen.
                                                   ExhangeKeyReadyUpdateNotification -> Unit
                                               }
                                           },
                                           onConnectionStateResult = {
                                               when (it.result) {
                                                   // onConnectionStateResult and
                                                   // onCurrentConnectionStateResult act alike, with two
                                                   // exceptions. Only the current-state handler sends
                                                   // ConnectRequest on NOT_INITIATED. Only this handler
                                                   // pushes the foot presence setting after
                                                   // authentication.
                                                   BigfootConnectionState.CONNECTING, BigfootConnectionState.CONNECTION_STARTING, BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW, BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW, BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION -> startAnimateConnection(
                                                       createAnimatingController(type)
                                                   )
                                                   // Forces this shoe's battery to 0 with an ERROR
                                                   // state so the battery icon stops showing a stale
                                                   // level.
                                                   BigfootConnectionState.DISCONNECTED -> {
                                                       updateBatteryFab(
                                                           type,
                                                           Battery(0, BatteryState.ERROR)
                                                       )
                                                   }
                                                   // The pending firmware query is cancelled, and the
                                                   // controller goes back to the connecting pulse.
                                                   BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF, BigfootConnectionState.CLOSED -> {
                                                       beginQueryForFwVersion(false)
                                                       animateConnection(type)
                                                   }
                                                   BigfootConnectionState.NOT_INITIATED -> {
                                                       when {
                                                           type.isRightShoe -> {
                                                               // The reconnect path reads connection state from
                                                               // InMemoryBigfootCoreCache, not from
                                                               // isRightConnected. Clearing the flag after the
                                                               // reconnect call does not affect that path.
                                                               rightShoeReconnect()
                                                               isRightConnected = false
                                                           }
                                                           else -> {
                                                               leftShoeReconnect()
                                                               isLeftConnected = false
                                                           }
                                                       }
                                                       beginQueryForFwVersion(false)
                                                   }
                                                   // Order matters here. The connected flag must be set
                                                   // before beginQueryForFwVersion(true), because the
                                                   // query is scheduled only once both flags are true.
                                                   BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                                                       updateControllerBasedOnState(
                                                           type,
                                                           GetCurrentPercentOfBigfoot
                                                       )
                                                       stopAnimateConnection(createAnimatingController(type))
                                                       when {
                                                           type.isRightShoe -> isRightConnected = true
                                                           else -> isLeftConnected = true
                                                       }
                                                       request(type, GetColorRequest)
                                                       beginQueryForFwVersion(true)

                                                       // a freshly scanned pair gets the stored foot presence setting once both are connected
                                                       if (isScannedDevice) {
                                                           // Sent again on every later authentication while
                                                           // both flags are true. Nothing in this class resets
                                                           // isScannedDevice.
                                                           if (isLeftConnected && isRightConnected) {
                                                               val footPresenceSetting =
                                                                   BigfootPreferenceHelper.getAutofit()
                                                               request(
                                                                   RequestType.BOTH,
                                                                   SetFootPresenceSensorRequest(footPresenceSetting)
                                                               )
                                                           }
                                                       }
                                                   }
                                                   BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE -> {
                                                       when {
                                                           type.isRightShoe -> isRightConnected = false
                                                           else -> isLeftConnected = false
                                                       }
                                                       beginQueryForFwVersion(false)
                                                   }
                                                   else -> {
                                                   }
                                               }
                                           },
                                           onCurrentConnectionStateResult = {
                                               when (it.result) {
                                                   BigfootConnectionState.CONNECTING, BigfootConnectionState.CONNECTION_STARTING, BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW, BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW, BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION -> startAnimateConnection(
                                                       createAnimatingController(type)
                                                   )
                                                   BigfootConnectionState.DISCONNECTED -> {
                                                       updateBatteryFab(
                                                           type,
                                                           Battery(0, BatteryState.ERROR)
                                                       )
                                                   }
                                                   BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF, BigfootConnectionState.CLOSED -> {
                                                       beginQueryForFwVersion(false)
                                                       animateConnection(type)
                                                   }
                                                   BigfootConnectionState.NOT_INITIATED -> {
                                                       when {
                                                           type.isRightShoe -> {
                                                               rightShoeReconnect()
                                                               isRightConnected = false
                                                           }
                                                           else -> {
                                                               leftShoeReconnect()
                                                               isLeftConnected = false
                                                           }
                                                       }
                                                       beginQueryForFwVersion(false)
                                                       // The current-state handler also asks the shoe to
                                                       // connect. The ConnectWithSavedAddress pass above
                                                       // may already have sent the same request.
                                                       request(type, ConnectRequest)
                                                   }
                                                   BigfootConnectionState.CONNECTED_AND_AUTHENTICATED -> {
                                                       updateControllerBasedOnState(
                                                           type,
                                                           GetCurrentPercentOfBigfoot
                                                       )
                                                       stopAnimateConnection(createAnimatingController(type))
                                                       when {
                                                           type.isRightShoe -> isRightConnected = true
                                                           else -> isLeftConnected = true
                                                       }
                                                       request(type, GetColorRequest)
                                                       beginQueryForFwVersion(true)
                                                   }
                                                   BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE -> {
                                                       when {
                                                           type.isRightShoe -> isRightConnected = false
                                                           else -> isLeftConnected = false
                                                       }
                                                       beginQueryForFwVersion(false)
                                                   }
                                                   else -> Unit
                                               }
                                           }
        )
    }

    /**
     * The battery is stored in the cache first, because both drawables combine the left and right
     * levels.
     */
    private fun updateBatteryFab(type: RequestType, battery: Battery) {
        when {
            type.isRightShoe -> InMemoryBigfootCoreCache.rightDevice.battery = battery
            else -> InMemoryBigfootCoreCache.leftDevice.battery = battery
        }
        val disableBattery = !isLeftConnected || !isRightConnected
        val charging = isLeftConnected && isRightConnected
                && InMemoryBigfootCoreCache.rightDevice.battery.state.isCharging
                && InMemoryBigfootCoreCache.leftDevice.battery.state.isCharging
        val batteryNotRunning = isLeftConnected && isRightConnected
                && hasAnimatedBattery
                && batteryAnimation?.isRunning == false
        // A static drawable is shown in three cases: when either shoe is disconnected, when both
        // are charging, or once the animation has played and stopped.
        if (disableBattery || charging
            || batteryNotRunning
        ) {
            findViewById<ImageView>(R.id.icon_battery_lacing_screen).setImageDrawable(
                BatteryAnimationUtil.getBatteryDrawable(
                    this,
                    InMemoryBigfootCoreCache.leftDevice.battery,
                    InMemoryBigfootCoreCache.rightDevice.battery
                )
            )
        } else {
            hasAnimatedBattery = true
            // The animation drawable is built once, from the levels at that moment, and reused
            // after that. Later battery updates do not rebuild it.
            if (batteryAnimation == null) {
                batteryAnimation = BatteryAnimationUtil.getBatteryAnimationDrawable(
                    this,
                    InMemoryBigfootCoreCache.leftDevice.battery,
                    InMemoryBigfootCoreCache.rightDevice.battery
                )
            }
            findViewById<ImageView>(R.id.icon_battery_lacing_screen).apply {
                setImageDrawable(batteryAnimation)
            }
            batteryAnimation?.apply batteryAnimation@{
                if (!isRunning) {
                    start()
                }
            }
        }
    }

    /**
     * Locks the controller and starts its pulse, then re-enters the state machine from
     * ConnectWithSavedAddress.
     */
    private fun leftShoeReconnect() {
        NikeLogger.log(TAG, "leftShoeReconnect")
        leftPelsaLiaUiHelper.lockUi()
        animateConnection(RequestType.LEFT_SHOE)
        NikeLogger.log(TAG, "leftShoeReconnect|ConnectWithSavedAddress")
        updateControllerBasedOnState(
            RequestType.LEFT_SHOE,
            ConnectWithSavedAddress
        )
    }

    private fun rightShoeReconnect() {
        NikeLogger.log(TAG, "rightShoeReconnect")
        rightPelsaLiaUiHelper.lockUi()
        animateConnection(RequestType.RIGHT_SHOE)
        NikeLogger.log(TAG, "rightShoeReconnect|ConnectWithSavedAddress")
        updateControllerBasedOnState(
            RequestType.RIGHT_SHOE,
            ConnectWithSavedAddress
        )
    }

    /**
     * The radial background is rebuilt on every call, along with the LED icon for the given color
     * preset.
     */
    fun updateShoeLightIcon(bigfootDeviceColor: BigfootDeviceColor) {
        findViewById<FrameLayout>(R.id.activity_shoe_controller_container).apply {
            background = GradientUtil.createRadialBitmap(this@PelsaLiaActivity)
        }
        findViewById<FrameLayout>(R.id.select_led_light).setBackgroundResource(
            LightColor.valueOf(bigfootDeviceColor.bigfootColorPreset).ledLightHomeIcon
        )
    }

    /**
     * Pulses the scale of every connecting shoe controller, dimmed to the given alpha
     */
    private fun scaleConnection(alpha: Float = 0.13f): Animator {
        // The pulse goes from scale 1 to 1.1 and back, 1000 ms each way, so a full cycle takes
        // 2000 ms. It repeats until it is cancelled.
        return ValueAnimator.ofFloat(1f, 1.1f).apply {
            //call the cancel listener when the animator is canceled
            addListener(CancelListener(this))
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = DecelerateInterpolator(1.2f)
            duration = 1000
            addUpdateListener {
                val value = it.animatedValue as Float
                // Tint and alpha are applied on every frame, so a controller added while the pulse
                // is already running takes on the connecting look on the next frame.
                animatingShoeControllers.forEach { controller ->
                    if (controller.pelsaLia.imageTintList != ColorStateList.valueOf(
                            ContextCompat.getColor(
                                controller.pelsaLia.context,
                                R.color.lacing_controller_default
                            )
                        )
                    ) {
                        controller.pelsaLia.imageTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    controller.pelsaLia.context,
                                    R.color.lacing_controller_default
                                )
                            )
                    }
                    if (controller.pelsaLia.alpha != alpha) {
                        controller.pelsaLia.alpha = alpha
                    }
                    controller.pelsaLia.apply {
                        scaleX = value
                        scaleY = value
                    }
                }
            }
        }
    }

    companion object {

        private const val SETTINGS_CATEGORY_MAIN = "Main"

        private const val TAG = "PelsaLiaActivity"

        private const val BREADCRUMB_LACE_UNLACE = "Pressed: Lace/Unlace"
        private const val BREADCRUMB_LIGHTS = "Pressed: Lights"
        private const val BREADCRUMB_MODES = "Pressed: Modes"
        private const val BREADCRUMB_BATTERY = "Pressed: Battery"
        private const val BREADCRUMB_SETTINGS = "Pressed: Settings"
        private const val BREADCRUMB_SETTINGS_UPDATE = "Pressed: Settings Update Available"
    }
}
