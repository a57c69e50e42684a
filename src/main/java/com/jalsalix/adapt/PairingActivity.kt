/*
 * Runs the shoe pairing screen. It binds to AdaptAuthenticationService, which is told to start
 * pairing once the binding connects, and reacts on the main thread to the DeviceActionResult
 * events it subscribes to. Those events move a private PairingState through Looking, Connecting,
 * Authentication and Success, update the headline text, store detected colorway and shoe codes in
 * onboarding preferences, and raise dialogs for an already paired shoe, a Bluetooth reset or a
 * connection error. A pairing video is built in onCreate, and its listener checks the pairing
 * status whenever playback reports state 4. Both call sites of finishPairing run disconnectService
 * first, so pairing stops and the service is unbound before the screen closes.
 */
package com.jalsalix.adapt

import a.f.a.a.g1.g
import a.f.a.a.g1.r
import a.f.a.a.n0
import a.f.a.a.o
import a.f.a.a.x_2
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.logging.Logger3 as Logger
import app.adapt.common.events.AuthenticationStarted
import app.adapt.common.events.AuthenticationSucceeded
import app.adapt.common.events.BluetoothResetRequired
import app.adapt.common.events.ColorwayDetected
import app.adapt.common.events.ConnectionAttempted
import app.adapt.common.events.ConnectionStarted
import app.adapt.common.events.DeviceActionResult
import app.adapt.common.events.PairingStatus
import app.adapt.common.events.ShoeAlreadyPaired
import app.adapt.common.onboarding.OnBoardingMode
import app.adapt.common.onboarding.OnBoardingStep
import app.adapt.common.ui.base.BaseActivity
import app.adapt.common.ui.navigation.HelpScreenLauncher
import app.adapt.common.ui.navigation.PairingCompleteNavigator
import app.adapt.common.util.DialogFactory
import app.adapt.common.util.preferences.AppPreferenceHelper
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import app.adapt.common.util.preferences.DefaultAppPreferenceHelper
import app.adapt.common.util.preferences.DefaultOnBoardingPreferenceHelper
import app.adapt.common.util.shoes.ShoeCatalog
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.analytics.shoeRecognizedWhenPaired
import com.jalsalix.adapt.service.AdaptAuthenticationService
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import u.b.a.h

/**
 * Pairing screen driven by bus events and video playback; the shared state fields below are read
 * and written from both paths.
 */
class PairingActivity : BaseActivity() {

    // The views of activity_pairing, looked up by id
    private val pairing_video: PlayerView get() = findViewById(R.id.pairing_video)
    /**
     * These are custom getters, so every access repeats the findViewById lookup instead of caching
     * the view.
     */
    private val messaging_headline_title: TextView get() = findViewById(R.id.messaging_headline_title)
    private val messaging_headline_message_1: TextView get() = findViewById(R.id.messaging_headline_message_1)

    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected, disconnectService and
     * onDestroy. onResumeScreen binds again only while it is false, and disconnectService unbinds
     * only while it is true.
     */
    private var serviceBound = false
    /**
     * Built once on the first ShoeAlreadyPaired event and reused afterwards; its buttons null it
     * so the next event builds a fresh one.
     */
    private var alreadyPairedDialog: h? = null
    /**
     * Built on the first BluetoothResetRequired event and never reset to null here, so later
     * events reshow the same instance.
     */
    private var resetDialog: h? = null
    /**
     * Read when ShoeAlreadyPaired arrives: during Authentication the connection error dialog is
     * shown instead of the already-paired dialog.
     */
    private var state: PairingState = PairingState.Looking
    /**
     * Reset by startLooking and ConnectionStarted; getConfirmInstruction logs now minus this
     * value, so a reset at 1000 ms and authentication at 4500 ms logs 3500.
     */
    private var connectionStartTime: Long = 0
    /**
     * Built on first use by PreferenceHelperFactory; LazyThreadSafetyMode.NONE does no locking, so
     * the first access must not race between threads.
     */
    private val preference by lazy(LazyThreadSafetyMode.NONE, PreferenceHelperFactory)

