/*
 * Drives the lighting-effects screen: it shows a list of effects and three duration tabs, sends
 * the user's choices to both shoes through deviceController, and keeps the screen in step with the
 * replies. Device replies arrive as EventBus events on the main thread, one per shoe. Each kind of
 * reply has a left/right pair of flags, so a step runs only once both shoes have answered. A
 * choice either starts animations at once (pairingGeneration 2) or pauses both shoes and starts
 * pendingEffect from the stop replies. applyEffect redraws the list and tabs; lastButtonData
 * guards it against repeats, and durationTabSelected tells user tab touches apart from selections
 * the code makes itself.
 */
package com.jalsalix.adapt.ui.lighting

import app.adapt.request.ChangeColorRequest
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.GetAnimationRequest
import app.adapt.request.PauseRequest
import app.adapt.request.StartAnimationRequest
import app.adapt.request.StartNewAnimationRequest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.assets.prefetch.PrefetchViewHelper
import com.google.android.material.tabs.TabLayout
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetAnimationResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.StartAnimationResult
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.StopAnimationResult
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.AdaptAnimation
import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.helper.NotificationToast
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import databinding.LightingEffectsBinding
import app.adapt.kit.EnumHelpers
import adapt.setup.LightEffect
import app.device.firmware.CommonDialogs
import app.device.firmware.FirmwareVersions
import app.ui.ShoeEffectsState
import app.lighting.LightEffects
import app.lighting.LightsEffectAdapter
import app.lighting.NoDeviceFoundAction
import app.lighting.NoOpAction
import app.logging.Logger3 as Logger
import app.navigation.FirmwareUpdateDestination
import app.dispatch.ViewActionRunnable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import adapt.settings.SharedPrefsAppSettings
import androidx.core.view.ViewCompat
import resources.StringResources.getColor as colorOf
import app.logging.AdaptRequesterFactory as requesterProvider

class LightingEffectsActivity : ErrorDisplayActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener, View.OnTouchListener, ShoeEffectsState.LightPackStateListener {

    /**
     * Exposed through errorDisplays, so the base activity passes connection state to the error
     * dialog and to the connecting fragment placed in lights_effects_parent.
     */
    private val modules: ArrayList<ConnectionStateHandler> = arrayListOf(ConnectionErrorDialog(this), ConnectingFragmentHandler(R.id.lights_effects_parent, this))

    lateinit var binding: LightingEffectsBinding

    /**
     * Built with this activity as its LightPackStateListener; the controller result handlers set
     * its effects state on every per-shoe stop and start reply.
     */
    private val animationStateHandler = ShoeEffectsState(this)

    override val errorDisplays: List<ConnectionStateHandler>
        get() = modules

    lateinit var requester: IAdaptRequester
    lateinit var deviceController: IDeviceController
    /**
     * Each left/right pair below collects one reply per shoe; the matching handler acts only when
     * both flags of a pair are true, then clears both.
     */
    private var leftRunning = false
    private var rightRunning = false
    private var leftStatusReceived = false
    private var rightStatusReceived = false
    private var leftStarted = false
    private var rightStarted = false
    private var leftStopped = false
    private var rightStopped = false
    /**
     * Set by StopAnimationNotificationResult replies; when both are set, the list is reset to
     * NoEffect.
     */
    private var rightStoppedFromNotification = false
    private var leftStoppedFromNotification = false
    /**
     * Set by startEffectNow so that the next stop notification from each shoe is dropped instead
     * of resetting the list; each flag is consumed by one notification.
     */
    private var ignoreLeftStopNotification = false
    private var ignoreRightStopNotification = false
    /**
     * While true, a completed stop pair only clears the stop flags and starts no pendingEffect;
     * onStart resets it to false.
     */
    var stopPending = false
    /**
     * Set by deferEffectUntilStop and read only once both StopAnimationResult replies have
     * arrived.
     */
    private var pendingEffect: LightsEffectAdapter.LightsEffect? = null

    /**
     * Read once when the activity is built: 2 makes choices start animations directly, and 3 dims
     * the duration controls and shows the effects-disabled toast.
     */
    var pairingGeneration = FirmwareVersions.pairingGeneration

