/*
 * Plays a short muted intro video chosen by the stored shoe type's ordinal, then routes to a next
 * screen picked from launchState. onCreate does several setup steps: it seeds a default shoe color
 * when none is stored, looks up the color presets for both sides and saves the current color as
 * the last non-off color unless it is off. It then builds the player and attaches a navigation
 * listener and a touch listener. onStart launches getNextActivity on the IO dispatcher.
 * navigateByLaunchState routes on launchState and then resets it to null; with null, or any stage
 * it does not list, it goes nowhere. Tracing calls bracket onCreate.
 */
package com.jalsalix.adapt

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings

import com.google.android.exoplayer2.ui.PlayerView
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import com.jalsalix.adapt.adk.getNordaNorColorPreset
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.adk.model.ShoeColor
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.coroutine.MainCoroutineScope

import com.jalsalix.adapt.AdaptRequirementsNotRequired as AdaptScreen
import app.logging.getNextActivity
import app.logging.Logger3
import app.logging.SplashNavigationListener
import app.logging.SplashTouchListener

import databinding.ActivitySplashScreenBinding

import app.device.firmware.ShoeHelper

import app.navigation.FirmwareUpdateDestination
import app.navigation.LoginDestination
import app.navigation.OnBoardingDestination
import app.navigation.PelsaLiaDestination

import profile.AbsFetchProfilePresenter

import ratedialog.SharedPreferencesRateDialogSettings

import events.EventUuid as ScreenSession

import adapt.settings.AppSettings
import adapt.settings.PairStore
import adapt.settings.SharedPrefsAppSettings
import adapt.settings.OnBoardingPreferenceStore as SharedPrefsPairStore

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.DataSpec

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer

@SuppressLint("CustomSplashScreen")
@Instrumented
open class SplashScreenActivity : AppCompatActivity(), AdaptScreen, TraceFieldInterface {

    /**
     * Lazy, so simpleName and sessionId, declared further down, are already set when this first
     * runs.
     */
    val analyticsLazy: Lazy<AbsFetchProfilePresenter> = lazy {
        AbsFetchProfilePresenter(ScreenSession(simpleName, sessionId))
    }

    /**
     * NONE mode skips locking, so this stays correct only while reads come from a single thread.
     */
    private val stateLazy: Lazy<PairStore> = lazy(LazyThreadSafetyMode.NONE) { SharedPrefsPairStore }

