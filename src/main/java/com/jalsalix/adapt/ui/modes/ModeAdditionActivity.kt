/*
 * Builds the screen's view binding by hand from the inflated layout, then creates a device
 * controller and seeds one snapshot per shoe with the colour preset held in app settings. Device
 * controller events then keep each snapshot's position and colour in step with the shoe the event
 * names, and a connected-and-authenticated status makes the controller subscribe and ask that shoe
 * for refresh and device-list data. Save sends an AddModeRequest with the trimmed name and both
 * snapshots. A later SnapshotListUpdated event records the addition, returns the updated device in
 * the result intent and closes the screen, while the text watcher strips leading whitespace and
 * toggles the save button.
 */
package com.jalsalix.adapt.ui.modes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.GetLacingPercentResult
import com.jalsalix.adapt.adk.GetLedResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.ServoMoveCompleteBroadcastResult
import com.jalsalix.adapt.adk.Shoe
import com.jalsalix.adapt.adk.SnapshotListUpdated
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.adk.getNordaNorColorPreset
import com.jalsalix.adapt.analytics.TrackManager
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import databinding.ActivityModeAdditionBinding
import androidx.core.view.ViewCompat
import app.mode.listeners.AdditionEditorActionListener
import app.mode.listeners.AdditionFocusListener
import app.mode.listeners.ModeAdditionNoDeviceAction
import app.mode.listeners.ModeAdditionNoOpAction
import app.logging.Logger3 as BreadcrumbLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.assets.prefetch.PrefetchViewHelper
import locator.requesterFactory as adaptRequesterProvider
import app.adapt.request.AddModeRequest
import app.adapt.request.ErrorDisplayActivity
import app.adapt.request.ListDevicesRequest
import app.adapt.request.RefreshRequest
import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings
import snapshot.ModeSnapshot as ShoeSnapshot

/**
 * Activity that names and saves a new mode from the current state of both shoes. The mode is saved upon selecting the save button, not back pressed.
 */
class ModeAdditionActivity : ErrorDisplayActivity(), View.OnClickListener, TextWatcher {

    /**
     * Assigned only at the end of onCreate once every view is found; every handler below reads it,
     * so reaching them before that point throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityModeAdditionBinding
    /**
     * Used for subscribing to the paired device, sending the refresh and list requests, and
     * sending the AddModeRequest on save.
     */
    private lateinit var deviceController: IDeviceController
    private lateinit var adaptRequester: IAdaptRequester
    /**
     * The two snapshots start with a colour only; each device event swaps in a copy with one field
     * changed, so each holds the latest reported position and colour for its shoe.
     */
    private lateinit var rightModeSnapshot: ShoeSnapshot
    private lateinit var leftModeSnapshot: ShoeSnapshot

    /**
     * Unsynchronised lazy, read in onCreate on the main thread.
     */
    private val shoeColorModel: AppSettings by lazy(LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings.instance }

