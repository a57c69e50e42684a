package app.syvabex

import requirements.Requirements

/**
 * The requirements listener as the receivers and screens call it: met requirements cancel the
 * listener, unmet ones are sent to it.
 */
class RequirementsCallback(private val listener: SessionEventListener) : SessionEventListener by listener {
    fun onRequirementsMet() = cancel()

    fun onRequirementsNotMet(requirements: Requirements) = onEvent(requirements)
}
