/*
 * Runs a guided tutorial for the double-tap unlace gesture on a pair of connected shoes. An
 * integer state field drives it, and updateViews turns that state into text, visibility and button
 * labels. Dismissing or collapsing the bottom sheet runs onBottomSheetDismissed, which prepares
 * both shoes, starts the muted video and arms a 15-second timeout. Gesture notifications from each
 * shoe then move the state through first-shoe and both-shoes success, with a shaded overlay and a
 * Lottie animation in between, while button taps step between learn and tips screens and each move
 * is reported through TrackManager. onPause puts back the shoes' gesture config and foot presence
 * setting, and the double-tap choice survives recreation in previousDoubleTapState.
 */
package com.jalsalix.adapt.ui.gestures

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.BackgroundOrSuccessRunnable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.PlayerView
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GestureStatsNotificationResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.SetGestureConfigResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.AdaptGestureAction
import com.jalsalix.adapt.adk.model.AdaptGestureClassification
import com.jalsalix.adapt.adk.model.AdaptGestureConfiguration
import com.jalsalix.adapt.adk.model.AdaptGestureConfigurationResponse
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.BottomSheet

import app.adapt.kit.handleCriticalBattery
import app.adapt.kit.handleUnknownGestureConfig
import app.adapt.kit.observePlaybackPosition
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.MoveToRequest
import app.adapt.request.RefreshRequest
import app.adapt.request.SetFootPresenceSensorRequest
import app.adapt.request.SetGestureConfigRequest
import app.ui.binding.MessagingScreenBinding
import app.ui.binding.TextPairBinding
import app.ui.binding.TripleTextBinding
import app.dispatch.HideRunnable
import app.dispatch.QueueRunnable
import locator.requesterFactory as nordaNor
import resources.StringResources.getString as resString
import zendezo.ZendeZoUtils
import connecting.ConnectionStateHandler as AdaptDeviceConnectionErrorDisplay
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import events.CancelTask
import transitions.TimerRunnable
import ui.AlertDialogHolder
import ui2.UiTask

import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.DataSpec

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own click listener for the single tutorial button and as AlertDialogHolder through
 * the dialog and pendingDialog fields; device and connection results arrive as EventBus events on
 * the main thread.
 */
class GesturesTutorialActivity : ErrorDisplayActivity(), View.OnClickListener, AlertDialogHolder {

    companion object {
        private const val EXTRA_GESTURE_TUTORIAL_ACCESSED_FROM_INTRO = "extra_gesture_tutorial_accessed_from_intro"
        private const val PREVIOUS_GESTURE_DOUBLE_TAP_STATE = "PREVIOUS_GESTURE_DOUBLE_TAP_STATE"

        /**
         * Screen states. The numbers are only tested for equality, never ordered, so each must
         * stay distinct. The first-shoe success state leads to the second-shoe screens, and the
         * both-shoes success state ends the flow with RESULT_OK.
         */
        private const val STATE_FIRST_SHOE = 1
        private const val STATE_FIRST_SHOE_TIPS = 2
        private const val STATE_SECOND_SHOE_TIPS = 3
        private const val STATE_FAILURE = 4
        private const val STATE_FIRST_SHOE_SUCCESS = 5
        private const val STATE_SECOND_SHOE = 6
        private const val STATE_BOTH_SHOES_SUCCESS = 7

        /**
         * Delay in milliseconds, 15 s, between setTimeoutEnabled(true) and timeoutRunnable running
         * on handler.
         */
        private const val SHOW_TIMEOUT_DURATION = 15_000L
    }

    lateinit var binding: MessagingScreenBinding
    lateinit var bindingDesc: TextPairBinding
    lateinit var bindingTips: TripleTextBinding
    /**
     * Assigned in onCreate and used by every device request, so every lifecycle and event callback
     * assumes onCreate has already run.
     */
    lateinit var deviceController: IDeviceController
    lateinit var requester: IAdaptRequester
    lateinit var exoPlayer: SimpleExoPlayer

