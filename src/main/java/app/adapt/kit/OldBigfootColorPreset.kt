/*
 * Holds an RGB colour preset as three ints, with value-based equality, hashing and a readable
 * string form.
 */
package app.adapt.kit

class OldBigfootColorPreset(
    val red: Int,
    val green: Int,
    val blue: Int
) {
    override fun hashCode(): Int {
        // Folds the channels with multiplier 31; an Int's hash is its own value, so red=1,
        // green=2, blue=3 gives (1*31+2)*31+3 = 1026.
        return (red.hashCode() * 31 + green.hashCode()) * 31 + blue.hashCode()
    }

    override fun toString(): String = buildString {
        append("OldBigfootColorPreset(red=")
        append(red)
        append(", green=")
        append(green)
        append(", blue=")
        append(blue)
        append(')')
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OldBigfootColorPreset) return false
        if (red != other.red) return false
        if (green != other.green) return false
        if (blue != other.blue) return false
        return true
    }
}
