package app.syvabex

/**
 *  Base class for results, built on an [AdaptIdentifier].
 */
abstract class NordaNorBaseResult(

        /**
         * The [AdaptIdentifier] passed on to [DeviceError].
         */
        adaptIdentifier: AdaptIdentifier

) : DeviceError(adaptIdentifier)
