/*
 * Shows the shoe-connected confirmation: fades the headline out and waits 1.6 seconds. It then
 * shows the second-shoe text when the service's pairingStep is 4 and the first-shoe text
 * otherwise, sets white text, and cancels the activity's pairingJob.
 */
package app.adapt.flow

import android.graphics.Color
import app.nordanor.util.animateTextChange
import com.jalsalix.adapt.ui.helper.simpleFade
import resources.StringResources
import com.jalsalix.adapt.R
import com.jalsalix.adapt.ui.PairingActivity
import kotlinx.coroutines.delay

class ConnectedJobCoroutine(private val activity: PairingActivity) {

  suspend fun invoke() {
    activity.itemMessagingHeadlineBinding.messagingHeadlineTitle.simpleFade(fadeIn = false)
    delay(1600L)

    // A missing service counts as step 0, so it falls through to the first-shoe text.
    val pairingStep = activity.authenticationService?.pairingStep ?: 0
    with(activity) {
      if (pairingStep == 4) {
        // The content description mirrors the shown text, so screen readers announce the same
        // confirmation.
        animateTextChange(itemMessagingHeadlineBinding.messagingHeadlineTitle, StringResources.getString(R.string.adapt_pairing_second_shoe_confirmation))
        itemMessagingHeadlineBinding.messagingHeadlineTitle.contentDescription = StringResources.getString(R.string.adapt_pairing_second_shoe_confirmation)
      } else {
        animateTextChange(itemMessagingHeadlineBinding.messagingHeadlineTitle, StringResources.getString(R.string.adapt_pairing_first_shoe_confirmation))
        itemMessagingHeadlineBinding.messagingHeadlineTitle.contentDescription = StringResources.getString(R.string.adapt_pairing_first_shoe_confirmation)
      }
      itemMessagingHeadlineBinding.messagingHeadlineTitle.setTextColor(Color.WHITE)
      pairingJob?.cancel()
    }
  }
}
