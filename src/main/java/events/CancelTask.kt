package events

import android.app.Activity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.settings.SettingsVoiceActivity

/**
 * A task that a screen posts to its layout, so that it runs once the views are attached. Kind 4:
 * the voice settings' first visit moves accessibility focus to the screen's heading, so that a screen
 * reader reads it first. Kind 2: the gesture tutorial's shaded background, faded out as the user moves
 * on, leaves the screen.
 */
class CancelTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> (target as Activity).findViewById<View>(R.id.shaded_background).visibility = View.GONE
            4 -> (target as SettingsVoiceActivity).binding.textView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}
