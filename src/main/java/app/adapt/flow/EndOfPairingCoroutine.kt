/*
 * Finishes the pairing flow: reports completion as multi-pair or single-pair, then stores the
 * ADAPT_SHOE step with a NORMAL flow status. It syncs pair data, opens the fit screen with the
 * activity's isDeepLink flag, and closes the activity.
 */
package app.adapt.flow

import com.jalsalix.adapt.adk.api.PairDataRepository
import com.jalsalix.adapt.analytics.TrackManager
import com.jalsalix.adapt.ui.PairingActivity
import adapt.setup.FlowType
import adapt.setup.SetupStep
import app.device.firmware.PairingInstructions
import app.navigation.FindYourFitDestination

class EndOfPairingCoroutine(private val activity: PairingActivity) {

  suspend fun invoke() {
    with(activity) {
      if (PairingInstructions.preferences.isMultiPair()) { TrackManager.multipairPairingFlowFinished() } else { TrackManager.isPairingComplete() }

      PairingInstructions.store.apply {
        setPairInfo(SetupStep.ADAPT_SHOE)
        setPairStatus(FlowType.NORMAL)
      }

      // Fetch pair data after finishing pairing flow
      PairDataRepository.syncPairData()

      FindYourFitDestination(isDeepLink).navigate(activity)
      finish()
    }
  }
}
