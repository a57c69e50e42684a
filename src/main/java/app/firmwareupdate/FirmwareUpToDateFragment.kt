/*
 * Shows the screen stating that the shoe firmware is current. onCreateView inflates the layout,
 * checks that four required child views exist, wraps the root and two of the text views in a
 * TwoTextBinding, then writes a device version into the title text. That version is chosen from
 * the left and right device versions held in InMemoryCache. The fragment must be attached to a
 * FirmwareUpdateActivity, because the label string is read through a cast of activity.
 */
package app.firmwareupdate

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapt.request.BaseFragment
import app.device.firmware.FirmwareVersions
import app.device.firmware.PlaceholderFormatter
import app.logging.Logger3
import app.ui.binding.TwoTextBinding
import app.ui.util.setVisible
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import com.jalsalix.adapt.ui.settings.FirmwareUpdateActivity

class FirmwareUpToDateFragment : BaseFragment() {
    private lateinit var binding: TwoTextBinding
    override val screenName: String = "FirmwareUpdateToDateFragment"

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_software_up_to_date, container, false)
        // Every required child view must exist; the first missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val currentVersionText = ViewBindings.findChildViewById<TextView>(view, R.id.current_fw_version)
            ?: missingView(R.id.current_fw_version)
        // The description text and the icon are checked for presence only; they are not kept in
        // the binding.
        ViewBindings.findChildViewById<TextView>(view, R.id.firmware_available_description)
            ?: missingView(R.id.firmware_available_description)
        val availableTitleText = ViewBindings.findChildViewById<TextView>(view, R.id.firmware_available_title)
            ?: missingView(R.id.firmware_available_title)
        ViewBindings.findChildViewById<ImageView>(view, R.id.firmware_update_available_adapt_icon)
            ?: missingView(R.id.firmware_update_available_adapt_icon)
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        binding = TwoTextBinding(root, currentVersionText, availableTitleText)

        Logger3.logBreadcrumb("Firmware UpToDate : FW_STATS")
        val deviceVer = InMemoryCache.leftDevice.adaptFirmwareVersion.version.let {
            val peerVer = InMemoryCache.rightDevice.adaptFirmwareVersion.version
            // Keeps the left version when isOlderThan(right, left) returns true and the right
            // version otherwise, so which one is shown depends on that helper's argument order.
            if(FirmwareVersions.isOlderThan(peerVer, it)) it else peerVer
        }
        binding.titleText.text = PlaceholderFormatter.format(
          (activity as FirmwareUpdateActivity).getString(R.string.adapt_settings_firmware_view_version_number_label),
          Pair("version", deviceVer)
        )
        binding.subtitleText.setVisible(true)
        return root
    }

    companion object
}
