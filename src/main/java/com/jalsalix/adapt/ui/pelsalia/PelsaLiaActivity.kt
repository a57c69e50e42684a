package com.jalsalix.adapt.ui.pelsalia

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import adapt.settings.AppSettings
import app.adapt.flow.ClickHandler as LightsClickHandler
import app.adapt.flow.MultiClickListener
import app.adapt.flow.SettingsClickListener
import app.adapt.onboarding.ViewClickListener
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.ListDevicesRequest
import app.adapt.request.RefreshRequest
import app.adapt.request.ResetRequest
import app.adapt.request.ResumeRequest
import app.adapt.state.BusyGate
import app.bigfoot.notification.AnimatingController
import app.deeplink.DeepLinkState
import app.dispatch.QueueRunnable
import app.logging.AdaptRequesterFactory
import app.modes.ActivityClickListener
import app.nordanor.util.fadeView
import app.pelsalia.CancelUpdatesListener
import app.pelsalia.handleOptInData
import app.pelsalia.LacingAnimatorUpdateListener
import app.pelsalia.MinWithNoFpsAction
import app.pelsalia.NoDeviceFoundAction
import app.pelsalia.NoOpAction
import app.pelsalia.PresetAnimationController
import app.tasks.ViewVisibilityHelper
import app.ui.BadgeCounter
import app.ui.ClickHandler
import app.ui.EnabledState
import app.ui.LacingLimit
import app.ui.LeftPelsaLia
import app.ui.MoveToCurrentLacingPercentAction
import app.ui.PelsaLiaHelper
import app.ui.PelsaLiaUiState
import app.ui.RightPelsaLia
import app.ui.ShoeConfigDefaults
import app.ui.binding.ActivityShoeControllerBinding

import com.jalsalix.adapt.CanShowBatteryMessage
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.BatteryUpdateBroadCastNotificationResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.DeviceFoundAndReadyToConnect
import com.jalsalix.adapt.adk.Disconnected
import com.jalsalix.adapt.adk.GetBatteryPercentResult
import com.jalsalix.adapt.adk.GetDeviceStatsResult
import com.jalsalix.adapt.adk.GetLacingPercentResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.ServoMoveCompleteBroadcastResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.util.core.SimpleBigfootLacingState

import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

import java.util.Vector

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import resources.StringResources
import services.ServiceCache
import theme.BackgroundHelper
import ui2.UiTask

/**
 * Home: the two shoe controllers laced by drag or tap, the quick unlace button and the battery,
 * lights, modes, settings and my-shoes shortcuts. Each shoe asks for its lacing, battery, LED
 * and stats once it is connected and authenticated; a deep link's queued lacing runs then. A low
 * battery read over Home opens the message center (app.logging.NotificationWatcher).
 */
class PelsaLiaActivity : ErrorDisplayActivity(), PelsaLiaHelper.ShoeListener, CanShowBatteryMessage {

    lateinit var binding: ActivityShoeControllerBinding

    lateinit var adaptRequester: IAdaptRequester

    lateinit var deviceController: IDeviceController

    lateinit var leftPelsaLiaUiHelper: LeftPelsaLia

    lateinit var rightPelsaLiaUiHelper: RightPelsaLia

    val appSettings: AppSettings by lazy(LazyThreadSafetyMode.NONE, SettingsProvider)

    var badgeCounter: BadgeCounter? = null

    val animationController: PresetAnimationController? = PresetAnimationController()

    /**
     * The quick lacing actions work on both shoes.
     */
    val shoe = Shoe.BOTH

    /**
     * The last lacing limit each side's controller reported (left, right); IGNORE keeps the
     * previous one.
     */
    var currentLacingLimit: LacingLimit? = null

    var lacingLimit: LacingLimit? = null

    /**
     * A side is busy from the moment its controller sends a move until its servo reports the move
     * complete.
     */
    val laceState = BusyGate()

    private var connectionAnimation: Animator? = null

