package app.concurrent2

/** Runs the wrapped task and reports anything it throws instead of letting it escape. */
class RunnableWrapper3(private val runnable: Runnable) : () -> Unit {
    override fun invoke() {
        try {
            runnable.run()
        } catch (e: Throwable) {
            // Even Errors are reported and swallowed here, so nothing propagates to the executing
            // thread.
            ThreadPools.reportFatalError(e)
        }
    }
}
