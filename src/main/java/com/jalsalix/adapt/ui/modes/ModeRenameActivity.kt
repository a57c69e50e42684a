/*
 * Lets the user rename one preset of a paired device and returns the edited device record to the
 * caller. The preset id and name come from intent extras and fill an edit field. A TextWatcher
 * keeps leading whitespace out and enables saving only for non-blank text. The paired-devices
 * record arrives later through the event-bus subscriber, which also subscribes the device
 * controller to it. On save, the matching snapshot's name is replaced in a copy of that record,
 * the copy goes to the controller, and it is set as the result.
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
import app.adapt.kit.PairedDevices
import app.adapt.request.ErrorDisplayActivity
import app.assets.prefetch.PrefetchViewHelper
import locator.requesterFactory as adaptRequesterProvider
import app.logging.Logger3
import app.mode.listeners.ModeRenameNoDeviceAction
import app.mode.listeners.ModeRenameNoOpAction
import app.mode.listeners.RenameEditorActionListener
import app.mode.listeners.RenameFocusListener
import app.ui.binding.ModeRenameBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.AdaptConnectionStatusResult
import com.jalsalix.adapt.adk.ConnectedAndAuthenticatedToPair
import com.jalsalix.adapt.adk.DeviceControllerResult
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import com.jalsalix.adapt.adk.StopAnimationNotificationResult
import com.jalsalix.adapt.adk.block
import com.jalsalix.adapt.analytics.TrackManager
import connecting.ConnectingFragmentHandler
import connecting.ConnectionErrorDialog
import connecting.ConnectionStateHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ModeRenameActivity : ErrorDisplayActivity(), View.OnClickListener {
    lateinit var binding: ModeRenameBinding

    lateinit var adaptRequester: IAdaptRequester
    lateinit var incomingPresetId: String
    lateinit var incomingPresetName: String
    lateinit var deviceController: IDeviceController
    /**
     * The record that saveRename copies with one snapshot renamed; the same object is handed to
     * deviceController.subscribe when it arrives.
     */
    lateinit var nordaNorPairedDevices: PairedDevices

    /**
     * The dialog's callback calls onBackPressed, so a connection error closes this screen with the
     * fade transition; the second handler shows connecting state inside the background view.
     */
    override val errorDisplays = arrayListOf<ConnectionStateHandler>(
        ConnectionErrorDialog(this, { this.onBackPressed() }),
        ConnectingFragmentHandler(R.id.activity_mode_rename_background, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ModeRenameBinding.inflate(layoutInflater)
        this.setContentView((binding.root))

        // The requester and the controller are created with the same eventUuid that both
        // subscribers later pass to block.
        adaptRequester = adaptRequesterProvider().createDefaultRequester(this, eventUuid, ModeRenameNoOpAction, ModeRenameNoDeviceAction(this))
        deviceController = adaptRequesterProvider().createDeviceController(this, eventUuid)

        PrefetchViewHelper.makePrefetchViews(binding.activityModeRenameBackground)

        // Missing extras become empty strings. An empty id matches no snapshot unless one has an
        // empty id, so saving then cancels at modeIndex -1.
        incomingPresetId = intent?.extras?.getString("rename_device_preset_id") ?: ""
        incomingPresetName = intent?.extras?.getString("rename_device_preset_name") ?: ""

        // focus on text
        binding.editText.run {
            onFocusChangeListener = RenameFocusListener(this@ModeRenameActivity, this)
            requestFocus()
            // This runs before the TextWatcher below is added, so the incoming name is not trimmed
            // here and the save button's enabled state is not set by it.
            setText(incomingPresetName)
            hint = incomingPresetName
            // Puts the cursor after the last character, for example position 3 for "Run".
            setSelection(text.length)
            setOnEditorActionListener(RenameEditorActionListener(this@ModeRenameActivity))
        }

        // strips leading whitespace while typing and only allows saving a non-blank name
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Writing the trimmed text back fires this watcher again, but the second pass sees
                // no change, so it stops there. For example, " Run" becomes "Run" and the next
                // call leaves it alone. Trailing whitespace is removed when saving.
                var string = s.trimStart()
                binding.save.isEnabled = string.isNotEmpty()

                if (string.toString() != s.toString())
                    binding.editText.setText(SpannableStringBuilder(string))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A non-empty field is centred; an empty one, showing the hint, is aligned to the
                // start and centred vertically.
                binding.editText.gravity = if ((s?.length ?: 0) > 0) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            }
        })

        binding.save.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        binding.selectionStart.setOnClickListener(this)
        binding.selectionEnd.setOnClickListener(this)
    }

    /**
     * The fade transition is applied after the base handling has finished the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.activity_mode_rename_save -> { saveRename() }
            R.id.activity_mode_rename_cancel -> {
                Logger3.instance.logBreadcrumb("Pressed: Mode Rename Cancel")
                finishWithResult(Activity.RESULT_CANCELED)
            }
            R.id.view_set_selection_start -> {
                binding.editText.requestFocus()
                // DEFAULT_VALUE is used here as cursor position 0, the start of the text.
                binding.editText.setSelection(DEFAULT_VALUE)
                getSystemService(InputMethodManager::class.java)?.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED)
            }
            R.id.view_set_selection_end -> {
                binding.editText.requestFocus()
                binding.editText.setSelection(binding.editText.text.length)
                getSystemService(InputMethodManager::class.java)?.showSoftInput(binding.editText, InputMethodManager.SHOW_FORCED)
            }
        }
    }

    fun finishWithResult(resultCode: Int, data: Intent? = null) {
        // The keyboard is hidden through the edit field's window token before the result is set
        // and the activity finishes.
        getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(binding.editText.windowToken, DEFAULT_VALUE)
        setResult(resultCode, data)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun saveRename() {
        Logger3.instance.logBreadcrumb("Pressed: Mode Rename Save")
        // trim removes whitespace at both ends, so "Run  " becomes "Run" and counts as unchanged
        // when the original name was "Run".
        val newName = binding.editText.text.toString().trim()
        // nordaNorPairedDevices is only set once a ConnectedAndAuthenticatedToPair result arrives.
        // Before that, reading the lateinit field would throw, so saving cancels instead. An empty
        // or unchanged name also cancels without touching the device.
        if (newName.isEmpty() || (newName == incomingPresetName) || !this::nordaNorPairedDevices.isInitialized) {
            finishWithResult(Activity.RESULT_CANCELED)
            return
        }

        TrackManager.modeRenamed(newName)
        nordaNorPairedDevices.let {
            // indexOfFirst gives -1 when no snapshot has incomingPresetId; with duplicate ids only
            // the first is renamed.
            val modeIndex = it.snapshots.indexOfFirst { mode -> mode.id == incomingPresetId }
            if (modeIndex == -1) {
                finishWithResult(Activity.RESULT_CANCELED)
                return
            }

            // copy keeps every other field of the mode. The list is copied before the write, so
            // the existing record's snapshots list is not modified.
            val newMode = it.snapshots[modeIndex].copy(name = newName)
            val modesList = it.snapshots.toMutableList()

            modesList[modeIndex] = newMode

            val updatedPair = it.copy(snapshots = modesList)
            // The controller receives the new record, and the same object goes back to the caller
            // under "PARAM_MODE_UPDATED".
            deviceController.updatePair(updatedPair)

            val returnIntent = Intent().apply {
                putExtra("PARAM_MODE_UPDATED", updatedPair)
            }
            setResult(Activity.RESULT_OK, returnIntent)
            finishWithResult(Activity.RESULT_OK, returnIntent)
        }
    }

    /**
     * A stop-animation notification rebuilds the prefetch views in the background, the same call
     * made in onCreate; other controller results do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: DeviceControllerResult) {
        // Results that block rejects for this eventUuid are ignored.
        if (result.block(eventUuid)) return

        when (result) {
            is StopAnimationNotificationResult -> {
                PrefetchViewHelper.makePrefetchViews(binding.activityModeRenameBackground)
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onAdaptDeviceConnectionActionResult(result: AdaptConnectionStatusResult) {
        // The block check comes before super, so rejected results also never reach the base
        // class's error handling.
        if (result.block(eventUuid)) return
        super.onAdaptDeviceConnectionActionResult(result)

        when (result) {
            is ConnectedAndAuthenticatedToPair -> {
                // A null device leaves nordaNorPairedDevices unset, so saving keeps cancelling
                // until a later result carries a device.
                result.device?.let { pairedDevices ->
                    deviceController.subscribe(pairedDevices)
                    nordaNorPairedDevices = pairedDevices
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Serves both as cursor position 0 in onClick and as the flags argument of
         * hideSoftInputFromWindow.
         */
        const val DEFAULT_VALUE = 0
    }
}
