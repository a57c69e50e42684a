/*
 * Pairing error for mismatched keys, with a default message and its own toString.
 */
package adapt.device

data class KeysMismatch(
    val message: String = "The Device and The User have miss matching Keys. Must re-pair to the shoes"
) : PairingError() {
    override fun toString(): String = "KeysAreAMissMatch(message=$message)"
}