    lateinit var durationTab: TabLayout
    lateinit var durationIndicator: View
    /**
     * Subtracted from the tab row width to place the indicator under the 60-minute tab.
     */
    var indicatorInset: Int = 0
    /**
     * True when a tab selection should count as a user choice; applyEffect clears it just before
     * its own select call.
     */
    private var durationTabSelected = false

    /**
     * The last effect and duration pair passed to applyEffect; a status reply restores the UI only
     * while this is still null.
     */
    private var lastButtonData : ButtonData? = null

    /**
     * Kept so that repeated touches during low battery do not stack more dialogs while one is
     * showing.
     */
    private var batteryDialog: AlertDialog? = null

    private val effectSettings = SharedPrefsAppSettings
    private lateinit var lightsEffectAdapter: LightsEffectAdapter

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // Events that block reports for this screen's eventUuid are dropped before the base class
        // or this handler sees them.
        if (result.block(eventUuid)) {
            return
        }

        // The base class runs first, so the error displays react to every connection state,
        // including ones this screen ignores.
        super.onAdaptDeviceConnectionActionResult(result)

        when (result) {
            is ConnectedAndAuthenticatedToPair -> {
                // After authentication the controller subscribes to the device, and then one
                // GetAnimationRequest per shoe is sent; its replies come back as
                // GetAnimationResult below.
                if (result.device != null) {
                    deviceController.subscribe(result.device)
                    deviceController.requestTo(result.shoe, GetAnimationRequest())
                }
            }
            else -> Unit
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(eventUuid)) {
            return
        }

