/*
 * Pairs a percent with a device colour, giving value equality over both.
 */
package app.adapt.kit

class OldBigfootDeviceAttributes(
    val percent: Int,
    val bigfootDeviceColor: OldBigfootDeviceColor
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OldBigfootDeviceAttributes) return false
        if (percent != other.percent) return false
        if (bigfootDeviceColor != other.bigfootDeviceColor) return false
        return true
    }

    override fun hashCode(): Int {
        // With percent 50 and a colour whose preset is (1, 2, 3), the hash is 50*31 + 1026 = 2576,
        // because the colour hash delegates to its preset.
        return percent.hashCode() * 31 + bigfootDeviceColor.hashCode()
    }

    override fun toString(): String = buildString {
        append("OldBigfootDeviceAttributes(percent=")
        append(percent)
        append(", bigfootDeviceColor=")
        append(bigfootDeviceColor)
        append(')')
    }
}
