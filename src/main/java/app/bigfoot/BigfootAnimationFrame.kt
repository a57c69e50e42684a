/*
 * One animation frame: how long it lasts and the colour of each LED.
 */
package app.bigfoot

data class BigfootAnimationFrame(
    val frameDuration: Int,
    val leds: List<BigfootAnimationLed>
)