        // Each branch records the reply for its shoe and acts only once the other shoe's reply has
        // also been recorded.
        when (result) {
            is GetAnimationResult -> {
                val animation = result.animation
                if (result.shoe.isLeft) {
                    Logger.logDebug("CUSTOM_ANIM", "LEFT:" + animation.runningState.name + " ::::: " + animation.secondsRemaining)

                    leftRunning = animation.isRunning()
                    leftStatusReceived = true
                } else {
                    Logger.logDebug("CUSTOM_ANIM", "RIGHT:" + animation.runningState.name + " ::::: " + animation.secondsRemaining)
                    rightRunning = animation.isRunning()
                    rightStatusReceived = true
                }
                // The status flags are cleared before anything else, so the next pair of replies
                // starts fresh even if this pair leads to no UI change.
                if (leftStatusReceived && rightStatusReceived) {
                    //Both statuses received, we can proceed now.
                    leftStatusReceived = false
                    rightStatusReceived = false
                    // The UI is rebuilt from device state only when at least one shoe is running
                    // and no choice has yet been applied on this screen.
                    if (leftRunning || rightRunning) {
                        leftRunning = false
                        rightRunning = false
                        if (lastButtonData == null) {
                            // The effect is taken from the reply that completed the pair. Example:
                            // left reports id 2 running, then right reports not running;
                            // leftRunning lets the branch run, but animation is right's, so
                            // NoEffect is chosen.
                            val effectType = if (animation.isRunning() && pairingGeneration == 2) {
                                LightEffect.PulsingEffect
                            } else if (animation.isRunning() && animation.id == 1) {
                                LightEffect.PulsingEffect
                            } else if (animation.isRunning() && animation.id == 2) {
                                LightEffect.StrobeEffect
                            } else if (animation.isRunning() && animation.id == 3) {
                                LightEffect.GradientEffect
                            } else {
                                LightEffect.NoEffect
                            }
                            // The states 1 to 4 are checked in order, and the first whose
                            // getDurationSeconds value equals the stored durationMinutes wins; if
                            // none matches, DURATION_RESTORE is used and applyEffect leaves the
                            // tabs unselected.
                            val durationState = (DURATION_5..DURATION_RESTORE).firstOrNull { EnumHelpers.getDurationSeconds(it) == effectSettings.durationMinutes } ?: DURATION_RESTORE

                            applyEffect(effectType, durationState)
                        }
                    }
                }
            }
            is StartAnimationResult -> {
                // The effects state is set on every per-shoe start reply, even before the other
                // shoe has answered.
                animationStateHandler.setEffectsState(3)
                if (result.shoe.isLeft) {
                    leftStarted = true
                } else {
                    rightStarted = true
                }
                // Once both shoes have started, a GetAnimationRequest is sent to both, and the
                // status branch above then re-reads what is really running.
                if (leftStarted && rightStarted) {
                    //Both devices started, we can proceed now.
                    leftStarted = false
                    rightStarted = false
                    deviceController.requestTo(Shoe.BOTH, GetAnimationRequest())
                }
            }
            is StopAnimationResult -> {
                animationStateHandler.setEffectsState(2)
                if (result.shoe.isLeft) {
                    Logger.logDebug("CUSTOM_ANIM", " left stop animation")
                    leftStopped = true
                } else {
                    Logger.logDebug("CUSTOM_ANIM", " right stop animation")
                    rightStopped = true
                }
                // A normal stop pair: this is where a change deferred by deferEffectUntilStop goes
                // on.
                if (leftStopped && rightStopped && !stopPending) {
                    //Both devices stopped, we can proceed now.
                    leftStopped = false
                    rightStopped = false
                    // A pending NoEffect, or no pending effect at all, leaves both shoes stopped
                    // and starts nothing.
                    if(pendingEffect != null && pendingEffect!!.effectType != LightEffect.NoEffect) {
                        TrackManager.lightsEffectSelected(pendingEffect!!.effectType.label())
                        ensureDefaultDuration()

                        // The asset animation takes the id of the chosen effect type; if loading
                        // yields null, no request is sent, but the effects state below is still
                        // set.
                        val preset = LightEffects.loadAnimationFromAsset(
                            this,
                            LightEffects.getAnimationPath(
                                pendingEffect!!,
                                effectSettings.getLastNonOffShoeColor()
                            )
                        )?.copy(id = pendingEffect!!.effectType.id())
                        val request = preset?.let {
                            StartNewAnimationRequest(
                                it,
                                effectSettings.durationMinutes * 60
                            )
                        }
                        request?.let {
                            // Colors are restored before the start request, so a shoe whose color
                            // was off is given its last non-off color first.
                            restoreDeviceColors()
                            deviceController.requestTo(Shoe.BOTH, it)
                            InMemoryCache.needToDisplayEffectsSubtitleForFirstTime = true
                            effectSettings.setAnimationErrorAlreadyDisplayed(false)
                        }
                    }
                    animationStateHandler.setEffectsState(3)
                }
                // With a stop pending, the pair is consumed without starting anything, and
                // stopPending is cleared for the next cycle.
                if (stopPending && leftStopped && rightStopped) {
                    leftStopped = false
                    rightStopped = false
                    stopPending = false
                }
            }
            is StopAnimationNotificationResult -> {
                // The effects state is set before the ignore check, so a dropped notification
                // still updates it.
                animationStateHandler.setEffectsState(2)
                if (result.shoe.isLeft) {
                    // The notification expected after startEffectNow is swallowed here and returns
                    // before the pair flag is set, so it never counts toward a reset.
                    if (ignoreLeftStopNotification) {
                        ignoreLeftStopNotification = false
                        return
                    }
                    Logger.logDebug("CUSTOM_ANIM", " left stop animation from noti")
                    leftStoppedFromNotification = true
                } else {
                    if (ignoreRightStopNotification) {
                        ignoreRightStopNotification = false
                        return
                    }
                    Logger.logDebug("CUSTOM_ANIM", " right stop animation from noti")
                    rightStoppedFromNotification = true
                }
                // Both shoes stopped on their own: the status is re-read, and the list shows
                // NoEffect with the tabs unselected.
                if (leftStoppedFromNotification && rightStoppedFromNotification) {
                    //Both devices stopped, update the state of the effect.
                    leftStoppedFromNotification = false
                    rightStoppedFromNotification = false
                    deviceController.requestTo(Shoe.BOTH, GetAnimationRequest())
                    applyEffect(LightEffect.NoEffect, DURATION_RESTORE)
                }
            }
            else -> Unit
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The fade transition is applied after super so it replaces the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The done button closes the screen with the same fade used for back.
            R.id.light_effects_done -> {
                TrackManager.effectsDoneButtonSelected()
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent, and the views below are looked up by id in it.
        val view = layoutInflater.inflate(R.layout.activity_lighting_effects, null, false)

        // Binds the layout's views; the id of the first missing view is reported below.
        var missingId = R.id.effect_done_text
        // A labeled do-while(false) works as a jumpable block: any missing view breaks out with
        // missingId naming it, and full success returns before the throw.
        bind@ do {
            ViewBindings.findChildViewById<TextView>(view, R.id.effect_done_text) ?: break@bind
            missingId = R.id.effects_activity_notification_toast
            val toast = ViewBindings.findChildViewById<NotificationToast>(view, R.id.effects_activity_notification_toast) ?: break@bind
            missingId = R.id.light_effect_sub_head
            val lightEffectSubHead = ViewBindings.findChildViewById<TextView>(view, R.id.light_effect_sub_head) ?: break@bind
            missingId = R.id.light_effects_done
            val lightEffectsDone = ViewBindings.findChildViewById<FrameLayout>(view, R.id.light_effects_done) ?: break@bind
            missingId = R.id.light_effects_duration
            val lightEffectsDuration = ViewBindings.findChildViewById<TextView>(view, R.id.light_effects_duration) ?: break@bind
            missingId = R.id.light_effects_heading
            val lightEffectsHeading = ViewBindings.findChildViewById<TextView>(view, R.id.light_effects_heading) ?: break@bind
            missingId = R.id.lighting_effect_duration_card_view
            val durationCardView = ViewBindings.findChildViewById<CardView>(view, R.id.lighting_effect_duration_card_view) ?: break@bind
            missingId = R.id.lighting_effect_duration_indicator
            val durationIndicatorView = ViewBindings.findChildViewById<View>(view, R.id.lighting_effect_duration_indicator) ?: break@bind
            missingId = R.id.lighting_effect_duration_tab_layout
            val durationTabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.lighting_effect_duration_tab_layout) ?: break@bind
            // The root is cast directly, since inflation already succeeded; the remaining lookups
            // still follow the break pattern.
            val root = view as FrameLayout
            missingId = R.id.lights_effects_recycle_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.lights_effects_recycle_view) ?: break@bind
            binding = LightingEffectsBinding(root, toast, lightEffectSubHead, lightEffectsDone, lightEffectsDuration,
                lightEffectsHeading, durationCardView, durationIndicatorView, durationTabLayout, root, recyclerView)

            setContentView(binding.root)

            TrackManager.lightingEffectsScreenViewed()

            // Both are created with this screen's eventUuid, the same id the event handlers pass
            // to block.
            requester = requesterProvider.createDefaultRequester(this, eventUuid, NoOpAction, NoDeviceFoundAction(this))
            deviceController = requesterProvider.createDeviceController(this, eventUuid)

            PrefetchViewHelper.makePrefetchViews(binding.lightsEffectsParent)

            binding.lightEffectsDone.setOnClickListener(this)

            durationTab = binding.lightingEffectDurationTabLayout
            durationIndicator = binding.lightingEffectDurationIndicator


            // Runs after layout, when the tab row has a measured width: sizes the indicator and
            // adds the duration tabs.
            durationTab.post(ViewActionRunnable(this, 4))


            // The list starts with GradientEffect unselected and DURATION_60 until applyEffect or
            // a device status replaces this.
            lightsEffectAdapter = LightsEffectAdapter(LightsEffectAdapter.LightsEffectStore(LightsEffectAdapter.LightsEffect(LightEffect.GradientEffect, false), DURATION_60), this)
            binding.lightsEffectsRecycleView.adapter = lightsEffectAdapter

            // The same value 3 also makes onTouch show the effects-disabled toast.
            if (pairingGeneration == 3) {
                // effects are disabled for this pairing generation, dim the duration controls
                binding.lightEffectSubHead.alpha = 0.45f
                binding.lightEffectsDuration.alpha = 0.45f
                binding.lightingEffectDurationCardView.setCardBackgroundColor(colorOf(R.color.disabled_lighting_background))
            }
            ViewCompat.setAccessibilityHeading(binding.lightEffectsHeading, true)
            return
        } while (false)

