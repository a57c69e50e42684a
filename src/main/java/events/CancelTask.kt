package events

import android.view.accessibility.AccessibilityEvent
import com.jalsalix.adapt.ui.settings.SettingsVoiceActivity

/**
 * A task that a screen posts to its layout, so that it runs once the views are attached. Kind 4:
 * the voice settings' first visit moves accessibility focus to the screen's heading, so that a screen
 * reader reads it first.
 */
class CancelTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (target as SettingsVoiceActivity).binding.textView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }
}
