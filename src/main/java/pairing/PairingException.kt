/*
 * Abstract base for pairing failures, built on DeviceError with an AdaptIdentifier.
 */
package pairing

import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError

abstract class PairingException(adaptIdentifier: AdaptIdentifier) : DeviceError(adaptIdentifier)
