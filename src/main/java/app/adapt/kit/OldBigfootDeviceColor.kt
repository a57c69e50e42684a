/*
 * Wraps a single colour preset and delegates equality, hashing and text to it.
 */
package app.adapt.kit

class OldBigfootDeviceColor(
    val bigfootColorPreset: OldBigfootColorPreset
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OldBigfootDeviceColor) return false
        if (bigfootColorPreset != other.bigfootColorPreset) return false
        return true
    }

    override fun hashCode(): Int {
        // Returning the preset's hash keeps equal colours' hashes equal, since equality is decided
        // by the preset alone.
        return bigfootColorPreset.hashCode()
    }

    override fun toString(): String = buildString {
        append("OldBigfootDeviceColor(bigfootColorPreset=")
        append(bigfootColorPreset)
        append(')')
    }
}
