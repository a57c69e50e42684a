package async

// Exposes a Runnable as a Kotlin function.
class RunnableWrapper(private val runnable: Runnable): () -> Unit {
    /**
     * Runs on the caller's thread; exceptions from run() propagate unchanged.
     */
    override fun invoke() {
        runnable.run()
    }
}
