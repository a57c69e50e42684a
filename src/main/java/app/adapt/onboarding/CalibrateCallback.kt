package app.adapt.onboarding

/**
 * The fit calibration steps of one shoe, held as numbers in [AdaptShoeState] (0 stands for none).
 */
object CalibrateCallback {
    const val IN_PROGRESS = 1
    const val MOVING_TO_MAXIMUM_FIT = 2
    const val MAXIMUM_FOUND_FIT = 3
    const val COMPLETED_FIT_FIND = 4

    fun name(state: Int): String = when (state) {
        IN_PROGRESS -> "IN_PROGRESS"
        MOVING_TO_MAXIMUM_FIT -> "MOVING_TO_MAXIMUM_FIT"
        MAXIMUM_FOUND_FIT -> "MAXIMUM_FOUND_FIT"
        COMPLETED_FIT_FIND -> "COMPLETED_FIT_FIND"
        else -> "null"
    }
}
