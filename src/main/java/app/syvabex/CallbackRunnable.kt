package app.syvabex

/**
 * Runs the given block when an executor runs it.
 */
class CallbackRunnable(private val block: () -> Unit) : Runnable {
    override fun run() = block()
}