        // The id reported is the first one that was not found, because missingId is updated just
        // before each lookup.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Clearing these flags means a stop reply left over from before the screen was hidden cannot
     * pair with a new one.
     */
    override fun onStart() {
        super.onStart()
        stopPending = false
        leftStopped = false
        rightStopped = false
    }

    /**
     * Whenever either shoe's battery is at 20 percent or less, the touch is consumed; for example
     * left 20 and right 80 still blocks it and shows the failed dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if ((InMemoryCache.leftDevice.battery.percent <= 20) || (InMemoryCache.rightDevice.battery.percent <= 20)) {
            // The != true test also covers the case where no dialog has been created yet.
            if (batteryDialog?.isShowing != true) {
                TrackManager.lightingEffectsBatteryLow()
                batteryDialog = CommonDialogs.showLightingEffectsFailedDialog(this) {
                    it.dismiss()
                }
            }
            return true
        }

        // On pairing generation 3 the toast is shown, but the touch is not consumed, so the view
        // still handles it.
        if (pairingGeneration == 3) {
            val toast = binding.toast
            toast.setTitleRes(R.string.adapt_toast_title_effects_disabled)
            toast.setDescription(R.string.adapt_toast_body_effects_disabled_my_shoes_fw)
            toast.setOnCloseClickListener {
                FirmwareUpdateDestination(true, false).navigate(this)
            }
            toast.show()

        }

        // A touch on a view with id text1 marks the next tab selection as a user choice.
        if (v.id == android.R.id.text1) {
            durationTabSelected = true
        }

        // Returning false lets the touched view run its own click and selection handling.
        return false
    }

    /**
     * Shows a toast to inform a user that the effect is disabled.
     */
    fun showDisabledEffectToast(effectType: LightEffect) {
        // The close action opens the firmware update screen; the title and description depend on
        // which effect was tapped.
        TrackManager.firmwareUpdateNotificationToastShown("Lighting Effect Panel View")
        binding.toast.also {
            it.setOnCloseClickListener {
                FirmwareUpdateDestination(true, false).navigate(this)
            }
            it.show()
            when (effectType) {
                LightEffect.GradientEffect -> {
                    it.setTitleRes(R.string.adapt_toast_title_gradient_effect_disabled)
                    it.setDescription(R.string.adapt_toast_body_gradient_effect_disabled_my_shoes_fw)
                }
                LightEffect.StrobeEffect -> {
                    it.setTitleRes(R.string.adapt_toast_title_strobe_effect_disabled)
                    it.setDescription(R.string.adapt_toast_body_strobe_effect_disabled_my_shoes_fw)
                }
                LightEffect.PulsingEffect -> {
                    it.setTitleRes(R.string.adapt_toast_title_pulsing_effect_disabled)
                    it.setDescription(R.string.adapt_toast_body_pulsing_effect_disabled_my_shoes_fw)
                }
                // For NoEffect the toast is shown with whatever text it already had.
                LightEffect.NoEffect -> Unit
            }
        }
    }

