package adapt.device

/**
 * The state of the shoe LED light.
 *
 * @param r the amount of red
 * @param g the amount of green
 * @param b the amount of blue
 * @param brightness the brightness
 */
public data class ShoeLedLight(
    public val r: Int = 0,
    public val g: Int = 0,
    public val b: Int = 0,
    public val brightness: Int = 4,
)