    /**
     * Vector gives a synchronized list, because animator update callbacks and lifecycle callbacks
     * both touch it. AnimatingController's equals compares the shoe, so a new instance finds an
     * entry for the same side.
     */
    val animatingControllers: MutableList<AnimatingController> = Vector()

    override fun onShoeUpdated(shoe: Shoe) {
        laceState.setBusy(true, shoe)
    }

    /**
     * Adds the controller to the animated set and starts the connection animation if needed
     */
    private fun startAnimateConnection(animatingController: AnimatingController) {
        // Every connecting controller shares one pulse animator. It is created lazily, restarted
        // only if it is not already running, and kept until stopAnimateConnection clears it.
        val animator = connectionAnimation ?: scaleConnection()
        if (!animatingControllers.contains(animatingController)) {
            animatingControllers.add(animatingController)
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
                animatingControllers.clear()
                resetPelsaLiaColorAndSize(binding.shoeControllerContainer.leftControllerContainer.pelsaLia)
                resetPelsaLiaColorAndSize(binding.shoeControllerContainer.rightControllerContainer.pelsaLia)
                connectionAnimation = null
            }
            else -> {
                animatingControllers.remove(animatingController)
                if (animatingControllers.isEmpty()) {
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
     * A shoe that is not connected pulses, and the message text says which shoes are connected.
     */
    private fun displayConnectionDmcInformation(result: AdaptConnectionStatusResult) {
        val side = if (result.shoe.isRight) Shoe.RIGHT else Shoe.LEFT
        val isConnected = if (side.isRight) {
            InMemoryCache.rightDevice.isConnected
        } else {
            InMemoryCache.leftDevice.isConnected
        }
        if (isConnected) {
            stopAnimateConnection(createAnimatingController(side))
        } else {
            startAnimateConnection(createAnimatingController(side))
        }
        val left = InMemoryCache.leftDevice.isConnected
        val right = InMemoryCache.rightDevice.isConnected
        binding.textViewDmcContent.text = when {
            left && right -> ""
            left -> getString(R.string.home_right_shoe_not_connected)
            right -> getString(R.string.home_left_shoe_not_connected)
            else -> getString(R.string.home_shoes_not_connected)
        }
    }

    /**
     * The quick unlace button and the battery icon go back to their resting images while either
     * shoe is disconnected. Clearing the tag lets updateQuickLacingFab play its animation again.
     */
    override fun onStart() {
        super.onStart()
        TrackManager.isScreenViewed(TrackManager.Screen.HOME)
        if (!InMemoryCache.leftDevice.isConnected ||
            !InMemoryCache.rightDevice.isConnected
        ) {
            binding.iconBatteryLacingScreen.setImageResource(R.drawable.ic_battery_0_percent)
            binding.unlaceOrLaceUpImageView.setImageResource(R.drawable.ic_lacing_0)
            binding.unlaceOrLaceUpImageView.tag = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShoeControllerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        BackgroundHelper.applyBackground(binding.root)

        adaptRequester = AdaptRequesterFactory.createDefaultRequester(
            this, eventResponder, NoOpAction, NoDeviceFoundAction(this)
        )
        deviceController = AdaptRequesterFactory.createDeviceController(this, eventResponder)
        DeepLinkState.handleIntent(intent, deviceController)

        binding.iconBatteryLacingScreenContainer.setOnClickListener(ActivityClickListener(this, 4))
        binding.selectLedLight.setOnClickListener(LightsClickHandler(this, 5))
        binding.shoeControllerIconMode.setOnClickListener(MultiClickListener(this, 5))
        binding.bigfootLacingSettings.setOnClickListener(ClickHandler(this, 7))
        binding.bigfootLacingShoePreferences.setOnClickListener(SettingsClickListener(this, 2))
        badgeCounter = BadgeCounter(binding.bigfootLacingSettingsBadge).also {
            it.updateTypeCount(BadgeCounter.BadgeType.JordanAppIcon)
        }

        leftPelsaLiaUiHelper = LeftPelsaLia(
            deviceController,
            binding.shoeControllerContainer,
            this,
            PelsaLiaUiState.ENABLED,
            false
        ) { lacingLimit, enabledState ->
            // IGNORE leaves the stored limit untouched, but the quick lacing button is still
            // updated.
            if (lacingLimit != LacingLimit.IGNORE) {
                currentLacingLimit = lacingLimit
            }
            updateQuickLacingFab(enabledState)
        }
        rightPelsaLiaUiHelper = RightPelsaLia(
            deviceController,
            binding.shoeControllerContainer,
            this,
            PelsaLiaUiState.ENABLED,
            false
        ) { lacingLimit, enabledState ->
            if (lacingLimit != LacingLimit.IGNORE) {
                this.lacingLimit = lacingLimit
            }
            updateQuickLacingFab(enabledState)
        }

        // Posted to the views' queues so the controllers are laid out after they are measured.
        binding.shoeControllerContainer.leftControllerContainer.indicatorsLayout.post(
            QueueRunnable(this, 5)
        )
        binding.shoeControllerContainer.rightControllerContainer.indicatorsLayout.post {
            rightPelsaLiaUiHelper.layoutShoe(false)
            rightPelsaLiaUiHelper.markReadyAndRun()
        }

        // The gesture screen sends Home here with the unlace gesture just turned on.
        if (intent.getBooleanExtra("extra_unlace_gesture_on", false)) {
            binding.toast.post(UiTask(this, 3))
        }
        showDataOptInWhenNotShared()
    }

    /**
     * Reads the data-sharing consent; while it is not given, the opt-in prompt opens, until it is
     * dismissed in this session.
     */
    private fun showDataOptInWhenNotShared() {
        if (appSettings.isElviNorEnabled() || ServiceCache.elviNorDismissed) return
        val resultRef = Ref.ObjectRef<Boolean>()
        activityScope.launch {
            StoreSwitchStateCoroutine(resultRef)
            UpdateBluetoothUiCoroutine(resultRef)
        }
    }

    override fun onStop() {
        stopAnimateConnection()
        super.onStop()
    }

    private fun createAnimatingController(shoe: Shoe): AnimatingController {
        val side = if (shoe.isRight) {
            binding.shoeControllerContainer.rightControllerContainer
        } else {
            binding.shoeControllerContainer.leftControllerContainer
        }
        return AnimatingController(shoe, side.pelsaLia)
    }

    private fun helperFor(shoe: Shoe): PelsaLiaHelper =
        if (shoe.isRight) rightPelsaLiaUiHelper else leftPelsaLiaUiHelper

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        if (result.block(eventResponder)) return
        super.onAdaptDeviceConnectionActionResult(result)
        displayConnectionDmcInformation(result)

        when (result) {
            is DeviceFoundAndReadyToConnect -> {
                val helper = helperFor(result.shoe)
                if (!helper.isControllerBound()) {
                    helper.refresh()
                }
                helper.lock()
            }
            is ConnectedAndAuthenticatedToPair -> {
                result.device?.let { deviceController.subscribe(it) }
                // Lacing, battery and LED of the shoe that connected, and both shoes' firmware versions
                // for the lighting screens.
                deviceController.requestTo(result.shoe, RefreshRequest)
                deviceController.requestTo(result.shoe, ResetRequest)
                deviceController.requestTo(result.shoe, ResumeRequest)
                deviceController.requestTo(result.shoe, ListDevicesRequest)
                // and its stats, when the user shares them
                activityScope.launch { handleOptInData(this@PelsaLiaActivity, result.shoe) }
                laceState.setBusy(false, result.shoe)
                helperFor(result.shoe).updateAccessibility(true)
                DeepLinkState.runIfActionMatches(
                    InMemoryCache.rightDevice.isConnected,
                    InMemoryCache.leftDevice.isConnected
                )
            }
            is Disconnected -> {
                helperFor(result.shoe).lock()
                helperFor(result.shoe).updateAccessibility(false)
                binding.iconBatteryLacingScreen.setImageResource(R.drawable.ic_battery_0_percent)
            }
            else -> Unit
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(eventResponder)) return

        when (result) {
            is GetLacingPercentResult -> {
                val helper = helperFor(result.shoe)
                // A percent of -1 or lower means no reading: the shoe's defaults. The helper runs
                // the task once it is laid out, or now if it already is.
                val target = if (result.relativePercent > -1) MoveToCurrentLacingPercentAction(result.relativePercent) else ShoeConfigDefaults
                val task = ViewVisibilityHelper(this, result, helper, target, 1)
                helper.pendingTask = task
                if (helper.isReady) {
                    task.run()
                }
            }
            is ServoMoveCompleteBroadcastResult -> {
                laceState.setBusy(false, result.shoe)
                helperFor(result.shoe).laceTo(result.relativePercent, animate = true)
            }
            is GetBatteryPercentResult, is BatteryUpdateBroadCastNotificationResult -> {
                binding.iconBatteryLacingScreen.setImageResource(R.drawable.ic_battery_large_pre_animation)
            }
            is GetDeviceStatsResult -> {
                activityScope.launch { ShoeStatsCoroutine(result) }
            }
            else -> Unit
        }
    }

    /**
     * DISABLE removes the tap and long press actions until both shoes report again. Otherwise a
     * long press moves both shoes to the minimum without foot presence sensing, and a tap unlaces
     * when either shoe is laced. The icon's animation plays only when the state changes.
     */
    private fun updateQuickLacingFab(enabledState: EnabledState) {
        if (enabledState == EnabledState.DISABLE) {
            binding.unlaceOrLaceUp.setOnClickListener(null)
            binding.unlaceOrLaceUp.setOnLongClickListener(null)
            return
        }

        binding.unlaceOrLaceUp.setOnLongClickListener {
            MinWithNoFpsAction(this).invoke()
            true
        }

        if (!InMemoryCache.leftDevice.isConnected || !InMemoryCache.rightDevice.isConnected) {
            return
        }

        val state = currentLacingLimit?.let { StringResources.resolveLacingLimit(it, lacingLimit) }
        val animation = when (state) {
            SimpleBigfootLacingState.MIN -> R.drawable.unlacing_animation
            SimpleBigfootLacingState.NON_MINIMUM -> R.drawable.lacing_animation
            else -> null
        }
        if (animation != null && binding.unlaceOrLaceUpImageView.tag != animation) {
            binding.unlaceOrLaceUpImageView.setImageResource(animation)
            binding.unlaceOrLaceUpImageView.tag = animation
            (binding.unlaceOrLaceUpImageView.drawable as AnimationDrawable).apply {
                isOneShot = true
                start()
            }
        }

        binding.unlaceOrLaceUp.setOnClickListener(ViewClickListener(this, 4))
    }

    /**
     * Pulses the scale of every connecting shoe controller, dimmed to the given alpha
     */
    private fun scaleConnection(alpha: Float = 0.13f): Animator {
        // The pulse goes from scale 1 to 1.1 and back, 1000 ms each way, so a full cycle takes
        // 2000 ms. It repeats until it is cancelled.
        return ValueAnimator.ofFloat(1f, 1.1f).apply {
            //call the cancel listener when the animator is canceled
            addListener(CancelUpdatesListener(this))
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = DecelerateInterpolator(1.2f)
            duration = 1000
            addUpdateListener(LacingAnimatorUpdateListener(this@PelsaLiaActivity, alpha))
        }
    }

    fun hidePresetsSavedAnimation(view: View) {
        view.visibility = View.GONE
    }

    companion object {

        const val DEFAULT_VALUE = 0

        /**
         * Fades in the halo around the lights shortcut.
         */
        @JvmStatic
        fun showHalo(activity: PelsaLiaActivity, view: View) {
            view.fadeView(true)
        }
    }
}
