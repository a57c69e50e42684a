package com.jalsalix.adapt.ui.settings

import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalsalix.adapt.R
import app.device.firmware.PlaceholderFormatter as BigfootTokenStringUtil
import com.jalsalix.adapt.util.FirmwareUpdateUtil
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache

/**
 * This is the fragment which is shown when the firmware is already up to date.
 */
class FirmwareUpdateToDateFragment : Fragment() {

    private var listener: FirmwareUpdateAvailableFragment.FragmentTransitionListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        listener = if (context is FirmwareUpdateAvailableFragment.FragmentTransitionListener) {
            context
        } else {
            throw IllegalStateException("Activity must implement " + FirmwareUpdateAvailableFragment.FragmentTransitionListener::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_software_up_to_date, container, false)
        // Pick the version to show from the left and right shoes
        val leftVersionFirmware = InMemoryBigfootCoreCache.leftDevice.firmwareVersion
        val rightVersionFirmware = InMemoryBigfootCoreCache.rightDevice.firmwareVersion
        // The right version is passed as the first argument and the left as the second. When the
        // call returns true the left version is shown. Otherwise, including when both are equal,
        // the right version is shown.
        val deviceVersion = if (FirmwareUpdateUtil.isLeftFirmwareVersionLowerThanRight(
                rightVersionFirmware,
                leftVersionFirmware)) {
            leftVersionFirmware
        } else {
            rightVersionFirmware
        }
        view.findViewById<TextView>(R.id.fw_version).apply {
            // The cast throws ClassCastException unless the host activity is a
            // FirmwareUpdateActivity. The chosen version is passed as the value for the "version"
            // token in the string resource.
            text = BigfootTokenStringUtil.format(
                (activity as FirmwareUpdateActivity),
                R.string.adapt_settings_firmware_view_version_number_label,
                Pair("version", deviceVersion))
        }

        return view
    }

    companion object {
        private const val BREADCRUMB_DONE = "Pressed: Firmware Update Done"

        fun newFragment(): Fragment {
            return FirmwareUpdateToDateFragment()
        }
    }
}
