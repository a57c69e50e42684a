/*
 * Logs a pair-no-longer-exists error at error level, then drops the pair's pairId entry from the
 * shared DeviceApi.ShoeRegistry map; removing an absent key changes nothing.
 */
package nordanor.controller

import app.adapt.kit.PairedDevices
import app.syvabex.NordaNorPairNoLongerExists
import core.AppContext

class PairRemovedLambda(val pair: PairedDevices) : (NordaNorPairNoLongerExists) -> Unit {
    override fun invoke(error: NordaNorPairNoLongerExists) {
        AppContext.logger().error("NordaNor>PairNoLongerExists", error.message)
        DeviceApi.ShoeRegistry.pairedShoes.remove(pair.pairId)
    }

}