    /**
     * Built during construction with this activity as argument; errorDisplays hands this same list
     * to the base class, and the error dialog's callback leaves the screen through onBackPressed.
     */
    private val plugins = arrayListOf<ConnectionStateHandler>(
        ConnectionErrorDialog(this, { this.onBackPressed() }),
        ConnectingFragmentHandler(R.id.mode_addition_container, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the root is attached only by setContentView below.
        val view = layoutInflater.inflate(R.layout.activity_mode_addition, null, false)
        // look up every required view; the id of the first missing one is reported
        var missingId = R.id.activity_mode_addition_background
        val background = ViewBindings.findChildViewById(view, R.id.activity_mode_addition_background) as FrameLayout?
        if (background != null) {
            missingId = R.id.activity_mode_addition_cancel
            val cancel = ViewBindings.findChildViewById(view, R.id.activity_mode_addition_cancel) as TextView?
            if (cancel != null) {
                missingId = R.id.activity_mode_addition_edit_text
                val editText = ViewBindings.findChildViewById(view, R.id.activity_mode_addition_edit_text) as EditText?
                if (editText != null) {
                    missingId = R.id.activity_mode_addition_save
                    val save = ViewBindings.findChildViewById(view, R.id.activity_mode_addition_save) as TextView?
                    if (save != null) {
                        missingId = R.id.activity_mode_rename_add_container
                        // This container and the headline message are only checked for presence;
                        // neither is passed to the binding.
                        if (ViewBindings.findChildViewById(view, R.id.activity_mode_rename_add_container) as ConstraintLayout? != null) {
                            missingId = R.id.messaging_headline_message_1
                            if (ViewBindings.findChildViewById(view, R.id.messaging_headline_message_1) as TextView? != null) {
                                missingId = R.id.messaging_headline_title
                                val title = ViewBindings.findChildViewById(view, R.id.messaging_headline_title) as TextView?
                                if (title != null) {
                                    // The layout root must be a ConstraintLayout, otherwise this
                                    // cast throws ClassCastException.
                                    val root = view as ConstraintLayout
                                    missingId = R.id.view_set_selection_end
                                    val selectionEnd = ViewBindings.findChildViewById<View>(view, R.id.view_set_selection_end)
                                    if (selectionEnd != null) {
                                        missingId = R.id.view_set_selection_start
                                        val selectionStart = ViewBindings.findChildViewById<View>(view, R.id.view_set_selection_start)
                                        if (selectionStart != null) {
                                            // Argument order follows the binding's constructor:
                                            // root, background, cancel, edit text, save, title,
                                            // then the end and start selection views.
                                            binding = ActivityModeAdditionBinding(root, background, cancel, editText, save, title, selectionEnd, selectionStart)
                                            setContentView(root)

                                            // The same prefetch runs again whenever a
                                            // StopAnimationNotificationResult arrives.
                                            PrefetchViewHelper.makePrefetchViews(binding.activityModeAdditionBackground)

                                            // Both objects get this activity's eventUuid, which
                                            // the handlers below pass to block to filter incoming
                                            // events.
                                            adaptRequester = adaptRequesterProvider().createDefaultRequester(this, eventUuid, ModeAdditionNoOpAction, ModeAdditionNoDeviceAction(this))
                                            deviceController = adaptRequesterProvider().createDeviceController(this, eventUuid)

                                            //set right and left shoe colors
                                            val adaptColors = shoeColorModel.getShoeColor()
                                            // Colours come from stored settings until the shoe
                                            // reports its LED through GetLedResult; positions are
                                            // filled in only by later lacing and servo events.
                                            rightModeSnapshot = ShoeSnapshot(Shoe.RIGHT, getNordaNorColorPreset(adaptColors.rightAdaptPreset))
                                            leftModeSnapshot = ShoeSnapshot(Shoe.LEFT, getNordaNorColorPreset(adaptColors.leftAdaptPreset))

                                            with(binding.activityModeAdditionEditText) {
                                                // The focus listener is attached before
                                                // requestFocus, so it also sees the first focus
                                                // gain.
                                                onFocusChangeListener = AdditionFocusListener(this@ModeAdditionActivity, this)
                                                requestFocus()
                                                setOnEditorActionListener(AdditionEditorActionListener(this@ModeAdditionActivity))
                                                addTextChangedListener(this@ModeAdditionActivity)
                                            }
                                            binding.activityModeAdditionSave.setOnClickListener(this)
                                            binding.activityModeAdditionCancel.setOnClickListener(this)
                                            binding.viewSetSelectionStart.setOnClickListener(this)
                                            binding.viewSetSelectionEnd.setOnClickListener(this)
                                            ViewCompat.setAccessibilityHeading(binding.messagingHeadlineTitle, true)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the first lookup that returned null, because each id is
        // assigned just before its lookup.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Subscribes to the paired device and requests its state once it is connected and authenticated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(event: AdaptConnectionStatusResult) {
        // Events for which block returns true with this eventUuid are dropped before any handling,
        // including the base class's.
        if (event.block(eventUuid)) return
        super.onAdaptDeviceConnectionActionResult(event)

        when (event) {
            is ConnectedAndAuthenticatedToPair -> {
                // A pair without a device ends handling here, so nothing is subscribed or
                // requested.
                val device = event.device ?: return
                deviceController.subscribe(device)
                // Both requests go to the shoe named in the event, and their answers arrive in
                // onAdaptDeviceControllerActionResult.
                deviceController.requestTo(event.shoe, RefreshRequest)
                deviceController.requestTo(event.shoe, ListDevicesRequest)
            }
            else -> {}
        }
    }

    /**
     * Updates the snapshot of the shoe named by each result; a shoe value other than LEFT or RIGHT
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(event: DeviceControllerResult) {
        if (event.block(eventUuid)) return

        when (event) {
            is GetLacingPercentResult -> {
                when (event.shoe) {
                    Shoe.LEFT -> {
                        // copy replaces only the position, keeping the colour already held; for
                        // example a relativePercent of 40 sets the left position to 40.
                        this.leftModeSnapshot = this.leftModeSnapshot.copy(position = event.relativePercent)
                    }
                    Shoe.RIGHT -> {
                        this.rightModeSnapshot = this.rightModeSnapshot.copy(position = event.relativePercent)
                    }
                    else -> {}
                }
            }
            is ServoMoveCompleteBroadcastResult -> {
                // A finished servo move also overwrites the position, so the snapshot follows the
                // most recent movement of that shoe.
                when (event.shoe) {
                    Shoe.LEFT -> {
                        this.leftModeSnapshot = this.leftModeSnapshot.copy(position = event.relativePercent)
                    }
                    Shoe.RIGHT -> {
                        this.rightModeSnapshot = this.rightModeSnapshot.copy(position = event.relativePercent)
                    }
                    else -> {}
                }
            }
            is GetLedResult -> {
                when (event.shoe) {
                    Shoe.LEFT -> {
                        // The raw LED value is mapped to a colour preset in the same way as the
                        // stored colours in onCreate.
                        this.leftModeSnapshot = this.leftModeSnapshot.copy(color = getNordaNorColorPreset(event.shoeLed))
                    }
                    Shoe.RIGHT -> {
                        this.rightModeSnapshot = this.rightModeSnapshot.copy(color = getNordaNorColorPreset(event.shoeLed))
                    }
                    else -> {}
                }
            }
            //the new mode was stored: track it and return the updated list
            is SnapshotListUpdated -> {
                // The snapshot positions and typed name sent here are read when the update
                // arrives, not when save was pressed.
                TrackManager.isModeAdded(
                    leftModeSnapshot.position,
                    rightModeSnapshot.position,
                    event.device!!.snapshots.size,
                    binding.activityModeAdditionEditText.text.toString()
                )
                // DEFAULT_VALUE passes no flags to hideSoftInputFromWindow.
                getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(binding.activityModeAdditionEditText.windowToken, DEFAULT_VALUE)
                val intent = Intent()
                // The updated device is returned to the caller under this key together with
                // RESULT_OK.
                intent.putExtra("PARAM_MODE_UPDATED", event.device)
                setResult(Activity.RESULT_OK, intent)
                // onBackPressed finishes with the result set above and also hides the keyboard and
                // applies the fade transition.
                this.onBackPressed()
            }
            is StopAnimationNotificationResult -> {
                // Reruns the prefetch on the background view.
                PrefetchViewHelper.makePrefetchViews(binding.activityModeAdditionBackground)
            }
            else -> Unit
        }
    }

    override fun onBackPressed() {
        // The base handling runs first; the keyboard is then hidden using the edit text's window
        // token.
        super.onBackPressed()
        //hide keyboard
        getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(binding.activityModeAdditionEditText.windowToken, DEFAULT_VALUE)
        // Replaces the default exit animation with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Centers the entry while it has text, otherwise aligns it to the start.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // For example, "a" gives centred text and "" gives vertically centred, start-aligned text.
        binding.activityModeAdditionEditText.gravity =
            if (s?.isNotEmpty() == true) {
                Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            } else {
                Gravity.CENTER_VERTICAL or Gravity.START
            }
    }

    /**
     * Nothing needs to happen before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    /**
     * Enables/disables the save button depending on the processed entry, and writes the processed entry back when it differs.
     */
    override fun afterTextChanged(s: Editable) {
        // trimStart removes only leading whitespace; for example "  Run" becomes "Run" and "   "
        // becomes "".
        val string = s.trimStart()
        // The save button is enabled only when something other than leading whitespace remains.
        if (string.isNullOrEmpty()) {
            enableOrDisableSaveButton(isEnabled = false)
        } else {
            enableOrDisableSaveButton(isEnabled = true)
        }
        // setText triggers this method again, but the second pass finds the text equal and stops.
        // For example, typing a space into an empty field writes "" back and leaves save disabled.
        if (string.toString() != s.toString()) {
            binding.activityModeAdditionEditText.setText(SpannableStringBuilder(string))
        }
    }

    /**
     * Each click is handled by its view id; views without a listed id do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.activity_mode_addition_cancel -> {
                BreadcrumbLogger.logBreadcrumb("Pressed: Mode Addition Cancel")
                // Cancel leaves without a result being set here.
                this.onBackPressed()
            }
            R.id.activity_mode_addition_save -> {
                // Save only sends the request; the screen closes when SnapshotListUpdated arrives.
                requestModeChange()
            }
            R.id.view_set_selection_start -> {
                with(binding.activityModeAdditionEditText) {
                    requestFocus()
                    // Focuses the field and puts the cursor before the first character.
                    setSelection(0)
                    // SHOW_FORCED requests the keyboard even when the system would not show it on
                    // its own.
                    getSystemService(InputMethodManager::class.java)?.showSoftInput(binding.activityModeAdditionEditText, InputMethodManager.SHOW_FORCED)
                }
            }
            R.id.view_set_selection_end -> {
                with(binding.activityModeAdditionEditText) {
                    requestFocus()
                    // Puts the cursor after the last character of the current text.
                    setSelection(text.length)
                    getSystemService(InputMethodManager::class.java)?.showSoftInput(binding.activityModeAdditionEditText, InputMethodManager.SHOW_FORCED)
                }
            }
            else -> Unit
        }
    }


    /**
     * Hands the base class the dialog and connecting-fragment handlers built with this activity.
     */
    override val errorDisplays: List<ConnectionStateHandler> get() = plugins

    private fun enableOrDisableSaveButton(isEnabled: Boolean) {
        // The only place the save button's enabled state is changed.
        binding.activityModeAdditionSave.isEnabled = isEnabled
    }

    /**
     * The name is read from the edit text, which afterTextChanged has already replaced with the
     * processed value whenever the two differed; trailing whitespace is removed here.
     */
    fun requestModeChange() {
        // Logged before the empty check, so an empty save is logged too.
        BreadcrumbLogger.logBreadcrumb("Pressed: Mode Addition Save")
        // If the edit text value is somehow null or empty we should go ahead and exit the screen.
        if (binding.activityModeAdditionEditText.text.isNullOrEmpty()) {
            this.onBackPressed()
            return
        }

        //name and save mode
        deviceController.requestModeTo(
            AddModeRequest(
                binding.activityModeAdditionEditText.text.toString().trim(),
                leftModeSnapshot,
                rightModeSnapshot
            )
        )
    }


    companion object {
        /**
         * Default value used in input manager for passing a lack of flag.
         */
        const val DEFAULT_VALUE = 0
    }
}
