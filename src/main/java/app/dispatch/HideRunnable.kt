package app.dispatch

import app.connection.state.ConnectionManager
import app.connection.state.CoreRFDeviceManager
import android.app.Activity
import android.view.View
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.helper.NotificationToast

/**
 * The app's small tasks under one name: [kind] picks what [target] is and what is done with it.
 * 0: a device whose connection reached a terminal state is shut down (ConnectionManager's
 * shutdown pool); 4: a task run on the thread that the thread factory made for it; 5: the gesture
 * tutorial's shaded background, faded out, leaves the screen; 6: a notification toast, its 5000 ms
 * up, fades out and goes.
 */
class HideRunnable(private val target: Any, private val kind: Int) : Runnable {
    constructor(manager: CoreRFDeviceManager) : this(manager, 0)

    override fun run() {
        when (kind) {
            0 -> ConnectionManager.disconnect((target as CoreRFDeviceManager).deviceId)
            4 -> (target as Runnable).run()
            5 -> (target as Activity).findViewById<View>(R.id.shaded_background).visibility = View.GONE
            6 -> (target as NotificationToast).animateVisibility(false)
        }
    }
}
