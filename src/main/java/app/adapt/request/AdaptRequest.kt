package app.adapt.request

/**
 * A request that a screen hands to the device controller for the shoes; the controller tells the
 * kinds apart by type.
 */
abstract class AdaptRequest
