/*
 * Sets a view's accessibility text for the heel-tap switch. When gestureEnabled is true it
 * announces turning off; otherwise it announces turning on.
 */
package ui

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.gestures.GesturesActivity
import resources.StringResources

class HeelTapAccessibilityDelegate(val activity: GesturesActivity) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        // The base call fills the standard node info first, and only the text is replaced after
        // it.
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.text = if (activity.gestureEnabled) {
            StringResources.getString(R.string.adapt_accessibility_my_shoes_gestures_heel_tap_to_unlace_switch_turn_off)
        } else {
            StringResources.getString(R.string.adapt_accessibility_my_shoes_gestures_heel_tap_to_unlace_switch_turn_on)
        }
    }
}