    /**
     * A repeat tap shows the indicator and darkens the tab text again, since applyEffect may have
     * hidden or whitened them.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
        durationIndicator.visibility = View.VISIBLE
        val obj = tab.customView
        (obj as TextView).setTextColor(colorOf(R.color.text_color_black))

        // A reselected tab goes through the full selection logic again, so tapping the current
        // duration re-applies it.
        if (tab.isSelected) {
            onTabSelected(tab)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        val textView = tab.customView as TextView
        // The text fades back to full alpha 75 ms after losing selection.
        textView.postDelayed({ textView.animate().alpha(1f).start() }, 75L)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The indicator slides in 150 ms only if it is already visible; if it was hidden, it jumps
        // to place with duration 0.
        val duration = if (durationIndicator.visibility == View.VISIBLE) 150L else 0L
        durationIndicator.visibility = View.VISIBLE

        val textView = tab.customView as TextView
        // The text turns dark halfway through the slide, for example after 75 ms, or at once when
        // the duration is 0.
        textView.postDelayed({ textView.setTextColor(colorOf(R.color.text_color_black)) }, duration / 2)

        // Position 0 is 5, position 1 is 30, and any other position is treated as 60.
        val durationState = when (durationTab.selectedTabPosition) {
            0 -> DURATION_5
            1 -> DURATION_30
            else -> DURATION_60
        }
        animateIndicator(durationState, duration)
        // The duration is stored on every selection, including the ones applyEffect makes itself.
        effectSettings.durationMinutes = EnumHelpers.getDurationSeconds(durationState)

        // Only user selections restart the effect and redraw the UI.
        if (durationTabSelected) {
            TrackManager.lightsEffectDurationSelected(
                EnumHelpers.getDurationSeconds(durationState).toString()
            )
            effectSettings.durationMinutes = EnumHelpers.getDurationSeconds(durationState)
            val effectType = effectSettings.getDefaultEffect()
            if (effectType != LightEffect.NoEffect) {
                // Generation 2 starts the new duration directly; the others pause both shoes
                // first, and the start follows from the stop replies.
                if (pairingGeneration == 2) {
                    startEffectNow(LightsEffectAdapter.LightsEffect(effectType, false))
                } else {
                    deferEffectUntilStop(LightsEffectAdapter.LightsEffect(effectType, false))
                }
            }
            // applyEffect redraws with the stored effect and duration; its own tab select runs
            // with durationTabSelected cleared, so it does not re-enter this branch.
            val lastEffect = effectSettings.getDefaultEffect()
            val state = (DURATION_5..DURATION_RESTORE).firstOrNull { EnumHelpers.getDurationSeconds(it) == effectSettings.durationMinutes }  ?: DURATION_RESTORE
            applyEffect(lastEffect, state)
        }

        // Set after every selection; only applyEffect clears it again before selecting a tab
        // itself.
        durationTabSelected = true
    }

    /**
     * Slides the indicator under the tab for a duration state, or hides it for DURATION_RESTORE;
     * any other state throws.
     */
    fun animateIndicator(state: Int, duration: Long) {
        durationIndicator.visibility = View.VISIBLE
        val destination = when(state) {
            DURATION_5 -> {
                0
            }
            DURATION_30 -> {
                // Example: with a 900 px tab row and an inset of 300, the positions are 0, 300 and
                // 600.
                durationTab.width / 3
            }
            DURATION_60 -> {
                durationTab.width - indicatorInset
            }
            DURATION_RESTORE -> {
                durationIndicator.visibility = View.INVISIBLE
                0
            }
            else -> throw NoWhenBranchMatchedException()
        }.toFloat()

        // x sets an absolute position in the parent, so repeated calls with the same state do not
        // add up.
        durationIndicator.animate()
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(duration)
            .x(destination)
            .start()
    }

