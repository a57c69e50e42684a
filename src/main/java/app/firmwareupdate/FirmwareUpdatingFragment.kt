/*
 * Shows live progress of a firmware upload. onCreate obtains a requester, and onCreateView checks
 * that sixteen required child views exist, keeps four of them plus the root in a
 * ProgressTextBinding and fills in starting values. An EventBus subscriber then refreshes the bar,
 * the percentage text and the remaining-time text on every FirmwareInProgressResult that arrives
 * while the fragment is added. The remaining time is computed from the percent and an upload start
 * time read from SharedPrefsAppSettings under PREF_FIRMWARE_UPGRADE_START_TIME.
 */
package app.firmwareupdate

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapt.request.ErrorDisplayFragment
import app.device.firmware.FirmwareVersions
import app.device.firmware.PlaceholderFormatter
import locator.requesterFactory
import resources.StringResources
import app.ui.binding.ProgressTextBinding
import adapt.settings.SharedPrefsAppSettings
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.FirmwareInProgressResult
import com.jalsalix.adapt.adk.FirmwareUpdateResult
import com.jalsalix.adapt.adk.IAdaptRequester
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.ClickHandler

class FirmwareUpdatingFragment : ErrorDisplayFragment() {
    /**
     * Public and lateinit: reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adaptRequester: IAdaptRequester
    private lateinit var binding: ProgressTextBinding
    override val screenName: String = "FirmwareUpdatingFragment"
    /**
     * Holds the settings object itself, not a snapshot, so the start time is read fresh on every
     * progress event.
     */
    private val firmwareState = SharedPrefsAppSettings

    override fun onCreate(ss: Bundle?) {
        super.onCreate(ss)
        adaptRequester = requesterFactory().createDefaultRequester(this, sessionId)
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_software_updating, container, false)
        // Every required child view must exist; the first missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        // Only the ETA, progress label, progress bar and cancel button are kept; the other twelve
        // lookups exist just to fail fast when the layout lacks those views.
        ViewBindings.findChildViewById<TextView>(view, R.id.firmware_page_description)
            ?: missingView(R.id.firmware_page_description)
        ViewBindings.findChildViewById<TextView>(view, R.id.firmware_updating_bullet_one_description)
            ?: missingView(R.id.firmware_updating_bullet_one_description)
        ViewBindings.findChildViewById<TextView>(view, R.id.firmware_updating_bullet_one_dot)
            ?: missingView(R.id.firmware_updating_bullet_one_dot)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.firmware_updating_bullet_one_parent)
            ?: missingView(R.id.firmware_updating_bullet_one_parent)
        ViewBindings.findChildViewById<TextView>(view, R.id.firmware_updating_bullet_three_description)
            ?: missingView(R.id.firmware_updating_bullet_three_description)
        ViewBindings.findChildViewById<TextView>(view, R.id.firmware_updating_bullet_three_dot)
            ?: missingView(R.id.firmware_updating_bullet_three_dot)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.firmware_updating_bullet_three_parent)
            ?: missingView(R.id.firmware_updating_bullet_three_parent)
        ViewBindings.findChildViewById<TextView>(view, R.id.firmware_updating_bullet_two_description)
            ?: missingView(R.id.firmware_updating_bullet_two_description)
        ViewBindings.findChildViewById<TextView>(view, R.id.firmware_updating_bullet_two_dot)
            ?: missingView(R.id.firmware_updating_bullet_two_dot)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.firmware_updating_bullet_two_parent)
            ?: missingView(R.id.firmware_updating_bullet_two_parent)
        val etaText = ViewBindings.findChildViewById<TextView>(view, R.id.firmware_updating_eta)
            ?: missingView(R.id.firmware_updating_eta)
        ViewBindings.findChildViewById<TextView>(view, R.id.firmware_updating_page_title)
            ?: missingView(R.id.firmware_updating_page_title)
        val progressLabel = ViewBindings.findChildViewById<TextView>(view, R.id.fw_progress_update_label)
            ?: missingView(R.id.fw_progress_update_label)
        ViewBindings.findChildViewById<TextView>(view, R.id.fw_progress_update_stage)
            ?: missingView(R.id.fw_progress_update_stage)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.fw_update_progress_bar)
            ?: missingView(R.id.fw_update_progress_bar)
        val cancelButton = ViewBindings.findChildViewById<TextView>(view, R.id.fw_upload_cancel_cta)
            ?: missingView(R.id.fw_upload_cancel_cta)
        binding = ProgressTextBinding(view as ConstraintLayout, etaText, progressLabel, progressBar, cancelButton)

        // ClickHandler receives this fragment and the code 4; what that code selects is decided
        // inside ClickHandler.
        binding.footer.setOnClickListener(ClickHandler(this, 4))
        // Starts from zero percent with a start time of 0L, the same start time the event handler
        // falls back to when none has been saved.
        binding.titleText.text = FirmwareVersions.formatTimeRemaining(0f, 0L)

        // The literal "0.0" matches the Float.toString form that later events put into the same
        // placeholder.
        binding.subtitleText.text = PlaceholderFormatter.format(
          requireContext().getString(R.string.adapt_settings_firmware_updating_realtime_progress_copy),
          Pair("percent", "0.0")
        )
        return view
    }

    // Updates the progress bar, percentage and remaining time while the firmware upload runs
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdaptDeviceControllerActionResult(result: FirmwareUpdateResult) {
        // Any other FirmwareUpdateResult kind is ignored by this handler.
        if (result is FirmwareInProgressResult) {
            // Progress events are dropped while the fragment is not added, before any view is touched.
            if (!isAdded) {
                return
            }
            // Scales by ten and truncates, e.g. 42.37 becomes 423, so one decimal place of the
            // percent reaches the bar; the bar's max in the layout decides how full that looks.
            binding.progress.progress=((result.percent * 10).toInt())
            binding.subtitleText.text = PlaceholderFormatter.format(
              requireContext().getString(R.string.adapt_settings_firmware_updating_realtime_progress_copy),
              Pair("percent", result.percent.toString())
            )
            // A missing start time falls back to 0L, which is passed to formatTimeRemaining
            // unchanged.
            binding.titleText.text = FirmwareVersions.formatTimeRemaining(result.percent, firmwareState.preferences().getLong("PREF_FIRMWARE_UPGRADE_START_TIME",0L))
        }
    }

    companion object
}
