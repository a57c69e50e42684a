/*
 * Runs the shoe pairing step of onboarding. `started` binds to `AdaptAuthenticationService` and
 * asks `PairingShoePresenter` which shoe or shoes to pair. The answer shows a left or right
 * prompt, and after a delay a scan starts. The first close, matching scanned shoe is handed to the
 * service to connect. Authentication results arrive through the `@Subscribe` handlers, or once
 * from the service's current state on bind, and start the connecting, tap-to-confirm and connected
 * animation jobs. The checkmark animation's end moves onboarding forward. Timeout, already-paired
 * and reset cases open cached dialogs, and `stopped` tears down the timer, the dialogs and the
 * binding.
 */
package com.jalsalix.adapt.ui.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.airbnb.lottie.LottieAnimationView
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.model.OnBoardingDirection
import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.pair.PairingShoeActionResult
import com.jalsalix.adapt.presenter.pair.PairingShoePresenter
import com.jalsalix.adapt.presenter.pair.WhatShoesCanPairingActionResult
import com.jalsalix.adapt.presenter.pair.WhichShoeUserCanUseActionRequest
import com.jalsalix.adapt.presenter.scan.BigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.BigfootScanStartedActionResult
import com.jalsalix.adapt.presenter.scan.ScanFailedBigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.ScanPresenter
import com.jalsalix.adapt.presenter.scan.ScannedDeviceBigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.StartScanForBigfootRequest
import com.jalsalix.adapt.presenter.scan.StopScanForBigfootRequest
import com.jalsalix.adapt.presenter.scan.UserNeedsToEnableLocationBigfootScanActionResult
import com.jalsalix.adapt.presenter.scan.UserNeedsToTurnOnBluetoothBigfootScanActionResult
import com.jalsalix.adapt.service.AdaptAuthenticationService
import com.jalsalix.adapt.service.AlreadyPairedAuthenticationResult
import com.jalsalix.adapt.service.AuthenticationResult
import com.jalsalix.adapt.service.ConnectingAuthenticationResult
import com.jalsalix.adapt.service.GoToBleSettingsAuthenticationResult
import com.jalsalix.adapt.service.LightedUpAuthenticationResult
import com.jalsalix.adapt.service.SuccessAuthenticationResult
import com.jalsalix.adapt.service.TimeLapseAuthenticationResult
import com.jalsalix.adapt.ui.getString as getResourceString
import com.jalsalix.adapt.ui.navigation.SettingsDoNavigate
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper.ShoePreference
import com.jalsalix.adapt.util.ShowDialogUtil
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice
import com.jalsalix.innovation.android.bigfoot.ble.util.getAuthKey

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PairingShoeFragment : PrePairingControllerBasedOnBoardingFragment() {
    companion object {
        /**
         * Milliseconds `connectJob` waits between showing the connect prompt and starting the
         * scan.
         */
        private const val START_SCAN_DELAY = 5000L
        /**
         * Milliseconds waited before playing the connection icon and the checkmark, and after
         * choosing a device.
         */
        private const val DEFAULT_DELAY = 200L
    }

    /**
     * Created without synchronization on first use; read by `hardKill` and by the
     * `leftDevice`/`rightDevice` getters.
     */
    private val preference: BigfootOnBoardingPreferenceHelper by lazy(LazyThreadSafetyMode.NONE) {
        BigfootOnBoardingPreferenceHelper.get()
    }

    /**
     * Built on first request with this fragment's `eventUUID`; used to start and stop the scan.
     */
    private val scanPresenter: ScanPresenter by lazy {
        ScanPresenter.create(eventUUID)
    }

    /**
     * Built on first request with this fragment's `eventUUID`; asked once per `started` which
     * shoes can be paired.
     */
    private val pairingShoePresenter: PairingShoePresenter by lazy {
        PairingShoePresenter.create(eventUUID)
    }

    /**
     * The shoe currently being paired, or null. `connectToDevice` only accepts a new device while
     * this is null. Its `isRightFoot` decides which connected flag, prompt text and device getter
     * apply.
     */
    internal var scannedDevice: BigfootScannedDevice? = null
    /**
     * Each dialog field is null until its show method first builds it. Later calls re-show the
     * same instance while it stays non-null.
     */
    private var timeoutDialog: AlertDialog? = null
    private var alreadyPairedDialog: AlertDialog? = null
    private var resetErrorDialog: AlertDialog? = null

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; only schedules `timeoutRunnable`.
     */
    private val timeoutHandler = Handler()
    /**
     * On connect, stores the service and marks it bound, then replays the service's current state
     * if it has one. `scannedDevice` is restored from that state before `onAuthenticationResult`
     * runs, so a success result can tell which foot was paired.
     */
    private val authenticationConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            paringServiceBound = false
            authenticationService = null
        }

        override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
        ) {
            authenticationService =
                (service as AdaptAuthenticationService.AuthBinder).authenticationService
            paringServiceBound = true
            authenticationService?.currentState()?.also {
                scannedDevice = it.scannedDevice
                onAuthenticationResult(it)
            }
        }
    }
    private var authenticationService: AdaptAuthenticationService? = null
    private var paringServiceBound = false

    /**
     * Clears the flag before unbinding, so repeated calls after the first do nothing. Any
     * throwable from unbinding is swallowed.
     */
    private fun unbindIfBound() {
        if (paringServiceBound) {
            try {
                paringServiceBound = false
                authenticationService?.currentState()
                requireActivity().unbindService(authenticationConnection)
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * Compared against result `deviceId`s by the device-matching helpers below: `leftUuid` for
     * left-foot devices and `rightUuid` for right-foot ones.
     */
    private var leftUuid: String? = null
    private var rightUuid: String? = null

    /**
     * Set on a successful authentication for the matching foot; `updateConnectedUi` reads them to
     * pick between the finished and transition texts.
     */
    internal var isLeftShoeConnected = false
    internal var isRightShoeConnected = false

    /**
     * Set from the presenter's answer, with exactly one of the two true. It chooses the prompt
     * and, with `connectingBoth`, which foot `connectToDevice` accepts.
     */
    private var connectingLeft = false

    private var connectingRight = false

    internal var lights: ImageView? = null
    private var ringsAnimation: LottieAnimationView? = null
    internal var checkmarkIcon: LottieAnimationView? = null

    /**
     * Reports `PAIR_FIRST_SHOE` while both shoes can still be paired, otherwise
     * `PAIR_SECOND_SHOE`.
     */
    override val currentOnBoardingState: OnBoarding.State
        get() = if (connectingBoth) {
            OnBoarding.State.PAIR_FIRST_SHOE
        } else {
            OnBoarding.State.PAIR_SECOND_SHOE
        }

    /**
     * Mirrors `canPairBoth` from the presenter; while true, a scanned shoe of either foot is
     * accepted.
     */
    private var connectingBoth = false

    /**
     * Unbinds first when the result is final (`endOfTheLine`). A success marks the foot of
     * `scannedDevice`, and a null device marks neither but still runs the connected job. Each
     * error result shows its dialog and reruns `setupView(null)` to reset colors and icons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthenticationResult(authenticationResult: AuthenticationResult) {
        if (authenticationResult.endOfTheLine()) unbindIfBound()
        NikeLogger.debug(authenticationResult.toString(), authenticationResult.toString())
        when (authenticationResult) {
            is ConnectingAuthenticationResult -> createConnectingJob()
            is LightedUpAuthenticationResult -> createTapToConfirmJob()
            is SuccessAuthenticationResult -> {
                if (scannedDevice?.isRightFoot == true) {
                    isRightShoeConnected = true
                } else if (scannedDevice?.isRightFoot == false) {
                    isLeftShoeConnected = true
                }
                createConnectedJob()
            }
            is AlreadyPairedAuthenticationResult -> {
                showAlreadyPairedError(requireContext())
                view?.also { it.setupView(null) }
            }
            is TimeLapseAuthenticationResult -> {
                showConnectionError(requireContext())
                view?.also { it.setupView(null) }
            }
            is GoToBleSettingsAuthenticationResult -> {
                showResetError(requireContext())
                view?.also { it.setupView(null) }
            }
            else -> {}
        }
    }

    /**
     * Posted for 45 s in `started`. Cancelled once a device is chosen, on connecting, and in
     * `stopped`; otherwise it shows the connection error if still attached.
     */
    private val timeoutRunnable = Runnable {
        activity?.apply { showConnectionError(this) }
    }

    /**
     * The first call builds the dialog; later calls only re-show it if hidden. "Try again" clears
     * the device and re-enters the current state; "get help" opens support. Both null the field,
     * so the next error builds a new dialog.
     */
    fun showAlreadyPairedError(context: Context) {
        if (alreadyPairedDialog == null) {
            alreadyPairedDialog =
                ShowDialogUtil.showAlreadyPairedDialog(context,
                    {
                        TrackManager.isShoeAlreadyPairedTryAgainButtonSelected()
                        it.dismiss()
                        scannedDevice = null
                        nextState(OnBoardingDirection.NONE)
                        alreadyPairedDialog = null
                    },
                    {
                        TrackManager.isShoeAlreadyPairedGetHelpButtonSelected()
                        SettingsDoNavigate(SettingsDoNavigate.NAVIGATE_SUPPORT, false).from(requireActivity())
                        it.dismiss()
                        scannedDevice = null
                        alreadyPairedDialog = null
                    })
        } else {
            if (alreadyPairedDialog?.isShowing == false) {
                TrackManager.isShoeAlreadyPairedShown()
                alreadyPairedDialog?.show()
            }
        }
    }

    /**
     * Same caching as the already-paired dialog. "Try again" re-enters the current state with
     * direction NONE, and "get help" navigates to support; both clear the cached dialog.
     */
    fun showConnectionError(context: Context) {
        if (timeoutDialog == null) {
            timeoutDialog =
                ShowDialogUtil.showConnectionError(context,
                    {
                        TrackManager.isConnectionErrorTryAgainButtonSelected()
                        it.dismiss()
                        timeoutDialog = null
                        nextState(OnBoardingDirection.NONE)
                    },
                    {
                        TrackManager.isConnectionErrorGetHelpButtonSelected()
                        it.dismiss()
                        timeoutDialog = null
                        SettingsDoNavigate(SettingsDoNavigate.NAVIGATE_SUPPORT, false).from(requireActivity())
                    }
                )
        } else {
            if (timeoutDialog?.isShowing == false) {
                TrackManager.isPairingConnectionErrorShown()
                timeoutDialog?.show()
            }
        }
    }

    /**
     * The second button calls `hardKill`, which resets the stored onboarding to NORMAL/WELCOME
     * before opening the system Bluetooth settings. The first button re-enters the current state.
     */
    fun showResetError(context: Context) {
        if (resetErrorDialog == null) {
            resetErrorDialog =
                ShowDialogUtil.showResetError(context,
                    {
                        it.dismiss()
                        nextState(OnBoardingDirection.NONE)
                    },
                    {
                        hardKill()
                        it.dismiss()
                        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    })
        } else {
            if (resetErrorDialog?.isShowing == false) {
                resetErrorDialog?.show()
            }
        }
    }

    /**
     * Animation related objects
     */
    private var connectJob: Job? = null
    /**
     * Animation jobs in `uiScope`. The connected job is joined by tap-to-confirm before it sets
     * its text.
     */
    private var connectingJob: Job? = null
    internal var tapToConfirmJob: Job? = null
    private var connectedJob: Job? = null

    /**
     * Fades the headline title and message from black to the shoe color over 2000 ms each, with
     * the title delayed by 500 ms. Each frame looks the `TextView` up again through `requireView`.
     */
    fun createConnectingJob() {
        connectingJob = uiScope.launch {
            val tint1 = ValueAnimator.ofInt(
                requireView().context.getColor(R.color.text_color_black), requireView().context.getColor(
                    R.color.text_color_shoe
                )
            )
            tint1.setEvaluator(ArgbEvaluator())
            tint1.setDuration(2000L)
            // 1000 / 2 = 500 ms start delay, so the message fades first.
            tint1.startDelay = ((1000 / 2).toLong())

            tint1.addUpdateListener { animator: ValueAnimator ->
                val animatedValue = animator.animatedValue as Int
                val textView =
                    requireView().findViewById<TextView>(R.id.messaging_headline_title)
                textView.setTextColor(animatedValue)
            }
            tint1.start()

            val animator = ValueAnimator.ofInt(
                requireView().context.getColor(R.color.text_color_black), requireView().context.getColor(
                    R.color.text_color_shoe
                )
            )
            animator.setEvaluator(ArgbEvaluator())
            animator?.setDuration(2000L)
            animator?.setStartDelay(0)

            animator.addUpdateListener { it ->
                val animatedValue = it.animatedValue as Int
                val textView =
                    requireView().findViewById<TextView>(R.id.messaging_headline_message_1)
                textView.setTextColor(animatedValue)
            }
            animator?.start()
        }
    }

    /**
     * Runs `block` only when the result's `deviceId` equals the uuid stored for `scannedDevice`'s
     * foot. `&&` binds tighter than `||`, and a null `scannedDevice` never matches.
     */
    internal fun BigfootConnectionStateControllerActionResult.isCorrectScannedDeviceAndUuid(block: BigfootConnectionStateControllerActionResult.() -> Unit) {
        if (scannedDevice?.isRightFoot == true && deviceId == rightUuid || scannedDevice?.isRightFoot == false && deviceId == leftUuid) block(this)
    }

    /**
     * Same foot-and-uuid check as `isCorrectScannedDeviceAndUuid`, for controller action results.
     */
    internal fun BigfootControllerActionResult.isCorrectDevice(block: BigfootControllerActionResult.() -> Unit) {
        if (scannedDevice?.isRightFoot == true && deviceId == rightUuid || scannedDevice?.isRightFoot == false && deviceId == leftUuid) block(this)
    }

    /**
     * Drops any timeout dialog and the pending timeout before starting the connecting fade, so a
     * slow connect is not reported as an error.
     */
    private val onConnecting: (BigfootConnectionStateControllerActionResult) -> Unit = {
        timeoutDialog?.dismiss()
        timeoutHandler.removeCallbacks(timeoutRunnable)
        createConnectingJob()
    }

    /**
     * The Elvis operator binds tighter than `&&`, so a null device counts as not right-footed; the
     * connected job runs whether or not a flag was set.
     */
    private val onConnectedAndAuthenticated: BigfootConnectionStateControllerActionResult.() -> Unit =
        {
            if (scannedDevice?.isRightFoot ?: false && deviceId == rightUuid) {
                isRightShoeConnected = true
            } else if (scannedDevice?.isRightFoot == false && deviceId == leftUuid) {
                isLeftShoeConnected = true
            }
            createConnectedJob()
        }

    private val onConnectedAndAuthenticationFailure: BigfootConnectionStateControllerActionResult.() -> Unit =
        {
            isCorrectScannedDeviceAndUuid {

            }
        }

    /**
     * Clears `scannedDevice` so the next in-range matching scan result is accepted.
     */
    private fun startScanning() {
        ringsAnimation?.playAnimation()
        scannedDevice = null
        scanPresenter.request(StartScanForBigfootRequest)
    }

    /**
     * Resets both headline colors to black and computes the tap prompt. It joins any connected job
     * before writing the text, then replays the connection icon.
     */
    fun createTapToConfirmJob() {
        tapToConfirmJob = uiScope.async {
            requireView().findViewById<TextView>(R.id.messaging_headline_title).setTextColor(requireView().context.getColor(R.color.text_color_black))
            requireView().findViewById<TextView>(R.id.messaging_headline_message_1).setTextColor(requireView().context.getColor(R.color.text_color_black))

            updateTapToConfirmUi().apply {
                connectedJob?.join()

                requireView().findViewById<TextView>(R.id.messaging_headline_title).text =
                    first
                requireView().findViewById<TextView>(R.id.messaging_headline_message_1).text =
                    second
            }

            connectionIcon?.playAnimation()
        }

        connectingJob?.also {
            it.invokeOnCompletion {
                tapToConfirmJob?.also { it.start() }
            }
        }
    }

    /**
     * Only for the device being paired: pauses the half-played icon and rebuilds the
     * tap-to-confirm job.
     */
    private val tapToConfirm: BigfootControllerActionResult.() -> Unit = {
        isCorrectDevice {
            connectionIcon?.pauseAnimation()
            createTapToConfirmJob()
        }
    }

    /**
     * Dismisses any timeout dialog and stops the pulsing animator and its listeners. It then
     * writes the connected text, waits 200 ms and plays the checkmark, whose end listener from
     * `setupView` advances onboarding.
     */
    fun createConnectedJob() {
        timeoutDialog?.dismiss()
        connectedJob = uiScope.async {
            pulsingAnimator?.let {
                it.pause()
                it.removeAllUpdateListeners()
            }

            updateConnectedUi()

            delay(DEFAULT_DELAY)
            checkmarkIcon?.playAnimation()
        }

        tapToConfirmJob?.also {
            it.invokeOnCompletion {
                connectedJob?.also {
                    it.start()
                }
            }
        }
    }

    /**
     * Shows the Bluetooth reset dialog only while the fragment is attached to an activity.
     */
    private val onUserInterventionRequired: (BigfootConnectionStateControllerActionResult) -> Unit =
        {
            activity?.apply { showResetError(this) }
        }

    /**
     * Paused and stripped of listeners by the connected job.
     */
    internal var pulsingAnimator: ValueAnimator? = null

    /**
     * The left prompt uses the shoe image as is (`scaleX` 1), while the right prompt mirrors it
     * (`scaleX` -1). The fade start listener sets alpha to 0 and makes the image visible, then
     * detaches itself, so the image fades in from 0 to 1 once.
     */
    private fun updateConnectShoeUi() {
        if (connectingLeft) {
            requireView().findViewById<TextView>(R.id.messaging_headline_title).text =
                getResourceString(R.string.adapt_connect_left_shoe_title)
            requireView().findViewById<TextView>(R.id.messaging_headline_message_1).text =
                getResourceString(R.string.adapt_connect_left_shoe_body)
            requireView().findViewById<ImageView>(R.id.scan_shoe).scaleX = 1f
        } else if (connectingRight) {
            requireView().findViewById<TextView>(R.id.messaging_headline_title).text =
                getResourceString(R.string.adapt_connect_right_shoe_title)
            requireView().findViewById<TextView>(R.id.messaging_headline_message_1).text =
                getResourceString(R.string.adapt_connect_right_shoe_body)
            requireView().findViewById<ImageView>(R.id.scan_shoe).scaleX = -1f
        }
        requireView().findViewById<ImageView>(R.id.scan_shoe).animate().alpha(1f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    requireView().findViewById<ImageView>(R.id.scan_shoe).alpha = 0f
                    requireView().findViewById<ImageView>(R.id.scan_shoe).scaleType =
                        ImageView.ScaleType.FIT_CENTER
                    requireView().findViewById<ImageView>(R.id.scan_shoe).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.scan_shoe).animate()
                        .setListener(null)
                }
            })
            .start()
    }

    /**
     * Returns (title, body) for the tapped foot; a null device gets the left-shoe body.
     */
    internal fun updateTapToConfirmUi(): kotlin.Pair<String, String> {
        val isRight = scannedDevice?.isRightFoot ?: false
        return Pair(
            getResourceString(R.string.adapt_tap_to_confirm_title),
            if (isRight) getResourceString(R.string.adapt_press_button_on_right_shoe_body)
            else getResourceString(R.string.adapt_press_button_on_left_shoe_body))
    }

    /**
     * When only one shoe is needed and a foot is connected, shows the finished text. Otherwise it
     * names the other shoe: after the right shoe connects, the left transition body appears, and
     * vice versa.
     */
    internal fun updateConnectedUi() {
        if (!connectingBoth && (isLeftShoeConnected || isRightShoeConnected)) {
            requireView().findViewById<TextView>(R.id.messaging_headline_title).text =
                getResourceString(R.string.adapt_onboarding_both_shoes_paired_title)
            requireView().findViewById<TextView>(R.id.messaging_headline_message_1).text =
                getResourceString(R.string.adapt_onboarding_both_shoes_paired_body)
        } else {
            val isRight = scannedDevice?.isRightFoot ?: false
            requireView().findViewById<TextView>(R.id.messaging_headline_title).text =
                getResourceString(R.string.adapt_connect_transition_title)
            requireView().findViewById<TextView>(R.id.messaging_headline_message_1).text =
                if (isRight) getResourceString(
                    R.string.adapt_connect_left_shoe_transition_body)
                else getResourceString(R.string.adapt_connect_right_shoe_transition_body)
        }
    }

    /**
     * `useLeftShoe` false selects the right shoe. The lazy job is started at once; it shows the
     * view and prompt, waits 5000 ms, then starts scanning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPairShoeActionResult(result: PairingShoeActionResult) {
        if (result is WhatShoesCanPairingActionResult) {
            connectingBoth = result.canPairBoth
            connectingLeft = result.useLeftShoe
            connectingRight = !result.useLeftShoe
            connectJob = uiScope.async(start = CoroutineStart.LAZY) {
                view?.visibility = View.VISIBLE
                updateConnectShoeUi()
                delay(START_SCAN_DELAY)
                startScanning()
            }
            connectJob?.start()
        }
    }

    internal var connectionIcon: LottieAnimationView? = null
    private var connectionAnimatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null

    /**
     * Also rerun with a null bundle after error results. It resets headline colors to black and
     * detaches each Lottie view through `removeAnimateView`, then restores the alpha of each to 1.
     */
    override fun View.setupView(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.messaging_headline_title).setTextColor(context.getColor(R.color.text_color_black))
        findViewById<TextView>(R.id.messaging_headline_message_1).setTextColor(context.getColor(R.color.text_color_black))
        findViewById<LottieAnimationView>(R.id.connection_icon).also {
            removeAnimateView(it)
        }

        findViewById<LottieAnimationView>(R.id.rings).also {
            removeAnimateView(it)
        }

        findViewById<LottieAnimationView>(R.id.check_icon).also {
            removeAnimateView(it)
        }

        findViewById<LottieAnimationView>(R.id.connection_icon).alpha = 1.0f
        findViewById<LottieAnimationView>(R.id.rings).alpha = 1.0f
        findViewById<LottieAnimationView>(R.id.check_icon).alpha = 1.0f

        connectionIcon = findViewById(R.id.connection_icon)

        // Stops the connection animation halfway through
        connectionAnimatorUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                // The listener removes itself at the halfway point, so a later `playAnimation`
                // from tap-to-confirm plays past the middle.
                val progress = animator.animatedFraction
                if (progress >= 0.5f) {
                    connectionIcon?.pauseAnimation()
                    connectionIcon?.removeUpdateListener(connectionAnimatorUpdateListener)
                }
            }
        }

        // The delay runs on `Dispatchers.Default`, and playback resumes in `uiScope` 200 ms after
        // the listener is attached.
        uiScope.launch {
            connectionIcon?.addAnimatorUpdateListener(connectionAnimatorUpdateListener)
            withContext(Dispatchers.Default) {
                delay(DEFAULT_DELAY)
            }
            connectionIcon?.playAnimation()
        }

        ringsAnimation = findViewById(R.id.rings)
        checkmarkIcon = findViewById(R.id.check_icon)
        // The end of the checkmark animation is the only path here that advances onboarding
        // forward.
        checkmarkIcon?.addAnimatorListener(object :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                nextState(OnBoardingDirection.FORWARD)
            }
        })
    }

    /**
     * Clears any old device and binds with `BIND_AUTO_CREATE` so the service is created if needed.
     * It then asks which shoe to pair and arms the 45 000 ms timeout.
     */
    @SuppressLint("WrongConstant")
    override fun started() {
        super.started()
        scannedDevice = null
        requireActivity().bindService(
            Intent(requireActivity(),
                AdaptAuthenticationService::class.java),
            authenticationConnection,
            Context.BIND_AUTO_CREATE
        )
        TrackManager.isScreenViewed(TrackManager.Screen.PAIRING)
        pairingShoePresenter.request(WhichShoeUserCanUseActionRequest)
        timeoutHandler.postDelayed(timeoutRunnable, 45000)
    }

    /**
     * Stops scanning whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        scanPresenter.request(StopScanForBigfootRequest)
        super.onPause()
    }

    /**
     * Cancels the timeout and dismisses and nulls every dialog, so the next start builds fresh
     * ones, then unbinds from the service.
     */
    override fun stopped() {
        timeoutHandler.removeCallbacks(timeoutRunnable)
        timeoutDialog?.dismiss()
        alreadyPairedDialog?.dismiss()
        resetErrorDialog?.dismiss()
        timeoutDialog = null
        alreadyPairedDialog = null
        resetErrorDialog = null
        unbindIfBound()
        super.stopped()
    }

    override fun onDestroyView() {
        kill()
        super.onDestroyView()
    }

    /**
     * Forgets the chosen device.
     */
    private fun kill() {
        scannedDevice = null
    }

    /**
     * Resets the stored onboarding to the normal flow at WELCOME before forgetting the device.
     */
    private fun hardKill() {
        with(preference) {
            setOnBoardingType(OnBoarding.Type.NORMAL)
            setOnBoardingState(OnBoarding.State.WELCOME)
        }
        kill()
    }

    /**
     * Only scanned-device results lead to a connection attempt; the other scan results are ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanResult(scanActionResult: BigfootScanActionResult) {
        when (scanActionResult) {
            is UserNeedsToTurnOnBluetoothBigfootScanActionResult -> {
            }
            is UserNeedsToEnableLocationBigfootScanActionResult -> {
            }
            is BigfootScanStartedActionResult -> {
            }
            is ScannedDeviceBigfootScanActionResult -> connectToDevice(scanActionResult.device)
            is ScanFailedBigfootScanActionResult -> {
            }
        }
    }

    /**
     * Accepts a device only when its RSSI is above -42 (for example -40 passes and -50 does not),
     * no device is chosen yet, and its foot is the wanted one or both are wanted. It then hands it
     * to the service, records it, cancels the timeout and stops the scan; later results are
     * ignored while `scannedDevice` is set.
     */
    @SuppressLint("WrongConstant")
    private fun connectToDevice(device: BigfootScannedDevice) {
        (if (device.rssi > -42 && scannedDevice == null && (device.isRightFoot && (connectingRight || connectingBoth) || !device.isRightFoot && (connectingLeft || connectingBoth))) {
            device
        } else {
            null
        })?.also {
            NikeLogger.breadCrumb("AttemptingPairDevice at rssi:${it.rssi}")
            authenticationService?.connectDevice(it)
            scannedDevice = it
            timeoutHandler.removeCallbacks(timeoutRunnable)
            scanPresenter.request(StopScanForBigfootRequest)
            uiScope.launch {
                delay(DEFAULT_DELAY)
            }
        }
    }

    /**
     * Prefers the left shoe saved in preferences with its stored auth key; otherwise a left-foot
     * scanned device with the default key. A right-foot scanned device throws, and null is
     * returned when neither exists.
     */
    override val leftDevice: () -> BigfootDevice?
        get() = {
            preference.getBigfootShoe(ShoePreference.LEFT)?.run {
                BigfootDevice(scanDesignation, id, address, authKey, 0)
            } ?: scannedDevice?.run {
                when (isRightFoot) {
                    true -> throw IllegalStateException()
                    else -> BigfootDevice(scanIdentifier, stringIdentifier, address, BigfootCoreModule.DEFAULT_KEY.getAuthKey(), 0)
                }
            }
        }

    /**
     * Mirror of `leftDevice`: the saved right shoe first, else a right-foot scanned device with
     * the default key. A left-foot device throws.
     */
    override val rightDevice: () -> BigfootDevice?
        get() = {
            preference.getBigfootShoe(ShoePreference.RIGHT)?.run {
                BigfootDevice(scanDesignation, id, address, authKey, 0)
            } ?: scannedDevice?.run {
                when (isRightFoot) {
                    true -> BigfootDevice(scanIdentifier, stringIdentifier, address, BigfootCoreModule.DEFAULT_KEY.getAuthKey(), 0)
                    else -> throw IllegalStateException()
                }
            }
        }

    /**
     * Layout inflated for this screen; it must contain the headline `TextView`s, the `scan_shoe`
     * image and the three Lottie views looked up above.
     */
    override fun viewLayout(): Int {
        return R.layout.fragment_connect_shoe
    }
}