    /**
     * Updates the effect list and the duration tabs for the given effect and duration state.
     */
    fun applyEffect(
        effectType: LightEffect,
        durationState: Int
    ) {
        // A repeated pair is skipped, so repeated status replies or taps do not reset the tabs or
        // the list.
        if (lastButtonData != null && effectType == lastButtonData!!.effectType && durationState == lastButtonData!!.durationState) {
            // same button pressed twice, just return.
            return
        }
        // The chosen effect is shown as selected in the list, along with its duration state.
        lightsEffectAdapter.applyStore(LightsEffectAdapter.LightsEffectStore(LightsEffectAdapter.LightsEffect(effectType, true), durationState))

        (durationTab.getTabAt(0)?.customView as TextView).setTextColor(colorOf(R.color.white))
        (durationTab.getTabAt(1)?.customView as TextView).setTextColor(colorOf(R.color.white))
        (durationTab.getTabAt(2)?.customView as TextView).setTextColor(colorOf(R.color.white))
        durationIndicator.visibility = View.INVISIBLE

        // DURATION_RESTORE leaves every tab unselected-looking and does not change the stored
        // duration.
        if (durationState != DURATION_RESTORE) {
            effectSettings.durationMinutes = EnumHelpers.getDurationSeconds(durationState)
            durationTabSelected = false
            // For generation 3, -50 matches no case below, so no tab is selected.
            val minutes = if (pairingGeneration != 3) effectSettings.durationMinutes else -50
            when (minutes) {
                5 -> durationTab.getTabAt(0)?.select()
                30 -> durationTab.getTabAt(1)?.select()
                60 -> durationTab.getTabAt(2)?.select()
            }
        }
        // Recorded even for DURATION_RESTORE, so a later identical call is skipped.
        lastButtonData = ButtonData(effectType, durationState)
    }

    /**
     * Data class equality compares both fields; applyEffect compares them one by one.
     */
    data class ButtonData(
        val effectType: LightEffect,
        val durationState: Int
    )

