/*
 * Shows the heel tap gesture setting as a switch, backed by the gestureEnabled flag, and keeps
 * that flag in step with the shoes. onCreate inflates and checks the layout, wires the listeners
 * and builds a requester and a device controller tied to eventUuid. Once a connection result
 * reports an authenticated pair, the device is subscribed and queried, and the left shoe's
 * GetGestureConfigResult then sets the flag and the switch. A user flip of the switch sends a
 * SetGestureConfigRequest to both shoes; a CRITICAL_BATTERY or UNKNOWN reply reverts the flag and
 * the switch and shows a reused error dialog.
 */
package com.jalsalix.adapt.ui.gestures

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.adapt.request.StopRequest
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.SetGestureConfigRequest
import app.device.firmware.CommonDialogs
import app.device.firmware.ConnectedShoeHelper
import app.navigation.GesturesTutorialDestination
import app.navigation.SettingsWebViewDestination
import adapt.setup.SupportLink
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetGestureConfigResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.SetGestureConfigResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.model.AdaptGestureConfiguration
import com.jalsalix.adapt.adk.model.AdaptGestureConfigurationResponse
import com.jalsalix.adapt.analytics.TrackManager
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import resources.StringResources
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import ui.EmptyAction
import ui.HeelTapAccessibilityDelegate
import ui.NoDeviceFoundLogger
import locator.requesterFactory
import app.ui.binding.SwitchPanelBinding
import app.ui.binding.ToolbarBinding

/**
 * Settings screen for the heel tap gesture, its tutorial and feedback.
 */