    override var dialog: AlertDialog? = null
    override var pendingDialog: AlertDialog? = null

    /**
     * Current screen; updateViews reads it, and only onClick, showDoneScreen and
     * updateOnShoeResult assign it.
     */
    var state = STATE_FIRST_SHOE
    val handler = Handler(Looper.getMainLooper())
    /**
     * Used only for tracking and never reset, so it keeps counting across both shoes.
     */
    var failureCount = 0
    /**
     * Set by onBottomSheetDismissed and never cleared. Once true, a reconnect re-sends tutorial
     * setup instead of posting to the sheet, and the ready-state listener lets the video play.
     */
    var sheetShown = false
    /**
     * Per-shoe flags set by double-tap unlace notifications. Both true means the tutorial is
     * complete, and either one true switches the video loop to its second range.
     */
    var leftDone = false
    var rightDone = false
    var accessedFromIntro = false
    /**
     * Stops timeoutRunnable from being posted twice; in this class only setTimeoutEnabled(false)
     * clears it.
     */
    var timerScheduled = false
    /**
     * Double-tap setting that onPause restores: true restores DoubleTapUnlace, and false restores
     * Off. It defaults to true when neither a saved bundle nor the intent supplies it.
     */
    var previousDoubleTapState = true

    /**
     * Connection problems are shown both as a dialog and through a handler bound to the
     * gesture_tutorial_parent container.
     */
    override val errorDisplays: List<AdaptDeviceConnectionErrorDisplay> = arrayListOf(
            ConnectionErrorDialog(this),
            ConnectingFragmentHandler(R.id.gesture_tutorial_parent, this))

    /**
     * Both show and a collapse to STATE_COLLAPSED run onBottomSheetDismissed, so tutorial setup
     * can run more than once. Repeats re-send the same requests, and the timeout guard keeps at
     * most one pending timeout.
     */
    val bottomSheetListener = object : BottomSheet.BottomSheetStateManager {
        override fun show(ctx: Context, bottomSheet: BottomSheet) {
            onBottomSheetDismissed(this@GesturesTutorialActivity)
        }

        override fun dismiss() {}

        override fun onStateChanged(newState: Int, stateContainer: ConstraintLayout, ctx: Context) {
            // The collapsed state is the only one that starts tutorial setup here; every other
            // value is ignored.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                onBottomSheetDismissed(this@GesturesTutorialActivity)
            }
        }

