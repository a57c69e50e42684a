package app.ui

/**
 * A controller action that has incremental display behavior.
 */
data class IncrementalLacingControllerAction(override val animationDuration: Long = 250) : LacingControllerAction(animationDuration)
