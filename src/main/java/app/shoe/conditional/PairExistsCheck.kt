/*
 * Fails when the given device pair is no longer among the repository's cached pairs. When a match
 * is found, the matching cached pair is handed to onPairFound. The side is set to BOTH with
 * identifier NONE, and error takes its identifier from there.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import nordanor.controller.Side
import app.adapt.kit.PairedDevices
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNorPairNoLongerExists
import app.pairing.PairedDevicesRepository

class PairExistsCheck(
    private val devicesRepository: PairedDevicesRepository,
    private val pairedDevices: PairedDevices,
    private val onPairFound: (PairedDevices) -> Unit,
    override val onError: (NordaNorPairNoLongerExists) -> Unit,
) : BaseConditionalCheck<NordaNorPairNoLongerExists>() {

    override var shoe = NordaNorIdentifierShoe(
        identifier = AdaptIdentifier.NONE,
        shoe = Side.BOTH
    )

    /**
     * any stops at the first match, so onPairFound runs at most once per read, though each new
     * read can call it again. The trailing not() turns found into passed, so an empty cache always
     * fails.
     */
    override val isViolated: Boolean
        get() = devicesRepository.getCachedDevices().any { possibleDevices ->
            // The same instance always counts as a match.
            if (possibleDevices === pairedDevices) {
                return@any true.also { onPairFound(possibleDevices) }
            }

            // A different instance matches only if the pair id and both devices agree under
            // isSameDeviceAs. For example, the same pairId with a different left device does not
            // match.
            val didFind = possibleDevices.pairId == pairedDevices.pairId &&
                    possibleDevices.leftDevice.isSameDeviceAs(pairedDevices.leftDevice) &&
                    possibleDevices.rightDevice.isSameDeviceAs(pairedDevices.rightDevice)
            if (didFind) {
                onPairFound(possibleDevices)
            }
            didFind
        }.not()

    override val error: NordaNorPairNoLongerExists
        get() = NordaNorPairNoLongerExists(shoe.identifier, pairedDevices.pairId)

    override val checkName: String
        get() = "PairExistsConditionalCheck"

}
