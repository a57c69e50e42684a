/*
 * One LED's colour as red, green and blue channels, each stored as a signed Kotlin Byte.
 */
package app.bigfoot

data class BigfootAnimationLed(
    val red: Byte,
    val green: Byte,
    val blue: Byte
)