    /**
     * Null until the binding connects, so every use is a null-checked call that does nothing
     * before then.
     */
    internal var authService: AdaptAuthenticationService? = null
    private var connectJob: Job? = null
    private var authJob: Job? = null
    private var successJob: Job? = null

    /**
     * Both counters are only set to zero, by startLooking, in this file.
     */
    private var connectAttempts = 0
    private var authAttempts = 0

    /**
     * Internal so DialogButtonHandler can clear it after dismissing, letting the next error build
     * a new dialog.
     */
    internal var connectionErrorDialog: h? = null
    /**
     * Holds the deferred playback start posted in onCreate; disconnectService removes every
     * pending callback and message on it.
     */
    private val handler = Handler()
    /**
     * Stays null until the end of onCreate, so controller calls made before that do nothing. Calls
     * that pass a Long first cast it to o and are skipped if the cast fails.
     */
    private var controller: x_2? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Assumes the binder is the service's LocalBinder; any other binder type throws
            // ClassCastException here.
            authService = (service as AdaptAuthenticationService.LocalBinder).service
            serviceBound = true
            // Pairing starts only after the service object is available, not when bindService is
            // called.
            authService?.startPairing()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Stops pairing on the old instance before dropping the reference.
            authService?.stopPairing()
            authService = null
            serviceBound = false
        }
    }

    /**
     * Runs on every resume. Binding is asynchronous, so on the first resume authService is still
     * null, the BOTH_PAIRED check fails and the else branch resets to Looking and dismisses any
     * open dialogs.
     */
    override fun onResumeScreen() {

        if (!serviceBound) {
            bindService(Intent(this, AdaptAuthenticationService::class.java),
                    serviceConnection, Context.BIND_AUTO_CREATE)
        }

        // If we're paired already
        if (authService?.pairingStatus() == PairingStatus.BOTH_PAIRED) {
            state = PairingState.Success

            // Stop the pairing service
            disconnectService()

            finishPairing()
        } else {
            startLooking()
            alreadyPairedDialog?.dismiss()
            resetDialog?.dismiss()
            connectionErrorDialog?.dismiss()
        }
    }

    /**
     * Records analytics for the multi-pair or normal flow, advances onboarding to ADAPT_SHOE in
     * NORMAL mode, opens the completion screen and closes this one.
     */
    private fun finishPairing() {
        //Track shoe pairing is complete based on normal or multi-pair flow
        if ((AppPreferenceHelper.getInstance() as DefaultAppPreferenceHelper).isMultiPairFlow()) {
            TrackManager.multipairPairingFlowFinished()
        } else {
            TrackManager.isPairingComplete()
        }

        // Move the onboarding on to the shoe step in normal mode
        getPreferenceHelper().setOnBoardingStep(OnBoardingStep.ADAPT_SHOE)
        getPreferenceHelper().setOnBoardingMode(OnBoardingMode.NORMAL)

        PairingCompleteNavigator.open(this)

        finish()
    }

    /**
     * Clears pending handler work, including the deferred playback start if it has not yet run,
     * then stops pairing and tears down the binding.
     */
    private fun disconnectService() {
        handler.removeCallbacksAndMessages(null)
        authService?.stopPairing()
        if (serviceBound) {
            try {
                // The flag is cleared before unbinding, so a second call or onDestroy will not try
                // to unbind through this branch again.
                serviceBound = false
                authService?.stopSelf()
                unbindService(serviceConnection)
            } catch (e: Throwable) {
                // The service may already be unbound
            }
        }
    }

    /**
     * Delivered on the main thread, so the UI and field updates below need no further thread
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(event: DeviceActionResult) {

        when {

            // Each side's colorway goes under its own key. The model lookup prefers the left code:
            // if only the right is known it uses the right, but once a left code is stored the
            // left wins even when a later event comes from the right.
            event is ColorwayDetected -> {
                val right = event.side.isRight()
                val colorWay = event.colorwayCode

                if(right) {
                    getPreferenceHelper().sharedPreferences().edit().putString("PREF_ON_BOARDING_RIGHT_COLORWAY_CODE",colorWay).apply()
                }
                else{
                    getPreferenceHelper().sharedPreferences().edit().putString("PREF_ON_BOARDING_LEFT_COLORWAY_CODE",colorWay).apply()
                }

                var colorWayLeft = getPreferenceHelper().sharedPreferences().getString( "PREF_ON_BOARDING_LEFT_COLORWAY_CODE" , null )
                var colorWayRight = getPreferenceHelper().sharedPreferences().getString( "PREF_ON_BOARDING_RIGHT_COLORWAY_CODE", null )
                var colorWayToUse = colorWayLeft ?: colorWayRight
                // When the colorway maps to no shoe code, nothing is written and no analytics is
                // sent.
                var name = ShoeCatalog.shoeCodeForColorway(colorWayToUse)
                Logger.log("Shoe Name Code Detected : $name")
                if(name != null) {
                    var string = ShoeCatalog.shoeForCode(name)
                    // The model may be stored as null when the code has no catalog entry; only a
                    // non-null model is tracked.
                    getPreferenceHelper().setShoeModel(string)
                    getPreferenceHelper().setShoeCode(name)
                    if(string != null) {
                        TrackManager.shoeRecognizedWhenPaired(string)
                    }

                }
            }

            // Records the start time immediately; the state change runs inside a coroutine on the
            // UI scope.
            event is ConnectionStarted -> {
                connectionStartTime = System.currentTimeMillis()
                connectJob = uiScope().launch {
                    state = PairingState.Connecting
                }
            }
            event is ConnectionAttempted -> {
                // Analytics for connection attempts are sent only while onboarding is at the
                // first-shoe step.
                if (getPreferenceHelper().onBoardingStep() == OnBoardingStep.PAIR_FIRST_SHOE)
                {
                    TrackManager.firstShoeConnectionAttempt()
                }
            }

            // Moves to Authentication, closes any open dialogs, then shows a side-specific
            // press-to-confirm message.
            event is AuthenticationStarted -> {

                state = PairingState.Authentication

                dismissDialogs()

                (controller as? o)
                        ?.a(13200L)

                val right = event.side.isRight()

                // The message depends on which side started authentication; getConfirmInstruction
                // also logs the connection time for that side.
                authJob = uiScope().launch {
                    messaging_headline_message_1.text = getConfirmInstruction(right)
                }

                // With invokeImmediately the handler runs right away if connectJob is already
                // complete, otherwise when it completes; either way the reference is dropped.
                connectJob?.invokeOnCompletion(
                        onCancelling = false,
                        invokeImmediately = true,
                        handler = { connectJob = null }
                )
            }
            // Sets Success first, so a ShoeAlreadyPaired event arriving afterwards does not take
            // the Authentication branch.
            event is AuthenticationSucceeded -> {
                state = PairingState.Success

                dismissDialogs()

                (controller as? o)
                        ?.a(16360L)

                connectionErrorDialog?.dismiss()

                // The pending confirm-message job is cancelled from a new coroutine rather than
                // inline.
                successJob = uiScope().launch {
                    authJob?.cancel()
                }

                // Drops the authJob reference once it finishes or is cancelled.
                authJob?.invokeOnCompletion(
                        onCancelling = false,
                        invokeImmediately = true,
                        handler = { authJob = null }
                )
            }
            // Passes false to the controller, reports the failure to the service, then picks a
            // dialog based on the current state.
            event is ShoeAlreadyPaired -> {
                disableController()

                authService?.onPairingFailed()

                // A shoe reported as already paired in the middle of authentication is treated as
                // a connection error.
                if (state == PairingState.Authentication) {
                    showConnectionErrorDialog()

                } else if (alreadyPairedDialog == null) {
                    // Try Again restarts looking, and Get Help opens the default help page; both
                    // buttons null the field after dismissing.
                    alreadyPairedDialog = DialogFactory.createDialog(
                            context = this,
                            title = R.string.adapt_shoe_already_paired_title,
                            message = R.string.adapt_shoe_already_paired_body,
                            negative = R.string.adapt_dismiss_button_title,
                            positive = R.string.adapt_connection_failed_cta_dialog_title,
                            onNegative = { dialog ->
                                dialog.dismiss()
                                alreadyPairedDialog = null
                                startLooking()
                            },
                            onPositive = { dialog ->
                                dialog.dismiss()
                                alreadyPairedDialog = null
                                HelpScreenLauncher(HelpScreenLauncher.defaultPage(), isExitModal = false).open(this)
                            },
                            feelEvent = DialogFactory.TrackingInfo(
                                    modal = "SHOE_ALREADY_PAIRED_DIALOG",
                                    cancel = "TRY_AGAIN",
                                    takeAction = "GET_HELP"
                            )
                    )
                    TrackManager.isShoeAlreadyPairedShown()
                } else if (!alreadyPairedDialog!!.isShowing) {
                    // The dialog already exists but is hidden, so it is reshown and tracked again.
                    TrackManager.isShoeAlreadyPairedShown()
                    // Showing a dialog on a finishing activity is skipped.
                    if (!isFinishing) {
                        alreadyPairedDialog?.show()
                    }
                }
            }
            // Like ShoeAlreadyPaired, this passes false to the controller and reports the failure
            // before any dialog appears.
            event is BluetoothResetRequired -> {
                disableController()

                authService?.onPairingFailed()

                if (resetDialog == null) {
                    // The positive button opens the system Bluetooth settings screen; the negative
                    // only dismisses.
                    resetDialog = DialogFactory.createDialog(
                            context = this,
                            title = R.string.adapt_reset_shoes_button_title,
                            message = R.string.adapt_fully_reset_settings_copy,
                            negative = R.string.adapt_dismiss_button_title,
                            positive = R.string.adapt_settings_title,
                            onNegative = { dialog ->
                                dialog.dismiss()
                            },
                            onPositive = { dialog ->
                                dialog.dismiss()
                                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                            },
                            feelEvent = DialogFactory.TrackingInfo(
                                    modal = "RESET_BLE_SETTINGS_DIALOG",
                                    cancel = "DISMISS",
                                    takeAction = "SETTINGS"
                            )
                    )
                } else {
                    // Reshows the existing dialog only when it is hidden and the activity is not
                    // finishing.
                    if (!resetDialog!!.isShowing && !isFinishing) {
                        resetDialog?.show()
                    }
                }
            }
        }
    }

    /**
     * Dismisses all three dialogs and then passes true to the controller, undoing the false set by
     * disableController.
     */
    private fun dismissDialogs() {
        alreadyPairedDialog?.dismiss()
        resetDialog?.dismiss()
        connectionErrorDialog?.dismiss()
        controller?.a(true)
    }

    private fun disableController() {
        controller?.a(false)
    }

    /**
     * Sets up the toolbar, keeps the screen on, builds the video player from the raw pairing
     * resource and registers the playback listener; the controller is assigned last.
     */
    @SuppressWarnings("MagicNumber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing)
        a(findViewById<Toolbar>(R.id.bgf_toolbar))
        window?.apply {
            // Keeps the display awake during pairing so the video and instructions stay visible.
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        w()?.let {
            it.a(resources.getString(R.string.adapt_settings_firmware_update_title))
            it.c(true)
        }

        findViewById<View>(R.id.parent_frame).background = ColorDrawable(Color.WHITE)

        pairing_video.apply {
            setShutterBackgroundColor(Color.TRANSPARENT)
        }

        val player = t.a.a.b.a_2.a(this, a.f.a.a.e1.d())

        pairing_video.setPlayer(player)
        pairing_video.c()
        player.apply {
            c(2)
            a(0)
            a(0.0f)
            a(true)
        }

        val mediaSource = r(this)
        mediaSource.a(a.f.a.a.g1.i(r.a(R.raw.adapt_pairing_flow), 0))

        /** Hands ExoPlayer the raw resource source opened above */
        val holder = PlaybackSourceHolder(mediaSource)

        // Runs only when mediaSource.f is non-null; otherwise no video source is passed to the
        // player.
        mediaSource.f?.also { uri ->

            val loadControl = a.f.a.a.g1.l()

            val extractorsFactory = a.f.a.a.y0.e()

            val videoSource = a.f.a.a.c1.r(
                    uri,
                    holder,
                    extractorsFactory,
                    loadControl,
                    null,
                    1048576,
                    null,
                    null
            )

            player.a(videoSource)
        }

        // Posted instead of called directly, so it runs on a later pass of the main loop;
        // disconnectService removes it if it has not run yet.
        handler.post { player.a(true) }


        // After one shoe pairs, the controller gets 0L, state returns to Looking and the headline
        // asks for the second shoe; once both pair, the service is torn down and the screen
        // finishes.
        val eventListener = object : n0.b {
            override fun a(playWhenReady: Boolean, playbackState: Int) {

                // 4 is the ended playback state
                if (playbackState == 4)
                    // Does nothing while the service is unbound; pairingStatus is queried again
                    // for each check.
                    authService?.let { authenticationService ->

                        if (authenticationService.pairingStatus() == PairingStatus.LEFT_PAIRED || authenticationService.pairingStatus() == PairingStatus.RIGHT_PAIRED) {
                            // One shoe is paired, so restart the video and prompt for the other shoe
                            (controller as? o)
                                    ?.a(0L)

                            state = PairingState.Looking

                            // Called only when exactly one side is paired, so the title normally
                            // shows the second-shoe instruction.
                            updateHeadline()
                        }
                        //We are done pairing
                        if (authenticationService.pairingStatus() == PairingStatus.BOTH_PAIRED) {
                            // Stop the pairing service
                            disconnectService()

                            finishPairing()
                        }
                    }
            }
        }

        player.C()
        // addIfAbsent adds the wrapped listener only if an equal one is not already in the list.
        player.c.h.addIfAbsent(o.a_2(eventListener))
        // Assigned after setup, so the calls above go to the player directly and later code
        // reaches it through controller.
        controller = player
    }

    /**
     * The unbind is wrapped because disconnectService may already have unbound; the player is
     * released after super.onDestroy.
     */
    override fun onDestroy() {
        try {
            serviceBound = false
            unbindService(serviceConnection)
        } catch (e: Throwable) {
            // The service may already be unbound
        }
        super.onDestroy()
        pairing_video.player?.release()
    }

    /**
     * Exposes the same handler that disconnectService clears.
     */
    internal fun getHandler(): Handler {
        return handler
    }

    /**
     * The title depends on the live pairing status: NONE_PAIRED gives the one-shoe instruction,
     * any other status gives the second-shoe instruction.
     */
    private fun updateHeadline() {
        authService?.let {
            messaging_headline_title.text = a.f.a.a.h1.e.d(if (it.pairingStatus() == PairingStatus.NONE_PAIRED) R.string.adapt_pairing_one_shoe_instruction else R.string.adapt_pairing_second_shoe_instructions)
            messaging_headline_message_1.text = a.f.a.a.h1.e.d(R.string.adapt_pairing_first_shoe_instructions_subtitle)
            messaging_headline_title.setTextColor(Color.BLACK)
            messaging_headline_message_1.setTextColor(Color.BLACK)
        }
    }

    /**
     * Resets the start time, state and both counters, then passes true to the controller.
     */
    private fun startLooking() {
        connectionStartTime = System.currentTimeMillis()
        state = PairingState.Looking
        connectAttempts = 0
        authAttempts = 0

        controller?.a(true)
    }

    /**
     * Logs elapsed time since connectionStartTime for the given side and returns that side's
     * confirm instruction.
     */
    private fun getConfirmInstruction(right: Boolean): String {
        return if (right) {
            Logger.logTime("Right Shoe Connection Time while Pairing", System.currentTimeMillis() - connectionStartTime)
            a.f.a.a.h1.e.d(R.string.adapt_pairing_press_right_light_to_confirm)
        } else {
            Logger.logTime("Left Shoe Connection Time while Pairing", System.currentTimeMillis() - connectionStartTime)
            a.f.a.a.h1.e.d(R.string.adapt_pairing_press_left_light_to_confirm)
        }
    }

    /**
     * Tears down the service before leaving; outside the multi-pair flow onboarding is set back to
     * WELCOME in NORMAL mode, and in multi-pair the stored step is left as is.
     */
    @Suppress("ReturnCount")
    override fun onBackPressed() {
        disconnectService()
        finish()
        super.onBackPressed()
        if (!(AppPreferenceHelper.getInstance() as DefaultAppPreferenceHelper).isMultiPairFlow()) {
            getPreferenceHelper().setOnBoardingStep(OnBoardingStep.WELCOME)
            getPreferenceHelper().setOnBoardingMode(OnBoardingMode.NORMAL)
        }
    }

    /**
     * Builds the dialog once and reshows it when hidden. A BadTokenException, thrown when the
     * window token is no longer valid, is logged instead of crashing.
     */
    private fun showConnectionErrorDialog() {

        try {
            if (connectionErrorDialog == null) {
                connectionErrorDialog = DialogFactory.createConnectionErrorDialog(
                        context = this,
                        tryAgainTapped = DialogButtonHandler(0, this),
                        getHelpTapped = DialogButtonHandler(1, this)
                )
                TrackManager.isPairingConnectionErrorShown()
            } else {
                if (connectionErrorDialog?.isShowing == false) {
                    TrackManager.isPairingConnectionErrorShown()
                    if (!isFinishing) {
                        connectionErrorDialog?.show()
                    }
                }
            }
        } catch (e: WindowManager.BadTokenException) {
            Logger.log("WindowManager.BadTokenException crash :${e.message.toString()}")
        }
    }


    /**
     * Index 0 handles Try Again; any other value handles Get Help. Both clear
     * activity.connectionErrorDialog so the next error builds a new dialog.
     */
    private class DialogButtonHandler(@SuppressWarnings("SameParameterValue") val index: Int, private val activity: PairingActivity) : (h) -> Unit {
        override fun invoke(dialog: h) {
            if (index == 0) {

                Logger.log("Pairing Connection Error - Pressed: Try Again")
                TrackManager.isConnectionErrorTryAgainButtonSelected()
                // Looking is restarted before the dialog is dismissed.
                activity.startLooking()

                // Actually dismiss the dialog
                dialog.dismiss()
                activity.connectionErrorDialog = null

            } else {

                Logger.log("Pairing Connection Error - Pressed: Get Help")
                TrackManager.isConnectionErrorGetHelpButtonSelected()

                dialog.dismiss()
                activity.connectionErrorDialog = null

                // Stops the service before opening help, without unbinding it here.
                activity.authService?.stopSelf()

                // Open the help screen
                HelpScreenLauncher(HelpScreenLauncher.defaultPage(), isExitModal = false).open(activity)
            }
        }
    }

    /**
     * Returns the same source object on every call.
     */
    private class PlaybackSourceHolder(val source: r) : g.a_2 {
        override
        fun a() = source
    }

    /**
     * Used as the lazy initializer for preference.
     */
    private object PreferenceHelperFactory : () -> BigfootOnBoardingPreferenceHelper {
        override fun invoke() = BigfootOnBoardingPreferenceHelper.getInstance()
    }

    /**
     * Casts the shared instance; it throws ClassCastException if the helper is not a
     * DefaultOnBoardingPreferenceHelper.
     */
    private fun getPreferenceHelper(): DefaultOnBoardingPreferenceHelper {
        return preference as DefaultOnBoardingPreferenceHelper
    }

    /**
     * Success is set either on AuthenticationSucceeded or when onResumeScreen finds both shoes
     * already paired.
     */
    private enum class PairingState {
        Looking, Connecting, Authentication, Success
    }
}