        override fun onSheetAttached(bottomSheet: BottomSheet) {
        }
    }

    /**
     * Attached in showShadedBackground. When the success animation ends, it fades the overlay
     * frame out over 250 ms, and only in the first-shoe success state does it go on to
     * showDoneScreen.
     */
    val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            binding.frame.animate().alpha(0f).setDuration(250).withEndAction(
                    HideRunnable(this@GesturesTutorialActivity, 5)
            ).start()
            if (state != STATE_FIRST_SHOE_SUCCESS) return
            showDoneScreen()
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * setTimeoutEnabled posts this one instance on handler, and it must stay the same instance so
     * that removeCallbacks can cancel it.
     */
    val timeoutRunnable = QueueRunnable(this, 4)

    /**
     * Both calls in this class pass the activity itself. Example: left tightness 12 and right 8
     * fails the both-above-10 test, so MoveToRequest(20, 1) goes to both shoes before the
     * sheet-start event is tracked, while 12 and 15 skip the move. Setup then plays the video,
     * arms the timeout and sends a default gesture config request, whose result arrives in
     * onAdaptDeviceControllerActionResult.
     */
    fun onBottomSheetDismissed(activity: GesturesTutorialActivity) {
        activity.sheetShown = true
        if (InMemoryCache.leftDevice.lastKnownRelativeTightness > 10 &&
                InMemoryCache.rightDevice.lastKnownRelativeTightness > 10) {
            TrackManager.gestureActionsSheetOneStart()
        } else {
            activity.deviceController.requestTo(Shoe.BOTH, MoveToRequest(20, 1))
            TrackManager.gestureActionsSheetOneStart()
        }
        // Foot presence sensing is turned off for the tutorial; onPause turns it back on or off
        // according to ZendeZoUtils.
        activity.deviceController.requestTo(Shoe.BOTH, SetFootPresenceSensorRequest(false))
        activity.setPlayerPlaying(true)
        activity.setTimeoutEnabled(true)
        activity.deviceController.requestTo(Shoe.BOTH, SetGestureConfigRequest())
    }

    /**
     * Results for which block(eventUuid) is true are dropped before the superclass sees them. For
     * a paired and authenticated result with a non-null device, the controller subscribes to that
     * device and refreshes that shoe. If the sheet was already shown, tutorial setup is re-sent to
     * both shoes; otherwise UiTask is posted to run later on the bottom sheet's queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        if (result.block(eventUuid)) {
            return
        }
        super.onAdaptDeviceConnectionActionResult(result)

        if (result is ConnectedAndAuthenticatedToPair && result.device != null) {
            deviceController.subscribe(result.device)
            deviceController.requestTo(result.shoe, RefreshRequest)

            if (sheetShown) {
                deviceController.requestTo(Shoe.BOTH, SetGestureConfigRequest())
                deviceController.requestTo(Shoe.BOTH, SetFootPresenceSensorRequest(false))
                return
            }
            binding.bottomSheet.post(UiTask(this@GesturesTutorialActivity, 2))
        }
    }

    /**
     * Only notifications whose action is ACTION_UNLACE and whose classification is
     * CLASSIFICATION_DOUBLETAP count, compared by identity; other gestures are ignored. Example:
     * left reports first, so leftDone becomes true and updateOnShoeResult(true, false) shows
     * first-shoe success. A later right report gives (true, true) and both-shoes success, while a
     * repeat from the left alone calls (true, false) again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(eventUuid)) {
            return
        } else if (result is GestureStatsNotificationResult) {
            val notification = result.gestureNotification.gestureConfiguration
            if (notification.action === AdaptGestureAction.ACTION_UNLACE &&
                    notification.classification === AdaptGestureClassification.CLASSIFICATION_DOUBLETAP) {
                if (result.shoe.isLeft) {
                    leftDone = true
                } else {
                    rightDone = true
                }
                updateOnShoeResult(true, leftDone && rightDone)
            }
        } else if (result is SetGestureConfigResult) {
            when (result.gestureConfigurationResponse) {
                AdaptGestureConfigurationResponse.CONFIG_SET -> {
                    binding.bottomSheet.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
                AdaptGestureConfigurationResponse.CRITICAL_BATTERY -> {
                    handleCriticalBattery(this, this, accessedFromIntro)
                }
                AdaptGestureConfigurationResponse.UNKNOWN -> {
                    handleUnknownGestureConfig(this, this, accessedFromIntro)
                }
                else -> {}
            }
        }
    }

    /**
     * Back first collapses an expanded sheet. In the both-shoes success state it finishes with
     * RESULT_OK, as the done button does. Otherwise the superclass handles back, the exit screen
     * for the current state is tracked, and finish is called.
     */
    override fun onBackPressed() {
        if (binding.bottomSheet.collapseIfExpanded()) {
            return
        } else if (state == STATE_BOTH_SHOES_SUCCESS) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }

        super.onBackPressed()

        // Every state constant has a label here, so the else branch throws only for a value
        // outside 1 to 7.
        TrackManager.gestureTutorialExited(screenExitedFrom = when (state) {
            STATE_FIRST_SHOE -> "Learn"
            STATE_FIRST_SHOE_TIPS, STATE_SECOND_SHOE_TIPS -> "Tips"
            STATE_FAILURE -> "Failure"
            STATE_FIRST_SHOE_SUCCESS, STATE_SECOND_SHOE -> "Repeat On Other Shoe"
            STATE_BOTH_SHOES_SUCCESS -> "Both Gesture Done"
            else -> throw NoWhenBranchMatchedException()
        })
        finish()
    }

    /**
     * The view is dereferenced with !!, so a null view throws before any state change.
     */
    override fun onClick(view: View?) {
        if (view!!.id == R.id.btn_gesture_tutorial) {
            val previousState = state
            if (state == STATE_FIRST_SHOE_SUCCESS) {
                showDoneScreen()
                // Listeners are removed before the cancel, so animatorListener cannot react to
                // this cancel and run showDoneScreen a second time.
                binding.animationView.removeAllAnimatorListeners()
                binding.animationView.cancelAnimation()
                binding.frame.animate().alpha(0f).setDuration(250).withEndAction(
                        CancelTask(this, 2)).start()
            } else if (state == STATE_BOTH_SHOES_SUCCESS) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // Learn and tips screens swap on each tap: STATE_FIRST_SHOE with
            // STATE_FIRST_SHOE_TIPS, and STATE_SECOND_SHOE with STATE_SECOND_SHOE_TIPS.
            // STATE_FAILURE and STATE_BOTH_SHOES_SUCCESS stay put. From STATE_FIRST_SHOE_SUCCESS,
            // showDoneScreen has already set STATE_SECOND_SHOE, so this when moves on to
            // STATE_SECOND_SHOE_TIPS, while tracking still uses previousState.
            state = when (state) {
                STATE_FIRST_SHOE -> STATE_FIRST_SHOE_TIPS
                STATE_FIRST_SHOE_TIPS -> STATE_FIRST_SHOE
                STATE_SECOND_SHOE_TIPS, STATE_FIRST_SHOE_SUCCESS -> STATE_SECOND_SHOE
                STATE_SECOND_SHOE -> STATE_SECOND_SHOE_TIPS
                else -> state
            }
            updateViews()
            // Tracking is keyed on the state before the move, e.g. tapping on STATE_FIRST_SHOE
            // logs the more-tips events with "Learn".
            when (previousState) {
                STATE_FIRST_SHOE -> {
                    TrackManager.gestureMoreTips(screenFrom = "Learn")
                    TrackManager.gestureTipScreen()
                }
                STATE_FIRST_SHOE_TIPS -> {
                    TrackManager.gestureTipContinueSelected()
                }
                STATE_SECOND_SHOE_TIPS -> {
                    TrackManager.gestureTipContinueSelected()
                }
                STATE_FIRST_SHOE_SUCCESS -> {
                    TrackManager.gestureTutorialRepeatSecondShoe()
                }
                STATE_SECOND_SHOE -> {
                    TrackManager.gestureMoreTips(screenFrom = "Heel Tap Unlace")
                    TrackManager.gestureTipScreen()
                }
                STATE_BOTH_SHOES_SUCCESS -> {
                    TrackManager.gestureTutorialDoneSelected()
                }
            }
        }
    }

    /**
     * Builds the view binding by hand. Each required child is looked up, and a missing one throws
     * NullPointerException carrying its resource name. Some lookups keep no result and serve only
     * to check that the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_gestures_tutorial, null, false)

        // A required view that is absent fails the binding with its resource name
        fun missingView(root: View, id: Int) =
                NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val bottomSheet = ViewBindings.findChildViewById<BottomSheet>(view, R.id.activity_gesture_tutorial_bottom_sheet)
                ?: throw missingView(view, R.id.activity_gesture_tutorial_bottom_sheet)
        val button = ViewBindings.findChildViewById<Button>(view, R.id.btn_gesture_tutorial)
                ?: throw missingView(view, R.id.btn_gesture_tutorial)
        val animationView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.gesture_success_lottie)
                ?: throw missingView(view, R.id.gesture_success_lottie)
        val animationContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.gesture_success_lottie_container)
                ?: throw missingView(view, R.id.gesture_success_lottie_container)
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.gesture_tutorial_content)
                ?: throw missingView(view, R.id.gesture_tutorial_content)
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.gesture_tutorial_parent)
                ?: throw missingView(view, R.id.gesture_tutorial_parent)
        val playerView = ViewBindings.findChildViewById<PlayerView>(view, R.id.gesture_video)
                ?: throw missingView(view, R.id.gesture_video)
        ViewBindings.findChildViewById<Guideline>(view, R.id.half_vertical_guideline)
                ?: throw missingView(view, R.id.half_vertical_guideline)
        val descView = ViewBindings.findChildViewById<View>(view, R.id.item_gesture_tutorial_desc_include)
                ?: throw missingView(view, R.id.item_gesture_tutorial_desc_include)
        val descHeading = ViewBindings.findChildViewById<TextView>(descView, R.id.desc_heading)
                ?: throw missingView(descView, R.id.desc_heading)
        val descSubCopy = ViewBindings.findChildViewById<TextView>(descView, R.id.desc_sub_copy)
                ?: throw missingView(descView, R.id.desc_sub_copy)
        // The include roots are cast directly, so an include whose root is not a LinearLayout
        // fails with ClassCastException.
        val descLayout = descView as LinearLayout
        val descBinding = TextPairBinding(descHeading, descSubCopy, descLayout)
        val tipsView = ViewBindings.findChildViewById<View>(view, R.id.item_gesture_tutorial_tips_include)
                ?: throw missingView(view, R.id.item_gesture_tutorial_tips_include)
        val tipsLayout = tipsView as LinearLayout
        val tip1 = ViewBindings.findChildViewById<TextView>(tipsView, R.id.tip1)
                ?: throw missingView(tipsView, R.id.tip1)
        val tip2 = ViewBindings.findChildViewById<TextView>(tipsView, R.id.tip2)
                ?: throw missingView(tipsView, R.id.tip2)
        ViewBindings.findChildViewById<TextView>(tipsView, R.id.tip3)
                ?: throw missingView(tipsView, R.id.tip3)
        ViewBindings.findChildViewById<TextView>(tipsView, R.id.tip_bullet_one_dot)
                ?: throw missingView(tipsView, R.id.tip_bullet_one_dot)
        ViewBindings.findChildViewById<TextView>(tipsView, R.id.tip_bullet_three_dot)
                ?: throw missingView(tipsView, R.id.tip_bullet_three_dot)
        ViewBindings.findChildViewById<TextView>(tipsView, R.id.tip_bullet_two_dot)
                ?: throw missingView(tipsView, R.id.tip_bullet_two_dot)
        val tipsHeading = ViewBindings.findChildViewById<TextView>(tipsView, R.id.tips_heading)
                ?: throw missingView(tipsView, R.id.tips_heading)
        val tipsBinding = TripleTextBinding(tipsLayout, tip1, tip2, tipsHeading)
        val shadedBackground = ViewBindings.findChildViewById<View>(view, R.id.shaded_background)
                ?: throw missingView(view, R.id.shaded_background)
        val videoFadeHelper = ViewBindings.findChildViewById<FrameLayout>(view, R.id.video_fade_helper)
                ?: throw missingView(view, R.id.video_fade_helper)
        val root = view as CoordinatorLayout
        binding = MessagingScreenBinding(root, bottomSheet, button, animationView, animationContainer,
                playerView, descBinding, tipsBinding, shadedBackground, videoFadeHelper)

        setContentView(root)

        bindingDesc = binding.itemGestureTutorialDescInclude
        bindingTips = binding.itemGestureTutorialTipsInclude
        // A missing intent or extra counts as not opened from the intro; the flag is passed on to
        // the battery and unknown-config handlers.
        accessedFromIntro =
                intent != null && intent.getBooleanExtra(EXTRA_GESTURE_TUTORIAL_ACCESSED_FROM_INTRO, false)

        // Requester and controller are both created with eventUuid, the same id the result
        // handlers pass to block.
        requester = nordaNor().createRequester(this, eventUuid)
        deviceController = nordaNor().createDeviceController(this, eventUuid)
        // A restored bundle takes priority over the intent extra, so the value written in
        // onSaveInstanceState survives recreation.
        previousDoubleTapState =
                savedInstanceState?.getBoolean(PREVIOUS_GESTURE_DOUBLE_TAP_STATE)
                        ?: intent.getBooleanExtra(PREVIOUS_GESTURE_DOUBLE_TAP_STATE, true)
        TrackManager.gestureLearnPrompt()

        // Views are drawn for STATE_FIRST_SHOE before the player exists.
        updateViews()

        val player = SimpleExoPlayer.Builder(this).build()
        exoPlayer = player
        // Muted and single-pass: looping comes from the position observer, not the repeat mode.
        // playWhenReady starts as true, but while in STATE_FIRST_SHOE the ready-state listener
        // below replaces it with sheetShown.
        exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
        exoPlayer.volume = 0f
        exoPlayer.playWhenReady = true

        //Initialise and prepare content to play
        val dataSource = RawResourceDataSource(this)
        // The raw resource is opened only to resolve its uri and is then closed; playback reads
        // the media through MediaItem.
        dataSource.open(DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.gesture_tutorial)))
        val uri: Uri? = dataSource.uri
        dataSource.close()
        // With no uri, no source is set and prepare() is never called.
        if (uri != null) {
            val videoSource = MediaItem.fromUri(uri)
            player.setMediaItem(videoSource)
            exoPlayer.prepare()
        }

        observePlaybackPosition(player) {
            // Before either shoe reports, a position above 5850 ms seeks to 0. After one has
            // reported, positions above 12250 ms seek to 6100 and playing is requested again, so the
            // two ranges repeat separately.
            if (!leftDone && !rightDone) {
                if (player.currentPosition > 5850L) {
                    player.seekTo(0L)
                }
            } else if (player.currentPosition > 12250L) {
                player.seekTo(6100L)
                setPlayerPlaying(true)
            }
        }

        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // The ready playback state in the first state asks to play only once the sheet has
                // been shown, so the video waits for the sheet.
                if (state == STATE_FIRST_SHOE && playbackState == Player.STATE_READY) {
                    setPlayerPlaying(sheetShown)
                }
            }
        })

        // hideController hides the player's controls, and the tutorial button is the only click
        // listener set here.
        binding.playerView.setPlayer(exoPlayer)
        binding.playerView.hideController()
        binding.button.setOnClickListener(this)
    }

    /**
     * Playback is stopped and the player released before the superclass teardown, so exoPlayer
     * must not be used after this.
     */
    override fun onDestroy() {
        exoPlayer.playWhenReady = false
        exoPlayer.stop()
        exoPlayer.release()
        super.onDestroy()
    }

    /**
     * Leaving the screen undoes tutorial setup on both shoes. The gesture list holds exactly one
     * entry, DoubleTapUnlace when previousDoubleTapState is true and Off otherwise, and foot
     * presence follows ZendeZoUtils. The video is paused and the timeout cancelled first, so
     * neither runs while paused.
     */
    override fun onPause() {
        setPlayerPlaying(false)
        setTimeoutEnabled(false)
        val list = ArrayList<AdaptGestureConfiguration>()
        if (previousDoubleTapState) {
            list.add(AdaptGestureConfiguration.DoubleTapUnlace)
        } else {
            list.add(AdaptGestureConfiguration.Off)
        }
        deviceController.requestTo(Shoe.BOTH, SetGestureConfigRequest(list))
        deviceController.requestTo(Shoe.BOTH, SetFootPresenceSensorRequest(
                ZendeZoUtils.isZendeZoEnabled()))
        super.onPause()
    }

    /**
     * Resumes play whatever sheetShown is; onStart does the same and also redraws the views for
     * the current state.
     */
    override fun onResume() {
        super.onResume()
        setPlayerPlaying(true)
    }

    /**
     * Stores the double-tap choice so that onCreate reads it back ahead of the intent extra.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(PREVIOUS_GESTURE_DOUBLE_TAP_STATE, previousDoubleTapState)
    }

    override fun onStart() {
        super.onStart()
        setPlayerPlaying(true)
        updateViews()
    }

    /**
     * Cancels the timeout and pauses the video. onStart resumes play but does not re-arm the
     * timeout; only onBottomSheetDismissed and first-shoe success do that.
     */
    override fun onStop() {
        setTimeoutEnabled(false)
        setPlayerPlaying(false)
        super.onStop()
    }

    /**
     * Pauses the video, makes the animation and frame transparent, shows the frame and attaches
     * animatorListener, then fades the frame to 0.7 alpha over 250 ms. Because the listener is
     * added here, the next end of the Lottie animation fades the frame back out.
     */
    fun showShadedBackground() {
        setPlayerPlaying(false)
        binding.animationView.alpha = 0f
        binding.frame.alpha = 0f
        binding.frame.visibility = View.VISIBLE
        binding.animationView.addAnimatorListener(animatorListener)
        binding.frame.animate().alpha(0.7f).setDuration(250).withEndAction(
                BackgroundOrSuccessRunnable(this, 6)).start()
    }

    /**
     * Maps state to the screen with no other inputs, so it can be called any number of times.
     * Example: STATE_FAILURE shows the tips block with the error heading and both tips and hides
     * the description and the button. STATE_FIRST_SHOE and STATE_SECOND_SHOE both give the button
     * the more-tips title.
     */
    fun updateViews() {
        bindingDesc.root.visibility = when (state) {
            STATE_FIRST_SHOE, STATE_FIRST_SHOE_SUCCESS, STATE_SECOND_SHOE, STATE_BOTH_SHOES_SUCCESS -> View.VISIBLE
            else -> View.GONE
        }
        bindingTips.root.visibility = when (state) {
            STATE_FIRST_SHOE_TIPS, STATE_SECOND_SHOE_TIPS, STATE_FAILURE -> View.VISIBLE
            else -> View.GONE
        }
        binding.button.visibility = when (state) {
            STATE_FIRST_SHOE, STATE_FIRST_SHOE_TIPS, STATE_SECOND_SHOE_TIPS, STATE_FIRST_SHOE_SUCCESS,
            STATE_SECOND_SHOE, STATE_BOTH_SHOES_SUCCESS -> View.VISIBLE
            else -> View.GONE
        }
        binding.button.text = when (state) {
            STATE_FIRST_SHOE -> resString(
                    R.string.adapt_unlace_gesture_tutorial_more_tips_button_title)
            STATE_FIRST_SHOE_TIPS, STATE_SECOND_SHOE_TIPS, STATE_FIRST_SHOE_SUCCESS -> resString(
                    R.string.adapt_continue_cta)
            STATE_SECOND_SHOE -> resString(
                    R.string.adapt_unlace_gesture_tutorial_more_tips_button_title)
            STATE_BOTH_SHOES_SUCCESS -> resString(
                    R.string.adapt_done_cta_button)
            else -> ""
        }
        bindingTips.headingText.text = when (state) {
            STATE_FIRST_SHOE_TIPS, STATE_SECOND_SHOE_TIPS -> resString(
                    R.string.adapt_unlace_gesture_tutorial_shoe_tips_title)
            STATE_FAILURE -> resString(
                    R.string.adapt_unlace_gesture_tutorial_shoe_error_title)
            else -> ""
        }
        bindingTips.firstText.text = when (state) {
            STATE_FIRST_SHOE_TIPS, STATE_SECOND_SHOE_TIPS, STATE_FAILURE -> resString(
                    R.string.adapt_unlace_gesture_tutorial_tip1)
            else -> ""
        }
        bindingTips.secondText.text = when (state) {
            STATE_FIRST_SHOE_TIPS, STATE_SECOND_SHOE_TIPS, STATE_FAILURE -> resString(
                    R.string.adapt_unlace_gesture_tutorial_tip2)
            else -> ""
        }
        bindingDesc.firstText.text = when (state) {
            STATE_FIRST_SHOE -> resString(
                    R.string.adapt_unlace_gesture_tutorial_first_shoe_title)
            STATE_FIRST_SHOE_SUCCESS -> resString(
                    R.string.adapt_unlace_gesture_tutorial_first_shoe_success_title)
            STATE_SECOND_SHOE -> resString(
                    R.string.adapt_unlace_gesture_tutorial_second_shoe_title)
            STATE_BOTH_SHOES_SUCCESS -> resString(
                    R.string.adapt_unlace_gesture_tutorial_second_shoe_success_title)
            else -> ""
        }
        bindingDesc.secondText.text = when (state) {
            STATE_FIRST_SHOE -> resString(
                    R.string.adapt_unlace_gesture_tutorial_first_shoe_subcopy)
            STATE_FIRST_SHOE_SUCCESS -> resString(
                    R.string.adapt_unlace_gesture_tutorial_first_shoe_success_subcopy)
            STATE_SECOND_SHOE -> resString(
                    R.string.adapt_unlace_gesture_tutorial_second_shoe_subcopy)
            STATE_BOTH_SHOES_SUCCESS -> resString(
                    R.string.adapt_unlace_gesture_tutorial_second_shoe_success_subcopy)
            else -> ""
        }
    }

    /**
     * Enabling is idempotent: a second call while timerScheduled is true posts nothing, so the 15
     * s window is not extended. Disabling removes any pending post and clears the flag, so calling
     * false and then true restarts the full 15 s.
     */
    fun setTimeoutEnabled(enable: Boolean) {
        if (enable) {
            if (!timerScheduled) {
                timerScheduled = true
                handler.postDelayed(timeoutRunnable, SHOW_TIMEOUT_DURATION)
            }
        } else {
            timerScheduled = false
            handler.removeCallbacks(timeoutRunnable)
        }
    }

    /**
     * Sets STATE_SECOND_SHOE and fades the video helper in over 250 ms. It does not call
     * updateViews itself; onClick does so afterwards.
     */
    fun showDoneScreen() {
        state = STATE_SECOND_SHOE
        binding.videoFadeHelper.alpha = 0f
        binding.videoFadeHelper.visibility = View.VISIBLE
        binding.videoFadeHelper.animate().alpha(1f).setDuration(250).withEndAction(
                TimerRunnable(this, 1)).start()
    }

    /**
     * Success with done cancels the timeout and moves to STATE_BOTH_SHOES_SUCCESS. Success without
     * done moves to STATE_FIRST_SHOE_SUCCESS and calls setTimeoutEnabled(false) and then true,
     * which restarts a full 15 s window where a plain true would leave a running timer alone. A
     * failure increments failureCount and is tracked as shoe 2 once either shoe has succeeded,
     * otherwise shoe 1, before STATE_FAILURE is shown.
     */
    fun updateOnShoeResult(success: Boolean, done: Boolean) {
        if (success) {
            if (done) {
                setTimeoutEnabled(false)
                state = STATE_BOTH_SHOES_SUCCESS
                showShadedBackground()
                updateViews()
                TrackManager.gestureSecondShoeSuccess()
                TrackManager.gestureTutorialFlowComplete()
            } else {
                state = STATE_FIRST_SHOE_SUCCESS
                showShadedBackground()
                updateViews()
                setTimeoutEnabled(false)
                setTimeoutEnabled(true)
                TrackManager.gestureFirstShoeSuccess()
            }
        } else {
            failureCount++
            TrackManager.gestureFailureScreen(shoeNumber = when {
                leftDone || rightDone -> 2
                else -> 1
            }, failureReason = " Failure Notification", timesGestureFailed = failureCount)
            TrackManager.gestureGenericFailure()
            state = STATE_FAILURE
            updateViews()
        }
    }

    /**
     * Only sets playWhenReady: true plays once the player is ready, and false pauses at the
     * current position.
     */
    fun setPlayerPlaying(playing: Boolean) {
        exoPlayer.playWhenReady = playing
    }
}
