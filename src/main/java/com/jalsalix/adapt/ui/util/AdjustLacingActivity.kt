/*
 * Drives a lacing-adjustment screen for a left and a right shoe, turning connection and
 * device-controller events delivered on the main thread into changes to each shoe's panel.
 * onCreate binds the views and builds the requester, the device controller and one helper per
 * shoe. It must finish before any handler runs, because the handlers read those lateinit fields.
 * Connection events pulse the icon of each unconnected shoe through one shared animator, and on
 * pairing they ask the shoe to refresh and move to a preset percent. Controller events feed lacing
 * readings and servo completions back to the helpers, and a busy gate shared by both shoes drives
 * the button state.
 */
package com.jalsalix.adapt.ui.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.DeviceFoundAndReadyToConnect
import com.jalsalix.adapt.adk.Disconnected
import com.jalsalix.adapt.adk.GetLacingPercentResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.adk.ServoMoveCompleteBroadcastResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.block

import app.adapt.flow.ActionClickListener
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.MoveToRequest
import app.adapt.request.RefreshRequest
import app.adapt.state.BusyGate
import app.bigfoot.notification.AnimatingController
import resources.StringResources
import app.dispatch.TaskRunnable
import app.dispatch.ViewActionRunnable
import app.lacing.animation.AnimatorCleanupListener
import app.lacing.animation.LacingScaleListener
import app.logging.AdaptRequesterFactory
import app.tasks.ViewVisibilityHelper
import app.ui.ShoeConfigDefaults
import app.ui.MoveToCurrentLacingPercentAction
import app.ui.LeftPelsaLia
import app.ui.RightPelsaLia
import app.ui.PelsaLiaHelper
import app.ui.binding.PelsaLiaBinding
import app.ui.binding.PelsaLiaCardBinding
import app.ui.binding.ShoePairBinding
import theme.BackgroundHelper
import zendezo.ZendeZoUtils
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

import java.util.Vector

