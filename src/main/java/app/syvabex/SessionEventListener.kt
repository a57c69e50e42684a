package app.syvabex

import requirements.Requirements

/**
 * Interface for receiving session events
 */
interface SessionEventListener {

    /**
     * Called when an event is delivered to this listener
     */
    fun onEvent(event: Requirements)

    /**
     * Cancels this callback. No subsequent [onEvent] will be called
     */
    fun cancel()

    /**
     * Returns a boolean indicating if the callback is still registered and receiving events
     *
     * @return true if the callback will still receive events
     */
    fun isActive(): Boolean
}
