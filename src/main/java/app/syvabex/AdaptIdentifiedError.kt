/*
 * Abstract device error keyed by an adapt identifier, which is handed unchanged to DeviceError.
 */
package app.syvabex

abstract class AdaptIdentifiedError(adaptIdentifier: AdaptIdentifier) : DeviceError(adaptIdentifier)
