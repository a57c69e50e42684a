/*
 * When the service reports pairingStep 1, applies the step-1 pairing instructions to the headline
 * title and message views; it then calls vibrate(50L) whether or not a service exists.
 */
package app.adapt.flow

import app.device.firmware.PairingInstructions
import com.jalsalix.adapt.ui.PairingActivity
import com.jalsalix.adapt.ui.ktx.vibrate

class ConnectingJobCoroutine(val activity: PairingActivity) {

  fun invoke() {
      activity.authenticationService?.apply {
          when (pairingStep) {
              1 ->
                  PairingInstructions.applyInstructions(pairingStep, activity.itemMessagingHeadlineBinding.messagingHeadlineTitle, activity.itemMessagingHeadlineBinding.messagingHeadlineMessage1)
              else -> {
              }
          }
      }

      activity.vibrate(50L)
  }
}
