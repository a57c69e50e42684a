/*
 * Runs the shoe pairing screen by binding to AdaptAuthenticationService and playing a muted
 * instruction video, moving to a different part of the video as each pairing result arrives. When
 * the service connects, the activity builds a PairingManager from a configured PairingConfig and
 * starts pairing. Results then reach onAdaptDeviceControllerActionResult on the main thread, which
 * updates pairingState, seeks the video, chains coroutine jobs, and shows or reuses error dialogs.
 * Across the lifecycle, onCreate builds the views and the player, onResume checks requirements,
 * binds and starts a polling runnable, and onStop unbinds. onCreate must finish before onResume,
 * because several methods use exoPlayer without checking that it was created.
 */
package com.jalsalix.adapt.ui

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.analytics.shoeRecognizedWhenPaired
import com.jalsalix.adapt.service.AdaptAuthenticationService
import app.syvabex.NordaNor
import app.syvabex.NordaNorPairingListener as PairingConfig
import app.syvabex.PairingManager
import app.syvabex.RequirementsCallback
import app.adapt.request.ErrorDisplayHost
import app.ui.binding.MessageHeadlineBinding
import app.ui.binding.PlayerFrameBinding
import app.device.firmware.CommonDialogs
import app.device.firmware.PairingInstructions
import app.device.firmware.ShoeHelper
import app.adapt.flow.AlreadyPairedDismissListener
import app.adapt.flow.AlreadyPairedGetHelpListener
import app.adapt.flow.ConnectedJobCoroutine
import app.adapt.flow.ConnectingJobCoroutine
import app.adapt.flow.ConnectionErrorGetHelpListener
import app.adapt.flow.ConnectionErrorReconnectListener
import app.adapt.flow.EndOfPairingCoroutine
import app.adapt.flow.JobStarter
import app.adapt.flow.PairingResetDismissListener
import app.adapt.flow.PairingResetSettingsListener
import app.adapt.flow.PendingJobStarter
import app.adapt.flow.StatePollRunnable
import app.adapt.flow.TapToConfirmJobCoroutine
import app.logging.Logger3
import app.navigation.SettingsDestination
import app.pairing2.AlreadyPairedAuthenticationResult
import app.pairing2.AuthenticationResult
import app.pairing2.BondingDialogMightBeShowing as BondingDialogMightBeShowingResult
import app.pairing2.BondingFailedAuthenticationResult
import app.pairing2.ConnectingAuthenticationResult
import app.pairing2.DeviceIdentified as DeviceIdentifiedAuthenticationResult
import app.pairing2.GoToBleSettingsAuthenticationResult
import app.pairing2.LightedUpAuthenticationResult
import app.pairing2.PairingListenerConfigurator
import app.pairing2.Searching as SearchingAuthenticationResult
import app.pairing2.SuccessAuthenticationResult
import app.nordanor.receiver.DefaultRequirementsChecker
import requirements.NordaNorRequirements
import adapt.settings.OnBoardingPreferenceStore
import adapt.settings.PairStore
import adapt.settings.SharedPrefsAppSettings
import adapt.setup.FlowType
import adapt.setup.SetupStep
import app.util.BluetoothPermissions
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Many fields are not private, so code outside the class, such as the listeners and coroutines
 * that receive this activity, can read and change them.
 */
class PairingActivity : ErrorDisplayHost() {

