package app.firmwareupdate

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapt.request.ErrorDisplayFragment
import app.device.firmware.FirmwareVersions
import app.device.firmware.PlaceholderFormatter
import app.logging.Logger3
import app.ui.binding.ThreeTextBinding
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.InMemoryCache
import java.util.Calendar

/** Shown when the firmware update check finds no network connection. */
class FirmwareNoNetworkFragment : ErrorDisplayFragment() {

    override val screenName: String
        get() = "FirmwareNoNetworkFragment"

    private lateinit var binding: ThreeTextBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_software_no_network, container, false)
        // Each lookup throws NullPointerException carrying the missing view's resource name,
        // instead of failing later on a null.
        val viewOne = v.findViewById<TextView?>(R.id.firmware_no_network_build) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.firmware_no_network_build)}")
        val viewTwo = v.findViewById<ImageView?>(R.id.firmware_no_network_icon) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.firmware_no_network_icon)}")
        val viewThree = v.findViewById<TextView?>(R.id.firmware_no_network_icon_copyright) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.firmware_no_network_icon_copyright)}")
        val viewFive = v.findViewById<TextView?>(R.id.firmware_no_network_icon_copyright_2) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.firmware_no_network_icon_copyright_2)}")
        val viewSix = v.findViewById<TextView?>(R.id.firmware_no_network_version) ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.firmware_no_network_version)}")
        binding =
            ThreeTextBinding(v as ConstraintLayout, viewOne, viewThree, viewSix)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger3.instance.logBreadcrumb("FirmwareUpdateCrumb Firmware No Network : FW_STATS")
        val shoeFirmware = InMemoryCache.leftDevice.adaptFirmwareVersion.version
        val shoeFirmwareCorollary = InMemoryCache.rightDevice.adaptFirmwareVersion.version

        // pickLatest chooses between the left and right shoe versions held in the in-memory cache.
        val latest = FirmwareVersions.pickLatest(shoeFirmware, shoeFirmwareCorollary)
        // Replaces the template's number placeholder with that version.
        binding.textThree.text = PlaceholderFormatter.formatTemplate(requireContext().getString(R.string.adapt_version_number_title), Pair("number", latest))
        // The build number is a fixed literal, not read from the device.
        binding.textOne.text = PlaceholderFormatter.formatTemplate(requireContext().getString(R.string.adapt_build_number_label), Pair("number", "2016636235"))
        // The year comes from the device clock when the view is created, in the default time zone.
        binding.textTwo.text = PlaceholderFormatter.formatTemplate(requireContext().getString(R.string.adapt_copyright_label), Pair("year", Calendar.getInstance().get(Calendar.YEAR).toString()))
    }

    companion object
}
