package app.adapt.flow

/**
 * Receives setup step changes and messages to show during setup.
 */
interface SetupListener {
    fun onStepChanged(step: SetupStep)
    fun onMessage(message: String)
}