class GesturesActivity : ErrorDisplayActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Built in onCreate from the inflated layout; every listener and toggle goes through it, so
     * nothing may touch it before onCreate runs.
     */
    private lateinit var binding: SwitchPanelBinding

    /**
     * Created in onCreate with eventUuid; deviceController carries the subscription and every
     * gesture request sent from this screen.
     */
    private lateinit var deviceController: IDeviceController
    private lateinit var adaptRequester: IAdaptRequester

    /**
     * Each dialog is created on the first failure of its kind and then reused: later failures call
     * show() on the same instance instead of building a new one.
     */
    private var criticalBatteryDialog: AlertDialog? = null
    private var unknownErrorDialog: AlertDialog? = null

    /**
     * Last gesture state reported by the left shoe or chosen by the user; onCheckedChanged
     * compares the switch against it to decide whether a request is needed.
     */
    var gestureEnabled = false
    /**
     * Created once per activity instance with this activity passed in, and handed out by
     * errorDisplays.
     */
    private val eventHandlers = StringResources.arrayListOf<ConnectionStateHandler>(
        ConnectionErrorDialog(this),
        ConnectingFragmentHandler(R.id.activity_gestures_parent, this),
    )

    /**
     * Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // every required view of the layout is looked up; a missing one fails with its resource name
        val view = layoutInflater.inflate(R.layout.activity_gestures, null, false)
        // Returns Nothing, so each elvis below either yields a non-null view or throws with the
        // full resource name, for example that of activity_gestures_heel_tap_switch when the
        // switch is absent.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Only feedbackButton, heelTapSwitch, switchLabel and tutorialButton are kept, for the
        // binding; the other lookups are checked and their results discarded.
        val feedbackButton = ViewBindings.findChildViewById(view, R.id.activity_gestures_feedback_button) as LinearLayout?
            ?: missingView(R.id.activity_gestures_feedback_button)
        ViewBindings.findChildViewById(view, R.id.activity_gestures_feedback_description) as TextView?
            ?: missingView(R.id.activity_gestures_feedback_description)
        ViewBindings.findChildViewById(view, R.id.activity_gestures_heel_tap_description) as TextView?
            ?: missingView(R.id.activity_gestures_heel_tap_description)
        ViewBindings.findChildViewById<View>(view, R.id.activity_gestures_heel_tap_divider)
            ?: missingView(R.id.activity_gestures_heel_tap_divider)
        val heelTapSwitch = ViewBindings.findChildViewById(view, R.id.activity_gestures_heel_tap_switch) as Switch?
            ?: missingView(R.id.activity_gestures_heel_tap_switch)
        val switchLabel = ViewBindings.findChildViewById(view, R.id.activity_gestures_heel_tap_switch_label) as Button?
            ?: missingView(R.id.activity_gestures_heel_tap_switch_label)
        val tutorialButton = ViewBindings.findChildViewById(view, R.id.activity_gestures_heel_tap_tutorial_button) as Button?
            ?: missingView(R.id.activity_gestures_heel_tap_tutorial_button)
        ViewBindings.findChildViewById(view, R.id.activity_gestures_heel_tap_tutorial_description) as TextView?
            ?: missingView(R.id.activity_gestures_heel_tap_tutorial_description)
        ViewBindings.findChildViewById<View>(view, R.id.activity_gestures_heel_tap_tutorial_divider)
            ?: missingView(R.id.activity_gestures_heel_tap_tutorial_divider)
        ViewBindings.findChildViewById(view, R.id.activity_gestures_parent) as ConstraintLayout?
            ?: missingView(R.id.activity_gestures_parent)
        ViewBindings.findChildViewById(view, R.id.activity_gestures_title) as TextView?
            ?: missingView(R.id.activity_gestures_title)
        ViewBindings.findChildViewById(view, R.id.activity_gestures_tutorials_title) as TextView?
            ?: missingView(R.id.activity_gestures_tutorials_title)
        // ToolbarBinding.bind is called for its checks only; its result is not kept.
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.view_toolbar)
            ?: missingView(R.id.view_toolbar)
        ToolbarBinding.bind(toolbarView)

        // The layout root must be a LinearLayout, otherwise this cast throws ClassCastException.
        val rootLayout = view as LinearLayout
        binding = SwitchPanelBinding(rootLayout, feedbackButton, heelTapSwitch, switchLabel, tutorialButton)

        setContentView(rootLayout)

        val title = StringResources.getString(R.string.adapt_shoe_preferences_gestures_title)
        // findViewById finds the toolbar only after setContentView above, and setSupportActionBar
        // must come before supportActionBar is read so that the title and up arrow land on this
        // toolbar.
        val toolbar: Toolbar = (findViewById<View>(R.id.bgf_toolbar) as Toolbar).also { setSupportActionBar(it) }
        supportActionBar?.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(true)
        }

        adaptRequester = requesterFactory().createDefaultRequester(this, eventUuid, EmptyAction, NoDeviceFoundLogger(this))
        deviceController = requesterFactory().createDeviceController(this, eventUuid)

        // Three views report to onClick and the switch to onCheckedChanged; both listeners tell
        // views apart by resource id, not by binding field.
        binding.firstButton.setOnClickListener(this)
        binding.switchView.setOnCheckedChangeListener(this)
        binding.secondButton.setOnClickListener(this)
        binding.linearLayout.setOnClickListener(this)

        binding.firstButton.accessibilityDelegate = HeelTapAccessibilityDelegate(this)

        TrackManager.gesturesScreenPresented()

        ConnectedShoeHelper.selectDefaultShoe()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Called after super.onBackPressed so that this transition replaces the default one for
        // the closing activity.
        overridePendingTransition(R.anim.enter_bottom_parallax_left_to_right, R.anim.exit_top_left_to_right)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed to get the same animation; the result of
        // super is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Edit Functions
     */

    private fun toggleGesture() {
        // The flag flips before the switch, so the switch's onCheckedChanged finds gestureEnabled
        // already equal to isChecked and sends nothing. Example: after a failed enable, true
        // becomes false, the switch unchecks, and no Off request goes out.
        gestureEnabled = !gestureEnabled

        if (binding.switchView.isChecked != gestureEnabled) {
            binding.switchView.toggle()
        }
    }

    /**
     * Adapt Request / Response
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // Results for which block(eventUuid) is true are dropped before the base class sees them.
        if (result.block(eventUuid)) return
        super.onAdaptDeviceConnectionActionResult(result)

        // Only an authenticated pair with a device gets a subscription, then a StopRequest (the
        // gestures read, answered with GetGestureConfigResult) to that shoe.
        if (result is ConnectedAndAuthenticatedToPair && result.device != null) {
            deviceController.subscribe(result.device)
            deviceController.requestTo(
                result.shoe,
                StopRequest
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        // Same filter as the connection handler; only GetGestureConfigResult and
        // SetGestureConfigResult are acted on, and every other result is ignored.
        if (result.block(eventUuid)) return

        when (result) {
            is GetGestureConfigResult -> {
                // Only the left shoe's reply is read, so a right shoe reply cannot overwrite the
                // flag. The flag is set before the toggle, so no request goes back: a reply
                // containing DoubleTapUnlace while the switch is unchecked makes the flag true,
                // the switch checks, and onCheckedChanged sees true equal to true.
                if (result.shoe.isLeft) {
                    gestureEnabled = result.gestureConfigResult.contains(AdaptGestureConfiguration.DoubleTapUnlace)
                    if (binding.switchView.isChecked != gestureEnabled) {
                        binding.switchView.toggle()
                    }
                }
            }
            is SetGestureConfigResult -> {
                // The same DismissDialogAction object goes to both dialogs, so the OK button of
                // either one dismisses it and records the OK selection.
                val dismissAction = DismissDialogAction
                when (result.gestureConfigurationResponse) {
                    AdaptGestureConfigurationResponse.CONFIG_SET -> {
                        // track only for the left shoe
                        if (result.shoe.isLeft) {
                            TrackManager.gestureToggleUpdated(gestureEnabled)
                        }
                    }
                    AdaptGestureConfigurationResponse.CRITICAL_BATTERY -> {
                        // Runs when the dialog is null or hidden; a further failure reply arriving
                        // while it is still up is skipped, so the switch is not reverted a second
                        // time.
                        if (criticalBatteryDialog?.isShowing != true) {
                            // revert toggle
                            toggleGesture()

                            // The new dialog receives the already reverted flag; later failures
                            // reuse the first dialog, and show() is skipped while the activity is
                            // finishing.
                            when (criticalBatteryDialog) {
                                null -> criticalBatteryDialog = CommonDialogs.showGestureEnableFailureDialog(this, gestureEnabled, dismissAction)

                                else -> {
                                    if (!isFinishing) {
                                        criticalBatteryDialog?.show()
                                    }
                                }
                            }

                            // A critical battery failure is tracked on top of the enable or
                            // disable failure event below; the UNKNOWN branch tracks only that
                            // second event.
                            TrackManager.gesturesCriticalBatteryErrorPresented()

                            // After the revert, false means the user had tried to enable: for
                            // example true reverts to false, so the failed-to-enable event is
                            // sent.
                            if (!gestureEnabled) {
                                TrackManager.gesturesFailedToEnableErrorPresented()
                            } else {
                                TrackManager.gesturesFailedToDisableErrorPresented()
                            }
                        }
                    }
                    AdaptGestureConfigurationResponse.UNKNOWN -> {
                        // Same skip-while-showing, revert and reuse pattern as the critical
                        // battery case, using the generic gesture error dialog.
                        if (unknownErrorDialog?.isShowing != true) {
                            // revert toggle
                            toggleGesture()

                            when (unknownErrorDialog) {
                                null -> unknownErrorDialog = CommonDialogs.showGestureErrorDialog(this, gestureEnabled, dismissAction)

                                else -> {
                                    if (!isFinishing) {
                                        unknownErrorDialog?.show()
                                    }
                                }
                            }

                            if (!gestureEnabled) {
                                TrackManager.gesturesFailedToEnableErrorPresented()
                            } else {
                                TrackManager.gesturesFailedToDisableErrorPresented()
                            }
                        }
                    }
                    else -> { }
                }
            }
            else -> { }
        }
    }

    /**
     * Click Listeners
     */

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only the heel tap switch is handled; any other compound button is ignored.
        when (buttonView.id) {
            R.id.activity_gestures_heel_tap_switch -> {
                // The coroutine is tied to the activity lifecycle, and the request is made on
                // the main thread, where gestureEnabled is also read and written.
                lifecycleScope.launch {
                    withContext(Dispatchers.Main.immediate) {
                        // Skips changes the code made itself, since toggleGesture and the config
                        // reply set gestureEnabled first and their toggles therefore match it. A
                        // user flip differs from the flag and goes ahead.
                        if (gestureEnabled != isChecked) {
                            gestureEnabled = isChecked

                            // Exactly one entry is sent: DoubleTapUnlace to enable or Off to
                            // disable.
                            val configurations = mutableListOf<AdaptGestureConfiguration>()
                            if (gestureEnabled) {
                                configurations.add(AdaptGestureConfiguration.DoubleTapUnlace)
                            } else {
                                configurations.add(AdaptGestureConfiguration.Off)
                            }

                            // set gesture on both shoes
                            deviceController.requestTo(Shoe.BOTH, SetGestureConfigRequest(configurations))
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.activity_gestures_feedback_button -> {
                // Opens the support web view in its submit-feedback state.
                SettingsWebViewDestination(
                    state = SupportLink.SUBMIT_FEEDBACK,
                ).navigate(this)

                TrackManager.gesturesUserSelectsSubmitFeedback()
            }
            // Tapping the label toggles the switch, which then passes through onCheckedChanged
            // like a direct flip and may send a request.
            R.id.activity_gestures_heel_tap_switch_label -> binding.switchView.toggle()
            R.id.activity_gestures_heel_tap_tutorial_button -> {
                // The tutorial receives the current value of the flag at the moment of the tap.
                GesturesTutorialDestination(
                    isDoubleTabGestureEnabled = gestureEnabled,
                ).navigate(this)

                TrackManager.gestureTutorialSelectedFromGesturesScreen()
            }
        }
    }

    /**
     * Returns the same list on every read, the one built when the activity was constructed.
     */
    override val errorDisplays: List<ConnectionStateHandler> get() = eventHandlers
}
