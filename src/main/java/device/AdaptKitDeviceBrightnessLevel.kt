package device

/**
 * The five LED brightness levels of a shoe colour, dimmest first.
 */
enum class AdaptKitDeviceBrightnessLevel {
    ONE, TWO, THREE, FOUR, FIVE;

    /**
     * The level as the number 1 to 5.
     */
    fun brightnessOf(): Int = ordinal + 1
}