    /**
     * Restores the last non-off shoe color when the current shoe color is off.
     */
    fun restoreDeviceColors() {
        /**
         * Only an off color is replaced; each shoe then gets its own preset in a separate
         * ChangeColorRequest, and the prefetch views are rebuilt.
         */
        if (effectSettings.getShoeColor().isOff()) {
            effectSettings.saveShoeColor(effectSettings.getLastNonOffShoeColor())
            val leftColor = AdaptDeviceColor(effectSettings.getShoeColor().leftAdaptPreset)
            val rightColor = AdaptDeviceColor(effectSettings.getShoeColor().rightAdaptPreset)
            deviceController.requestTo(Shoe.LEFT, ChangeColorRequest(leftColor))
            deviceController.requestTo(Shoe.RIGHT, ChangeColorRequest(rightColor))
            PrefetchViewHelper.makePrefetchViews(binding.lightsEffectsParent)
        }
    }

    /**
     * Falls back to 60 minutes when the stored duration is the restore value.
     */
    fun ensureDefaultDuration() {
        // The restore value is replaced by 60: the indicator jumps under the third tab with no
        // animation, and that tab's text is darkened.
        if (effectSettings.durationMinutes == -50) {
            animateIndicator(DURATION_60, 0)
            effectSettings.durationMinutes = 60
            (durationTab.getTabAt(2)?.customView as TextView).setTextColor(colorOf(R.color.text_color_black))
        }
    }

    /**
     * Stops the current animation on both shoes; the given effect is started once
     * both shoes have reported the stop.
     */
    fun deferEffectUntilStop(effect: LightsEffectAdapter.LightsEffect) {
        // The PauseRequest replies come back as StopAnimationResult, and both must arrive before
        // pendingEffect starts.
        pendingEffect = effect
        deviceController.requestTo(Shoe.BOTH, PauseRequest)
        //rest of the implementation is handled in onAdaptDeviceControllerActionResult
    }

    /**
     * Starts the same timed animation on both shoes, each in its own shoe color and lasting
     * durationMinutes times 60 seconds; no stop round trip is needed.
     */
    fun startEffectNow(effect: LightsEffectAdapter.LightsEffect) {
        TrackManager.lightsEffectSelected(effect.effectType.label())
        // The duration is fixed before the animations are built, so a restore value is never
        // multiplied into the run time.
        ensureDefaultDuration()

        restoreDeviceColors()
        val leftAnimation = AdaptAnimation(AdaptDeviceColor(effectSettings.getShoeColor().leftAdaptPreset),
            500, 1_000, 2_750, 1_000, 500, effectSettings.durationMinutes * 60)
        val rightAnimation = AdaptAnimation(AdaptDeviceColor(effectSettings.getShoeColor().rightAdaptPreset),
            500, 1_000, 2_750, 1_000, 500, effectSettings.durationMinutes * 60)

        deviceController.requestTo(Shoe.LEFT, StartAnimationRequest(leftAnimation))
        deviceController.requestTo(Shoe.RIGHT, StartAnimationRequest(rightAnimation))

        InMemoryCache.needToDisplayEffectsSubtitleForFirstTime = true
        effectSettings.setAnimationErrorAlreadyDisplayed(false)

        // Set after the requests are sent; both flags are consumed by the following stop
        // notifications.
        ignoreLeftStopNotification = true
        ignoreRightStopNotification = true
    }


    override fun onActiveChanged(isUserIdle: Boolean) {
    }

    companion object {

        const val defaultState: Int = 0

        /**
         * The four states are consecutive, so the ranges DURATION_5..DURATION_RESTORE visit them
         * in order, and firstOrNull returns the lowest match.
         */
        private const val DURATION_5 = 1
        private const val DURATION_30 = 2
        private const val DURATION_60 = 3
        private const val DURATION_RESTORE = 4

        /**
         * Applies the effect with the duration state matching the stored duration.
         */
        fun applyCurrentDuration(activity: LightingEffectsActivity, effectType: LightEffect) {
            // The companion can read the private effectSettings; the stored duration is turned
            // into a state the same way as in the status handler, falling back to
            // DURATION_RESTORE.
            activity.effectSettings.durationMinutes.let { minutes ->
                val durationState = (DURATION_5..DURATION_RESTORE).firstOrNull { EnumHelpers.getDurationSeconds(it) == minutes } ?: DURATION_RESTORE
                activity.applyEffect(effectType, durationState)
            }
        }
    }
}
