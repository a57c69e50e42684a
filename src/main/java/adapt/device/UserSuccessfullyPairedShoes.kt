/*
 * Event carrying a pairing key. Equality and hash compare the key's bytes rather than array
 * identity, and equality also requires the exact same class.
 */
package adapt.device

data class UserSuccessfullyPairedShoes(val key: ByteArray): UserEvent() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as UserSuccessfullyPairedShoes

    if (!key.contentEquals(other.key)) return false

    return true
  }

  override fun hashCode(): Int {
    return key.contentHashCode()
  }
}
