/*
 * Shows the restart screen after flashing and, after a bounded delay, reports UPDATE_COMPLETE to
 * the host through its OnUpdateListener. onAttach takes the listener from the host context,
 * onCreateView creates the Handler, inflates the layout, logs and tracks the event and creates the
 * requester, and onResume schedules the report. onUnregistered cancels the pending report.
 */
package app.firmwareupdate

import app.firmwareupdate.FirmwareUpdateAvailableFragment.OnUpdateListener as FirmwareUpdateListener
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapt.request.ErrorDisplayFragment
import app.device.firmware.FirmwareUpdateState
import locator.requesterFactory
import app.logging.Logger3
import resources.StringResources
import app.ui.binding.FirmwareRestartBinding
import adapt.settings.SharedPrefsAppSettings
import com.jalsalix.adapt.R
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.analytics.TrackManager

class RestartingShoesFragment : ErrorDisplayFragment() {
    private lateinit var binding: FirmwareRestartBinding
    lateinit var adaptRequester: IAdaptRequester
    lateinit var listener: FirmwareUpdateListener
    private lateinit var handler: Handler
    private var firmwareState = SharedPrefsAppSettings

    override val screenName: String = "RestartingShoesFragment"

    private val restartRunnable =
        Runnable { listener.onAction(FirmwareUpdateState.UPDATE_COMPLETE) }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement OnUpdateListener, or this cast throws
        // ClassCastException.
        listener = context as FirmwareUpdateListener
    }

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View? {
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // the runnable runs there.
        handler = Handler()
        binding = FirmwareRestartBinding.inflate(getLayoutInflater(), container)
        val root: View = binding.getRoot()
        TrackManager.softwareUpdateRestart()

        adaptRequester = requesterFactory().createDefaultRequester(this, sessionId)

        Logger3.logBreadcrumb("FirmwareUpdateCrumb Restart Screen loaded : FW_STATS")

        binding.connectionRetryDesc.text = StringResources.getString(R.string.adapt_firmware_update_restart_copy)
        return root
    }


    override fun onResume() {
        super.onResume()
        // With no saved end time the default is now plus two minutes, so the delay comes out at
        // about 120000 ms.
        val timerEndEpochMs: Long = firmwareState.preferences().getLong("PREF_TIMER_FOR_RESTART_FROM_FLASH"
          , (System.currentTimeMillis() + 2 * 60 * 1000))

        var delay: Long = timerEndEpochMs - System.currentTimeMillis()
        // An end time already past (delay below 1, e.g. −5000) waits 1000 ms, while values from 1
        // to 999 pass through unchanged; anything over 120000 ms is capped, so an end time ten
        // minutes away waits two minutes.
        if (delay < 1) {
            delay = 1000
        }
        if (delay > 2 * 60 * 1000) {
            delay = (2 * 60 * 1000).toLong()
        }
        handler.postDelayed(restartRunnable, delay)
    }

    override fun onUnregistered() {
        // removeCallbacks drops every pending post of this same runnable instance, which is why it
        // is held in a field.
        handler.removeCallbacks(restartRunnable)
    }

    companion object
}