    private val viewModelLazy: Lazy<AppSettings> = lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings }

    /**
     * Added as a lifecycle observer in onCreate, and onStart launches getNextActivity in it.
     */
    private val coroutineScope = MainCoroutineScope()

    lateinit var binding: ActivitySplashScreenBinding
    lateinit var exoPlayer: SimpleExoPlayer

    /**
     * Overwritten in onCreate from the PARAM_SPLASH_SCREEN_SHOW extra, which also defaults to
     * true.
     */
    var showSplash = true
    /**
     * null means no route has been chosen. navigateByLaunchState ignores null and sets this back
     * to null after every call that is not cut short.
     */
    var launchState: ShoeDeviceStage? = null

    fun getState(): PairStore {
        return stateLazy.value
    }

    fun getViewModel(): AppSettings {
        return viewModelLazy.value
    }

    /**
     * Taken from the runtime class, so a subclass reports its own name.
     */
    private val simpleName: String = this.javaClass.simpleName
    private val sessionId = UUID.randomUUID()

    override fun _nr_setTrace(trace: Trace?) {
        // tracing is started explicitly in onCreate
    }

    // region On Activity Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("SplashScreenActivity")
        TraceMachine.enterMethod(null, "SplashScreenActivity#onCreate", null)

        super.onCreate(savedInstanceState)

        if (getViewModel().getShoeColor() == null) {
            // no color stored yet, start with a default one
            getViewModel().saveShoeColor(AdaptShoeColor.create(ShoeColor.HERO_BLUE))
        }

        // Each side's preset is looked up in turn, and the returned values are not kept here.
        val leftAdaptPreset = getViewModel().getShoeColor().leftAdaptPreset
        getNordaNorColorPreset(AdaptDeviceColor(leftAdaptPreset))

        val rightAdaptPreset = getViewModel().getShoeColor().rightAdaptPreset
        getNordaNorColorPreset(AdaptDeviceColor(rightAdaptPreset))

        val shoeColor = getViewModel().getShoeColor()
        // An off color is not saved, so the last non-off color saved before it stays stored.
        if (!shoeColor.isOff()) {
            getViewModel().saveLastNonOffShoeColor(shoeColor)
        }

        showSplash = intent.getBooleanExtra("PARAM_SPLASH_SCREEN_SHOW", true)

        // Inflated with no parent and bound by hand. A missing splash_video view fails at once,
        // with its resource name in the message.
        val view = layoutInflater.inflate(R.layout.activity_splash_screen, null, false)
        val playerView = ViewBindings.findChildViewById(view, R.id.splash_video) as PlayerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.splash_video)
            )
        // The cast holds only if the layout's root view is a FrameLayout.
        val root = view as FrameLayout
        binding = ActivitySplashScreenBinding(root, playerView)

        setContentView(root)

        //manually add in lifecycle
        lifecycle.addObserver(coroutineScope)

        val shoeType =
            getViewModel().getShoeType()

        val player = SimpleExoPlayer.Builder(this@SplashScreenActivity).build()
        exoPlayer = player
        exoPlayer.repeatMode = 0
        // Volume 0 mutes the video, and playWhenReady starts playback as soon as it is prepared.
        exoPlayer.volume = 0f
        exoPlayer.playWhenReady = true

        // The raw data source is opened only to resolve the resource URI, then closed.
        val VideoAnimation = RawResourceDataSource(this@SplashScreenActivity)

        // ordinal 3 is the Automax model, 4 and 5 are Jordan models
        val mediaItem2 =
            RawResourceDataSource.buildRawResourceUri(
                when (shoeType.ordinal) {
                    // Any ordinal other than 3, 4 or 5 falls back to the generic intro.
                    3 -> R.raw.automax_intro
                    4, 5 -> R.raw.jordan_intro
                    else -> R.raw.adapt_generic_intro
                }
            )

        VideoAnimation.open(DataSpec(mediaItem2))
        val videoUri = VideoAnimation.uri
        VideoAnimation.close()
        // With no resolved URI, no media item is set and the player is never prepared.
        if (videoUri != null) {
            player.setMediaItem(MediaItem.fromUri(videoUri))
            exoPlayer.prepare()
        }

        // Uses the same ordinal split as the video choice, so the tracked label always matches the
        // intro shown.
        TrackManager.showSplashScreen(
            when (shoeType.ordinal) {
                3 -> "Automax"
                4, 5 -> "Jordan"
                else -> "Adapt"
            }
        )

        // The listener and the touch handler below both receive this activity.
        exoPlayer.addListener(SplashNavigationListener(this@SplashScreenActivity))
        binding.playerView.player = exoPlayer
        // Keeps the playback controls off the splash view.
        binding.playerView.hideController()

        binding.playerView.setOnTouchListener(SplashTouchListener(this))

        // Clear the rate dialog's wait-for-new-session flag
        SharedPreferencesRateDialogSettings.preferences.edit().run {
            putBoolean("WAITING_FOR_NEW_SESSION_BEFORE_RATE_DIALOG", false)
            apply()
        }
        // Closes the method trace entered at the top of onCreate.
        TraceMachine.exitMethod()
    }

    override fun onStart() {
        // The start is reported before super.onStart, while onStop reports after super.onStop.
        ApplicationStateMonitor.getInstance().activityStarted()
        super.onStart()
        TrackManager.isScreenViewed(TrackManager.Screen.ANIMATEDSPLASH)
        // Runs on every start, so coming back to this screen repeats the next-screen lookup.
        coroutineScope.launch(Dispatchers.IO) { getNextActivity() }
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor
            .getInstance()
            .activityStopped()
    }

    override fun onDestroy() {
        // exoPlayer is lateinit. The check avoids an exception when onCreate ended before the
        // player was assigned.
        if (::exoPlayer.isInitialized) {
            exoPlayer.release()
        }
        super.onDestroy()
    }

    fun navigateByLaunchState() {
        // The background stage is only logged next to launchState, and routing reads launchState
        // alone.
        val bgCheckState = ShoeHelper.getStage().currentStage()
        Logger3.breadcrumb("Background Check App Launch State : $bgCheckState : $launchState")

        // When finishing, it returns before the reset, so launchState keeps its value.
        if (isFinishing) return

        when (launchState) {
            ShoeDeviceStage.LAUNCH -> {
                LoginDestination.navigate(this)
            }
            ShoeDeviceStage.HOME -> {
                PelsaLiaDestination().navigate(this)
            }
            ShoeDeviceStage.FIRST_TIME -> {
                OnBoardingDestination.navigate(this)
            }
            ShoeDeviceStage.BACKGROUND_FIRMWARE -> {
                // The background firmware route passes true for both flags.
                FirmwareUpdateDestination(true, true).navigate(this)
            }
            ShoeDeviceStage.ACTIVE_FIRMWARE -> {
                // The active firmware route first clears the retry-after-failure setting, then
                // passes false for both flags.
                getViewModel().setFirmwareUpdateRetryAfterFailure(false)
                FirmwareUpdateDestination(false, false).navigate(this)
            }
            else -> {
            }
        }
        // reset shoe launch state
        launchState = null
    }
    // endregion

    companion object {
        /** The launch state before the routing has chosen one. */
        const val INITIAL_PHASE = 0
    }
}
