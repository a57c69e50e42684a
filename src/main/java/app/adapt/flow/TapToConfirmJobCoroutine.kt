/*
 * Runs when a shoe is detected: vibrates, shows the detected headline in black as an accessibility
 * heading, and hides the sub-message. After one second it logs the connection time for the chosen
 * side, then swaps in the press-the-light prompt for that side.
 */
package app.adapt.flow

import android.graphics.Color
import android.view.View
import app.nordanor.util.animateTextChange
import app.device.firmware.PairingInstructions
import app.logging.Logger3
import resources.StringResources
import androidx.core.view.ViewCompat
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.PairingActivity
import kotlinx.coroutines.delay
import com.jalsalix.adapt.ui.ktx.vibrate

class TapToConfirmJobCoroutine(private val activity: PairingActivity, private val rightShoe: Boolean) {

  suspend fun invoke() {
    activity.vibrate(200L)

    animateTextChange(activity.itemMessagingHeadlineBinding.messagingHeadlineTitle, StringResources.getString(R.string.adapt_pairing_shoe_detected))
    activity.itemMessagingHeadlineBinding.messagingHeadlineTitle.setTextColor(Color.BLACK)
    ViewCompat.setAccessibilityHeading(activity.itemMessagingHeadlineBinding.messagingHeadlineTitle, true)
    activity.itemMessagingHeadlineBinding.messagingHeadlineMessage1.visibility = View.GONE

    // Keeps the detected text on screen for one second before it is replaced.
    delay(1000)

    val message = if (rightShoe) {
      // Logs milliseconds since PairingInstructions.lastUpdateTime; for example, an update at
      // 10,000 with the current time at 12,500 logs 2,500.
      Logger3.instance.logTiming("Right Shoe Connection Time while Pairing",
          System.currentTimeMillis() - PairingInstructions.lastUpdateTime)
      StringResources.getString(R.string.adapt_pairing_press_right_light_to_confirm)
    } else {
      Logger3.instance.logTiming("Left Shoe Connection Time while Pairing",
          System.currentTimeMillis() - PairingInstructions.lastUpdateTime)
      StringResources.getString(R.string.adapt_pairing_press_left_light_to_confirm)
    }

    animateTextChange(activity.itemMessagingHeadlineBinding.messagingHeadlineTitle, message)
    ViewCompat.setAccessibilityHeading(activity.itemMessagingHeadlineBinding.messagingHeadlineTitle, true)
    // The content description joins the detected text and the prompt with no separator, so screen
    // readers hear both in one run.
    activity.itemMessagingHeadlineBinding.messagingHeadlineTitle.contentDescription = StringResources.getString(R.string.adapt_pairing_shoe_detected) + message
  }
}
