package animation

/**
 * The user animation: its type, speed, brightness and duration, and the colours it goes from and
 * to.
 */
data class UserAnimationSettings(
    val animationType: Int,
    val speed: Int,
    val brightness: Int,
    val duration: Int,
    val startRed: Int,
    val startGreen: Int,
    val startBlue: Int,
    val endRed: Int,
    val endGreen: Int,
    val endBlue: Int,
)