    /**
     * Stays null until onServiceConnected and is cleared again only in onServiceDisconnected.
     * Every use goes through a safe call, so anything that runs before binding is skipped.
     */
    var authenticationService: AdaptAuthenticationService? = null
    /**
     * Each dialog is built the first time it is needed and then kept for reuse. Within this class,
     * only connectionErrorDialog is set back to null, by its own buttons, so the next connection
     * error builds a fresh one.
     */
    private var connectionErrorDialog: AlertDialog? = null
    var alreadyPairedDialog: AlertDialog? = null
    private var resetErrorDialog: AlertDialog? = null
    private var connectionErrorBleDialog: AlertDialog? = null
    /**
     * Holds a new connecting job on each Searching result. When the shoe lights up, a JobStarter
     * is attached to run once this job completes.
     */
    private var shoeDetectedJob: Job? = null
    /**
     * Holds the tap-to-confirm job started on LightedUp. When pairing succeeds, a
     * PendingJobStarter is attached to its completion.
     */
    var pairingJob: Job? = null
    var resetJob: Job? = null
    /**
     * Always one of WAITING, LIGHTED_UP_SHOE or SUCCESS. LIGHTED_UP_SHOE makes an AlreadyPaired
     * result show the connection error dialog instead of the already-paired dialog.
     */
    var pairingState: Int = WAITING
    private val appSettings = SharedPrefsAppSettings
    /**
     * Uses no locking. It is read only in the main-thread subscriber.
     */
    private val shoeStateLazy: Lazy<PairStore> = lazy(LazyThreadSafetyMode.NONE) { OnBoardingPreferenceStore }
    /**
     * Assigned only when onCreate finds both required views; if either is missing, onCreate
     * throws.
     */
    private lateinit var binding: PlayerFrameBinding
    lateinit var itemMessagingHeadlineBinding: MessageHeadlineBinding
    /**
     * dismissDialogs and pausePlayer use the player without the isInitialized check that
     * resetPairing and onDestroy make.
     */
    private lateinit var exoPlayer: ExoPlayer
    var retryCount: Int = 0
    /**
     * Passed to stopPairing. It becomes true only when pairingStep is 4, and is set before
     * disconnectService runs.
     */
    private var stopServiceOnExit: Boolean = false
    /**
     * Set true when bindService succeeds and cleared on disconnect. It stops a second bindService and
     * a second unbindService.
     */
    private var isServiceBound: Boolean = false
    /**
     * Restored from saved state when there is any, otherwise read from the intent.
     * onSaveInstanceState writes it back so it survives recreation.
     */
    var isDeepLink = false
    /**
     * Runs the StatePollRunnable posted in onResume. disconnectService removes everything queued
     * on it, which stops the poll.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * If requirements fail for the application context, the method reports to NordaNor's listener
     * when NordaNor is started and the listener is active, then returns without binding. Otherwise
     * it binds at most once and chooses a path from pairingStep. Binding completes asynchronously,
     * so on the first call after onCreate the service is still null; the step falls back to 0 and
     * the else branch resets the pairing.
     */
    @SuppressLint("WrongConstant")
    fun checkRequirements() {
        val requirementsChecker = DefaultRequirementsChecker
        if (!(requirementsChecker.checkRequirements(applicationContext) as NordaNorRequirements).areRequirementsMet()) {
            if (NordaNor.isStarted) {
                // Checks again against NordaNor.context, so the listener can hear
                // onRequirementsMet even though the first check failed.
                val requirements = requirementsChecker.checkRequirements(NordaNor.context)
                if (NordaNor.requirementsListener.isActive()) {
                    if ((requirements as NordaNorRequirements).areRequirementsMet()) {
                        RequirementsCallback(NordaNor.requirementsListener).onRequirementsMet()
                    } else {
                        RequirementsCallback(NordaNor.requirementsListener).onRequirementsNotMet(requirements)
                    }
                }
            }
            return
        }
        if (!isServiceBound) {
            isServiceBound = bindService(
                Intent(this, AdaptAuthenticationService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
        // For example, step 4 ends the pairing and unbinds, while a null service gives 0 and leads
        // to resetPairing.
        when (authenticationService?.pairingStep ?: 0) {
            4 -> {
                pairingState = SUCCESS
                stopServiceOnExit = true
                // stopServiceOnExit is already true here, so the stopPairing call inside
                // disconnectService receives true.
                lifecycleScope.launch { EndOfPairingCoroutine(this@PairingActivity).invoke() }
                disconnectService()
            }
            else -> {
                resetPairing()
            }
        }
    }

    /**
     * Besides closing any dialogs, this also restarts playback, undoing the pausePlayer call made
     * when a dialog was opened.
     */
    private fun dismissDialogs() {
        alreadyPairedDialog?.dismiss()
        resetErrorDialog?.dismiss()
        connectionErrorDialog?.dismiss()
        connectionErrorBleDialog?.dismiss()
        exoPlayer.playWhenReady = true
    }

    fun pausePlayer() {
        exoPlayer.playWhenReady = false
    }

    /**
     * Handles one case for each pairing result type. For LightedUp and Success, it seeks the video
     * to a fixed millisecond position from the companion object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(authenticationResult: AuthenticationResult) {
        when (authenticationResult) {
            is DeviceIdentifiedAuthenticationResult -> {
                // Saves the colorway under the key for the side the identified shoe belongs to, so
                // both keys are filled once both shoes are identified.
                val isRight = authenticationResult.shoeType.isRight
                val colorwayCode = authenticationResult.styleColor
                if (isRight) {
                    PairingInstructions.store.getSharedPreferences().edit()
                        .putString("PREF_ON_BOARDING_RIGHT_COLORWAY_CODE", colorwayCode).apply()
                } else {
                    PairingInstructions.store.getSharedPreferences().edit()
                        .putString("PREF_ON_BOARDING_LEFT_COLORWAY_CODE", colorwayCode).apply()
                }
                val store = PairingInstructions.store
                // Prefers the left code and uses the right one only when the left is missing. For
                // example, left null and right "A" gives "A".
                var shoeCode = store.getSharedPreferences().getString("PREF_ON_BOARDING_LEFT_COLORWAY_CODE", null)
                val rightColorwayCode = store.getSharedPreferences().getString("PREF_ON_BOARDING_RIGHT_COLORWAY_CODE", null)
                if (shoeCode == null) {
                    shoeCode = rightColorwayCode
                }
                // fall back to the default colorway code
                if (shoeCode == "Nike EARL BB" || shoeCode == null) {
                    shoeCode = "001-AO2582-001"
                }
                Logger3.instance.logBreadcrumb("Shoe Name Code Detected : $shoeCode")
                // findShoeType may return null for an unrecognised code. Null is still stored, but
                // the analytics event is sent only for a known type.
                val shoeType = ShoeHelper.findShoeType(shoeCode)
                store.setShoeType(shoeType)
                // The colorway code, not a device address, is what gets stored as the pair
                // address.
                store.setPairAddress(shoeCode)
                if (shoeType != null) {
                    TrackManager.shoeRecognizedWhenPaired(shoeType)
                }
            }
            is SearchingAuthenticationResult -> {
                // Refreshes the same timestamp that resetPairing sets.
                PairingInstructions.lastUpdateTime = System.currentTimeMillis()
                shoeDetectedJob = lifecycleScope.launch { ConnectingJobCoroutine(this@PairingActivity).invoke() }
            }
            is ConnectingAuthenticationResult -> {
                // Counts a connection attempt only while the stored setup step is PAIR_FIRST_SHOE.
                if (shoeStateLazy.value.getPairInfo() == SetupStep.PAIR_FIRST_SHOE) {
                    TrackManager.firstShoeConnectionAttempt()
                }
            }
            is LightedUpAuthenticationResult -> {
                pairingState = LIGHTED_UP_SHOE
                dismissDialogs()
                // Jumps the video to its second part, which starts VIDEO_2ND_PART_START ms in.
                exoPlayer.seekTo(VIDEO_2ND_PART_START)
                val isRight = authenticationResult.shoeType.isRight
                pairingJob =
                    lifecycleScope.launch { TapToConfirmJobCoroutine(this@PairingActivity, isRight).invoke() }
                // If shoeDetectedJob has already finished, the handler runs at once. If the job is
                // null, nothing is attached and no JobStarter runs.
                shoeDetectedJob?.invokeOnCompletion(JobStarter(this))
            }
            is SuccessAuthenticationResult -> {
                pairingState = SUCCESS
                dismissDialogs()
                // Seeks near the end of the video. When playback reaches STATE_ENDED, the player
                // listener in onCreate handles the finish.
                exoPlayer.seekTo(ENDING)
                connectionErrorDialog?.dismiss()
                resetJob = lifecycleScope.launch { ConnectedJobCoroutine(this@PairingActivity).invoke() }
                // Follows the same chaining as LightedUp, starting the pending work when the
                // tap-to-confirm job completes.
                pairingJob?.invokeOnCompletion(PendingJobStarter(this))
            }
            is AlreadyPairedAuthenticationResult -> {
                pausePlayer()
                // A shoe that had already lit up is treated as a failed connection rather than as
                // already paired.
                if (pairingState == LIGHTED_UP_SHOE) {
                    showConnectionErrorDialog()
                } else {
                    // Reuses the existing dialog. The analytics event fires whenever the dialog is
                    // hidden, even if the activity is finishing, but the dialog is shown only when
                    // the activity is not finishing.
                    alreadyPairedDialog?.run {
                        if (!isShowing) {
                            TrackManager.isShoeAlreadyPairedShown()
                            if (!isFinishing) {
                                alreadyPairedDialog?.show()
                            }
                        }
                    } ?: kotlin.run {
                        // On first use, builds the dialog with dismiss on the left and get help on
                        // the right, then counts it as shown.
                        alreadyPairedDialog = CommonDialogs.showConnectionErrorDialog(
                            this
                            , R.string.adapt_shoe_already_paired_title
                            , messageResId = R.string.adapt_shoe_already_paired_body
                            , leftButtonResId = R.string.adapt_dismiss_button_title
                            , config = CommonDialogs.DialogConfig(
                                "SHOE_ALREADY_PAIRED_DIALOG",
                                crumbLeftButton = "TRY_AGAIN",
                                crumbRightButton = "GET_HELP",
                            ),
                            rightButtonResId = R.string.adapt_get_help_button_title,
                            leftAction = AlreadyPairedDismissListener(this),
                            rightAction = AlreadyPairedGetHelpListener(this)
                        )
                        TrackManager.isShoeAlreadyPairedShown()
                    }
                }
            }
            is GoToBleSettingsAuthenticationResult -> {
                pausePlayer()
                Logger3.instance.logDebug("ResetErrorDialog", "In GoToBleSettingsAuthenticationResult")
                // Reuses or builds the reset dialog in the same way, but sends no analytics event.
                resetErrorDialog?.run {
                    if (!isShowing && !isFinishing) {
                        resetErrorDialog?.show()
                    }
                }
                    ?: kotlin.run {
                        resetErrorDialog = CommonDialogs
                            .showConnectionErrorDialog(
                                this
                                , R.string.adapt_reset_shoes_button_title
                                , messageResId = R.string.adapt_fully_reset_settings_copy
                                , leftButtonResId = R.string.adapt_dismiss_button_title
                                , config = CommonDialogs.DialogConfig(
                                    "RESET_BLE_SETTINGS_DIALOG",
                                    crumbLeftButton = "DISMISS",
                                    crumbRightButton = "SETTINGS",
                                ),
                                rightButtonResId = R.string.adapt_settings_title,
                                leftAction = PairingResetDismissListener(this),
                                rightAction = PairingResetSettingsListener(this)
                            )
                    }
            }
            is BondingFailedAuthenticationResult -> {
                pausePlayer()
                // Unlike the already-paired case, the analytics event here fires only when the
                // dialog is actually shown again.
                connectionErrorBleDialog?.run {
                    if (!isShowing && !isFinishing) {
                        TrackManager.pairingConnectionErrorPresented()
                        connectionErrorBleDialog?.show()
                    }
                }
                    ?: kotlin.run {
                        // In this dialog, get help is the left button and reconnect is the right
                        // one.
                        connectionErrorBleDialog = CommonDialogs
                            .showConnectionErrorDialog(
                                this,
                                R.string.aos_adapt_pairing_connection_error,
                                messageResId = R.string.aos_adapt_pairing_connection_error_message,
                                disclaimerResId = R.string.aos_adapt_connection_error_disclaimer,
                                leftButtonResId = R.string.adapt_get_help_button_title,
                                config = CommonDialogs.DialogConfig(
                                    "NEW_BLE_CONNECTION_ERROR_DIALOG",
                                    crumbLeftButton = "RECONNECT",
                                    crumbRightButton = "GET_HELP",
                                ),
                                rightButtonResId = R.string.aos_adapt_connection_error_reconnect,
                                leftAction = ConnectionErrorGetHelpListener(this),
                                rightAction = ConnectionErrorReconnectListener(this)
                            )
                    }
            }
            is BondingDialogMightBeShowingResult -> {
                // Only closes dialogs and resumes the video; pairingState does not change.
                dismissDialogs()
            }
        }
    }

    /**
     * Unbinds and finishes first. Then, outside multi-pair mode, it resets the stored setup step
     * to WELCOME and the flow type to NORMAL.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        disconnectService()
        finish()
        super.onBackPressed()

        if (!PairingInstructions.preferences.isMultiPair()) {
            val store = PairingInstructions.store
            store.setPairInfo(SetupStep.WELCOME)
            store.setPairStatus(FlowType.NORMAL)
        }
    }

    /**
     * Inflates the layout by hand and looks up the two required views. It throws a
     * NullPointerException naming the missing view's resource if either is absent. On success it
     * sets up the toolbar and the player, then returns early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = layoutInflater.inflate(R.layout.activity_pairing, null, false)
        var missingId: String? = null
        val headlineFrame = androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.headline_frame) as LinearLayout?
        if (headlineFrame != null) {
            val pairingVideo = androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.pairing_video) as PlayerView?
            if (pairingVideo != null) {
                // The root of activity_pairing must be a FrameLayout; the cast throws otherwise.
                binding = PlayerFrameBinding(inflate as FrameLayout, pairingVideo, inflate)
                itemMessagingHeadlineBinding = MessageHeadlineBinding.bind(inflate)
                setContentView(this.binding.firstFrame)
                val bgfToolbar = findViewById<Toolbar>(R.id.bgf_toolbar)
                setSupportActionBar(bgfToolbar)
                // Keeps the screen on while pairing is in progress.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                val actionBar = supportActionBar
                actionBar?.title = resources.getString(R.string.adapt_pairing_title)
                actionBar?.setDisplayHomeAsUpEnabled(true)
                // When a saved bundle exists, getBoolean returns false for a missing key, so the
                // intent is never consulted in that case.
                isDeepLink = savedInstanceState?.getBoolean(EXTRA_IS_DEEP_LINK) ?: intent?.getBooleanExtra(EXTRA_IS_DEEP_LINK, false) ?: false
                binding.secondFrame.background = ColorDrawable(Color.WHITE)
                binding.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
                exoPlayer = SimpleExoPlayer.Builder(this).build()
                // Playback does not repeat, so it reaches STATE_ENDED, which the listener below
                // relies on.
                exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
                exoPlayer.volume = 0f
                exoPlayer.playWhenReady = true
                // Opens the raw resource only to get its resolved URI, then closes it. A null URI
                // leaves the player with no media item.
                val dataSource = RawResourceDataSource(this)
                dataSource.open(
                    DataSpec(
                        RawResourceDataSource.buildRawResourceUri(R.raw.adapt_pairing_flow)
                    )
                )
                val rawUri = dataSource.uri
                dataSource.close()
                rawUri?.let { uri ->
                    val mediaItem = MediaItem.fromUri(uri)
                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.prepare()
                }
                exoPlayer.addListener(object : Player.Listener {
                    // Reacts only to the end of the video, and only once the service is bound.
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_ENDED) {
                            authenticationService?.let { authenticationService ->
                                when (authenticationService.pairingStep) {
                                    // At steps 2 and 3, the video loops back to the start, the
                                    // state returns to WAITING and the headline instructions are
                                    // updated for that step.
                                    2, 3 -> {
                                        exoPlayer.seekTo(FIRST_PART_START)
                                        pairingState = WAITING
                                        PairingInstructions.applyInstructions(
                                            authenticationService.pairingStep,
                                            itemMessagingHeadlineBinding.headline,
                                            itemMessagingHeadlineBinding.headline2
                                        )
                                    }
                                }
                                // Step 4 ends pairing in the same way as checkRequirements. Any
                                // other step leaves the video stopped at its end.
                                when (authenticationService.pairingStep) {
                                    4 -> {
                                        stopServiceOnExit = true
                                        lifecycleScope.launch { EndOfPairingCoroutine(this@PairingActivity).invoke() }
                                        disconnectService()
                                    }
                                }
                            }
                        }
                    }
                })
                binding.playerView.player = exoPlayer
                // Hides the player controls so the video plays without them.
                binding.playerView.hideController()
                return
            }
            // missingId names whichever required view was not found, and is used in the exception
            // below.
            missingId = inflate.resources.getResourceName(R.id.pairing_video)
        } else {
            missingId = inflate.resources.getResourceName(R.id.headline_frame)
        }
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

    /**
     * The poll runnable is posted even when checkRequirements returned early without binding.
     */
    override fun onResume() {
        super.onResume()
        checkRequirements()
        mainHandler.post(StatePollRunnable(this, exoPlayer))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_IS_DEEP_LINK, isDeepLink)
    }

    /**
     * Unbinding here means every onResume after onStop binds again, because disconnectService
     * clears isServiceBound.
     */
    override fun onStop() {
        super.onStop()
        disconnectService()
    }

    /**
     * onCreate can throw before the player is built, so the release is guarded.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
    }

    /**
     * Returns the screen to WAITING, clears retryCount, hides every dialog and resumes the video.
     * The dialogs are dismissed, not nulled, so they are reused later. The player check matters
     * because checkRequirements can call this method.
     */
    fun resetPairing() {
        PairingInstructions.lastUpdateTime = System.currentTimeMillis()
        pairingState = WAITING
        retryCount = 0
        alreadyPairedDialog?.dismiss()
        resetErrorDialog?.dismiss()
        connectionErrorBleDialog?.dismiss()
        connectionErrorDialog?.dismiss()
        if (::exoPlayer.isInitialized) {
            exoPlayer.playWhenReady = true
        }
    }

    /**
     * Catches BadTokenException, which WindowManager throws when a dialog is shown for a window
     * that is no longer valid. The failure is only logged.
     */
    fun showConnectionErrorDialog() {
        try {
            connectionErrorDialog?.run {
                if (!isShowing) {
                    TrackManager.isPairingConnectionErrorShown()
                    if (!isFinishing) {
                        connectionErrorDialog?.show()
                    }
                }
            }
                ?: kotlin.run {
                    connectionErrorDialog = CommonDialogs.showConnectionErrorDialog(
                        this
                        , titleResId = R.string.adapt_connection_failed_title
                        , messageResId = R.string.adapt_connection_failed_description
                        , leftButtonResId = R.string.adapt_try_again_button_title
                        , config = CommonDialogs.DialogConfig(
                            "CONNECTION_ERROR_DIALOG",
                            crumbLeftButton = "TRY_AGAIN",
                            crumbRightButton = "GET_HELP",
                        ),
                        rightButtonResId = R.string.adapt_get_help_button_title,
                        leftAction =
                        { mDialog ->
                            Logger3.instance.logBreadcrumb("Pairing Connection Error - Pressed: Try Again")
                            TrackManager.isConnectionErrorTryAgainButtonSelected()
                            resetPairing()
                            mDialog.dismiss()
                            connectionErrorDialog = null
                        }
                        ,
                        rightAction =
                        { mDialog ->
                            Logger3.instance.logBreadcrumb("Pairing Connection Error - Pressed: Get Help")
                            TrackManager.isConnectionErrorGetHelpButtonSelected()
                            mDialog.dismiss()
                            connectionErrorDialog = null
                            authenticationService?.stopSelf()
                            SettingsDestination(SettingsDestination.SETTINGS_KEYS.getSupportPrefKey(), false).navigate(this)
                        }
                    )
                    // Counts the dialog as shown right after it is built for the first time.
                    TrackManager.isPairingConnectionErrorShown()
                }
        } catch (e: WindowManager.BadTokenException) {
            Logger3.instance.logBreadcrumb("WindowManager.BadTokenException crash :${e.message.toString()}")
        }
    }

    /**
     * Clears the handler queue, stops pairing with the current exit flag, and unbinds only if
     * bound. The flag is cleared before unbindService, so a throw during unbinding cannot lead to
     * a second attempt. authenticationService keeps its reference afterwards, because Android does
     * not call onServiceDisconnected for an unbind.
     */
    private fun disconnectService() {
        mainHandler.removeCallbacksAndMessages(null)
        authenticationService?.stopPairing(stopServiceOnExit)
        if (isServiceBound) {
            try {
                isServiceBound = false
                authenticationService?.stopSelf()
                unbindService(serviceConnection)
            } catch (e: Throwable) {
                // the service may already be unbound
            }
        }
    }

    /**
     * On connect, casts the binder to AuthBinder and marks the service as bound. It then fills a
     * PairingConfig through PairingListenerConfigurator and gives the service a new PairingManager
     * built from it before starting pairing.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            authenticationService = (service as AdaptAuthenticationService.AuthBinder).authenticationService
            isServiceBound = true
            authenticationService?.let { boundService ->
                val config = PairingConfig()
                PairingListenerConfigurator(boundService).invoke(config)
                boundService.pairing = PairingManager(config)
                // Android 12 or later uses startPairingRetry; older versions use startPairing.
                if (BluetoothPermissions.isAndroid12OrLater()) {
                    boundService.pairing.startPairingRetry()
                } else {
                    boundService.pairing.startPairing()
                }
                Logger3.instance.logBreadcrumb("Pairing - Started Pairing")
            }
        }

        // Android calls this only when the service's process is lost. It stops pairing and clears
        // the reference and the bound flag.
        override fun onServiceDisconnected(name: ComponentName) {
            authenticationService?.stopPairing(stopServiceOnExit)
            authenticationService = null
            isServiceBound = false
        }
    }

    companion object {

        /**
         * Values for pairingState. SUCCESS is set both on a success result and when
         * checkRequirements finds step 4.
         */
        private const val WAITING = 1
        private const val LIGHTED_UP_SHOE = 2
        private const val SUCCESS = 3
        /**
         * Video positions in milliseconds, used with seekTo.
         */
        private const val FIRST_PART_START = 0L
        private const val VIDEO_2ND_PART_START = 13200L
        private const val ENDING = 16360L
        /**
         * Key used in both the intent extra and the saved instance state.
         */
        private const val EXTRA_IS_DEEP_LINK = "extra_is_deep_link"
    }
}
