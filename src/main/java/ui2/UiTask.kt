/*
 * Runs one of several UI or background actions chosen by an integer kind, casting the stored
 * target to the type that action needs. Kind 0 recreates an activity that is not finishing. Kind 1
 * runs a runnable at background thread priority. Kind 2 wires up the gestures tutorial bottom
 * sheet, and kind 3 tracks and shows the gesture-enabled toast. Any other kind runs a slot check
 * on a firmware transfer. A target of the wrong type for its kind throws ClassCastException.
 */
package ui2

import android.app.Activity
import android.os.Process
import androidx.core.app.ActivityCompat
import com.jalsalix.adapt.R
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.gestures.GesturesTutorialActivity
import com.jalsalix.adapt.ui.pelsalia.PelsaLiaActivity
import app.ripley.FirmwareTransfer
import app.ripley.SlotCheckTask
import app.pelsalia.GestureEnabledAction

internal class UiTask(private val __target: Any, private val __kind: Int) : Runnable {
    override fun run() {
        when (__kind) {
            0 -> {
                val activity = __target as Activity
                if (activity.isFinishing) {
                    return
                }
                // Below Android P, ActivityCompat recreates through the activity thread so the
                // activity keeps its state; from P on it is a plain recreate.
                ActivityCompat.recreate(activity)
            }

            1 -> {
                val command = __target as Runnable
                // Lowers the priority of whichever thread runs this task, and the priority stays
                // lowered after the command returns.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                command.run()
            }

            2 -> {
                val activity = __target as GesturesTutorialActivity
                activity.binding.bottomSheet.apply {
                    setStateManager(activity.bottomSheetListener)
                    overlayView = activity.binding.frame
                    animateEnabled = true
                    setupBehavior()
                }
            }

            3 -> {
                val activity = __target as PelsaLiaActivity
                TrackManager.gestureEnabledToastShown()
                activity.binding.toast.apply {
                    setTitleRes(R.string.adapt_unlace_gesture_toast_enabled_title)
                    setDescription(R.string.adapt_unlace_gesture_toast_enabled_body)
                    setOnCloseClickListener(GestureEnabledAction(activity))
                }.show()
            }

            else -> SlotCheckTask(__target as FirmwareTransfer).run()
        }
    }
}
