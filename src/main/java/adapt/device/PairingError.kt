package adapt.device

/**
 * The outcome of the authentication write: a successful pairing ([UserSuccessfullyPairedShoes]) or
 * the reason it failed ([KeysMismatch]).
 */
abstract class PairingError
