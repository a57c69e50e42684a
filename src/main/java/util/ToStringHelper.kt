package util

/**
 * Log names of the pairing steps that AdaptAuthenticationService counts: 1 before any shoe, 2 and
 * 3 when the left or the right shoe alone is connected, 4 when both are.
 */
object ToStringHelper {
    fun stepName(step: Int): String = when (step) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "RIGHT"
        4 -> "BOTH"
        else -> step.toString()
    }
}