class AdjustLacingActivity : ErrorDisplayActivity(),
    PelsaLiaHelper.ShoeListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: PelsaLiaCardBinding
    lateinit var adaptRequester: IAdaptRequester

    lateinit var deviceController: IDeviceController

    lateinit var rightPelsaLiaUiHelper: RightPelsaLia
    lateinit var leftPelsaLiaUiHelper: LeftPelsaLia

    /**
     * Shoes whose icon is currently pulsing. All of them are scaled by the single animator held in
     * lacingAnimator.
     */
    val pendingShoeViews = Vector<AnimatingController>()
    /**
     * Shared pulse animator. It is non-null only while at least one shoe is pulsing, and it is
     * recreated after the last pulsing shoe is removed.
     */
    var lacingAnimator: Animator? = null

    /**
     * Busy flags for both shoes. Service events set and clear them, and setLacingButtonEnabled
     * reads them.
     */
    val lacingState = BusyGate()

    /**
     * Marks the shoe busy, then disables and dims the button whenever the gate reports busy.
     */
    override fun onShoeUpdated(shoe: Shoe) {
        lacingState.setBusy(true, shoe)
        setLacingButtonEnabled(lacingState.isBusy())
    }

    /**
     * Undoes the pulse effect: scale back to 1, white tint and full opacity.
     */
    fun resetShoeView(targetView: ImageView) {
        targetView.scaleX = 1f
        targetView.scaleY = 1f
        targetView.imageTintList =
            ColorStateList.valueOf(Color.WHITE)
        targetView.alpha = 1f
    }

    fun updateShoeVisibility(shoe: Shoe, enabled: Boolean) {
        if (shoe.isLeft) {
            leftPelsaLiaUiHelper.updateAccessibility(enabled)
        } else {
            rightPelsaLiaUiHelper.updateAccessibility(enabled)
        }
    }

    /**
     * remove and the contains check in updatePulseForShoe compare by equals, because
     * createPulseTarget builds a fresh controller on every call.
     */
    fun removePulseTarget(target: AnimatingController) {
        pendingShoeViews.remove(target)
        // Cancelling only when the list is empty keeps the other shoe pulsing. For example, with
        // both shoes pulsing and the left one connecting, only the left entry goes and the
        // animator keeps running for the right one.
        if (pendingShoeViews.isEmpty()) {
            lacingAnimator?.cancel()
            lacingAnimator = null
        }
        resetShoeView(target.pelsaLia)
    }

    /**
     * The argument acts as a busy flag. true disables the button and sets alpha to 0.5, and false
     * enables it at full opacity.
     */
    fun setLacingButtonEnabled(enabled: Boolean) {
        binding.button.isEnabled = !enabled
        binding.button.alpha = if (enabled) .5f else 1f
    }

    /**
     * Connection state comes from InMemoryCache, not from the event. The shoe is normalised to
     * Shoe.RIGHT or Shoe.LEFT before the target is built.
     */
    fun updatePulseForShoe(shoe: Shoe) {
        val isShoeConnected =
            if (shoe.isRight) InMemoryCache.rightDevice.isConnected
            else InMemoryCache.leftDevice.isConnected
        val pulseTarget = createPulseTarget(
            if (shoe.isRight) Shoe.RIGHT else Shoe.LEFT
        )
        if (!isShoeConnected) {
            // Pulse the shoe icons while the shoe is not connected
            val pulseAnimator = lacingAnimator ?: ValueAnimator.ofFloat(1f, 1.1f).apply {
                addListener(AnimatorCleanupListener(this@apply))
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                interpolator = DecelerateInterpolator(1.2f)
                duration = 1000
                addUpdateListener(LacingScaleListener(this@AdjustLacingActivity, 0.13f))
            }
            if (!pendingShoeViews.contains(pulseTarget)) {
                pendingShoeViews += pulseTarget
            }
            // Guards against restarting an animator that already drives another shoe.
            if (!pulseAnimator.isRunning) {
                pulseAnimator.start()
            }
            lacingAnimator = pulseAnimator
        } else {
            // Clear target and reset shoe back to normal
            removePulseTarget(pulseTarget)
        }
    }

    /**
     * Wraps the pelsaLia image of the matching side's container so the scale listener and
     * resetShoeView can reach it.
     */
    fun createPulseTarget(shoe: Shoe): AnimatingController {
        val details: PelsaLiaBinding = if (shoe.isRight) {
            binding.adjustLacingContainer.rightControllerContainer
        } else {
            binding.adjustLacingContainer.leftControllerContainer
        }
        val imageView = details.pelsaLia
        return AnimatingController(shoe, imageView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // When block reports the result as handled, neither the base class nor this screen reacts
        // to it.
        if (result.block(eventResponder)) return
        super.onAdaptDeviceConnectionActionResult(result)

        // Runs for every connection result that passes the block check, so the pulse stops as soon
        // as the cache shows the shoe connected.
        updatePulseForShoe(result.shoe)

        when (result) {
            is DeviceFoundAndReadyToConnect -> {
                val controllerUiHelper: PelsaLiaHelper = if (result.shoe.isRight) {
                    rightPelsaLiaUiHelper
                } else {
                    leftPelsaLiaUiHelper
                }
                // Refreshes only an unbound helper, then locks it until pairing completes.
                if (!controllerUiHelper.isControllerBound()) {
                    controllerUiHelper.refresh()
                }
                controllerUiHelper.lock()
            }
            is ConnectedAndAuthenticatedToPair -> {
                val device = result.device
                if (device != null) {
                    deviceController.subscribe(device)
                }
                // After subscribing, asks for fresh state and then a move to the preset percent
                // for this side, so the shoe starts at the stored size.
                deviceController.requestTo(result.shoe, RefreshRequest)

                val preset = ZendeZoUtils.getPresetSize()
                val relativePercent = if (result.shoe.isRight) {
                    preset.rightPercent
                } else {
                    preset.leftPercent
                }
                deviceController.requestTo(result.shoe, MoveToRequest(relativePercent, 1))

                // Sets this shoe busy and then passes the result of clearBusy straight to the
                // button as its busy flag.
                lacingState.setBusy(true, result.shoe)
                setLacingButtonEnabled(lacingState.clearBusy(result.shoe.isLeft))
                updateShoeVisibility(result.shoe, true)
            }
            is Disconnected -> {
                val controllerUiHelper: PelsaLiaHelper = if (result.shoe.isRight) {
                    rightPelsaLiaUiHelper
                } else {
                    leftPelsaLiaUiHelper
                }
                controllerUiHelper.lock()
                // A disconnected shoe's panel is locked and its accessibility is turned off;
                // pairing turns it back on.
                updateShoeVisibility(result.shoe, false)
            }
            else -> Unit
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        if (result.block(eventResponder)) return

        when (result) {
            is GetLacingPercentResult -> {
                // Unlike the other branches, this one picks the helper by isLeft; any shoe that is
                // not left goes to the right helper.
                val targetHelper: PelsaLiaHelper = if (result.shoe.isLeft) {
                    leftPelsaLiaUiHelper
                } else {
                    rightPelsaLiaUiHelper
                }
                // A percent above -1 is treated as a real reading. For example, 40 moves the view
                // to 40, while -1 or lower falls back to ShoeConfigDefaults.
                val target = if (result.relativePercent > -1) {
                    MoveToCurrentLacingPercentAction(result.relativePercent)
                } else {
                    ShoeConfigDefaults
                }

                val task = ViewVisibilityHelper(this, result, targetHelper, target, 1)
                // Run right away when the helper is ready, otherwise it runs the pending task later
                targetHelper.pendingTask = task
                if (targetHelper.isReady && targetHelper.boundView != null) {
                    task.run()
                }
            }
            is ServoMoveCompleteBroadcastResult -> {
                // A finished servo move clears the busy flag for that shoe, and the helper then
                // animates its view to the reported percent.
                lacingState.setBusy(false, result.shoe)
                setLacingButtonEnabled(lacingState.isBusy())
                val targetHelper: PelsaLiaHelper = if (result.shoe.isRight) {
                    rightPelsaLiaUiHelper
                } else {
                    leftPelsaLiaUiHelper
                }
                targetHelper.laceTo(result.relativePercent, animate = true)
            }
            is StopAnimationNotificationResult -> {
                // Reapplies the screen background once the animation notification arrives.
                BackgroundHelper.applyBackground(binding.adjustLacingActivityParent)
            }
            else -> Unit
        }
    }

    override fun onBackPressed() {
        // The caller receives RESULT_CANCELED with an empty Intent. It is set before super so the
        // result is in place before the activity closes.
        setResult(Activity.RESULT_CANCELED, Intent())
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        // Cancels the infinite pulse and drops the targets, since the animator's update listener
        // holds this activity.
        lacingAnimator?.cancel()
        lacingAnimator = null
        pendingShoeViews.clear()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView: View = layoutInflater.inflate(R.layout.adjust_lacing_activity, null, false)
        val rootLayout = rootView as ConstraintLayout
        // Bind the views by hand; the id of the first missing view is reported
        var missingId = R.id.adjust_lacing_container
        val containerView = ViewBindings.findChildViewById<View>(rootView, R.id.adjust_lacing_container)
        if (containerView != null) {
            val container = ShoePairBinding.bind(containerView)
            missingId = R.id.adjust_lacing_cta
            val button = ViewBindings.findChildViewById(rootView, R.id.adjust_lacing_cta) as Button?
            if (button != null) {
                missingId = R.id.adjust_lacing_subtitle
                // The subtitle is required to exist but is not stored in the binding.
                if (ViewBindings.findChildViewById(rootView, R.id.adjust_lacing_subtitle) as TextView? != null) {
                    missingId = R.id.adjust_lacing_title
                    val title = ViewBindings.findChildViewById(rootView, R.id.adjust_lacing_title) as TextView?
                    if (title != null) {
                        binding = PelsaLiaCardBinding(rootLayout, rootLayout, container, button, title)
                        setContentView(binding.root)
                        BackgroundHelper.applyBackground(binding.adjustLacingActivityParent)

                        // Both shoes start busy. Each is cleared only after it pairs, through
                        // clearBusy in the connection handler.
                        lacingState.leftBusy = true
                        lacingState.rightBusy = true

                        adaptRequester = AdaptRequesterFactory
                            .createDefaultRequester(this, eventResponder, {}, {})
                        deviceController = AdaptRequesterFactory
                            .createDeviceController(this, eventResponder)
                        // Both helpers share the same device controller and container binding.
                        // Their context is assigned right after construction.
                        leftPelsaLiaUiHelper = LeftPelsaLia(
                            deviceController,
                            binding.adjustLacingContainer,
                            this
                        )
                        rightPelsaLiaUiHelper = RightPelsaLia(
                            deviceController,
                            binding.adjustLacingContainer,
                            this
                        )

                        leftPelsaLiaUiHelper.context = this
                        rightPelsaLiaUiHelper.context = this

                        // Posting runs these tasks after the indicator layouts are attached and
                        // laid out, not during onCreate.
                        binding.adjustLacingContainer.leftControllerContainer.indicatorsLayout.post(
                            ViewActionRunnable(this, 6)
                        )
                        binding.adjustLacingContainer.rightControllerContainer.indicatorsLayout.post(
                            TaskRunnable(this, 7)
                        )

                        binding.button.setOnClickListener(ActionClickListener(this, 4))
                        ViewCompat.setAccessibilityHeading(binding.textView, true)
                        // Returning here skips the throw below, which is reached only when a
                        // lookup failed.
                        return
                    }
                }
            }
        }
        val message = "Missing required view with ID: ".plus(rootView.resources.getResourceName(missingId))
        throw NullPointerException(message)
    }
}
