package adapt.device

/**
 * A pairing outcome that the user brought about, such as a successful pairing.
 */
abstract class UserEvent : PairingError()
