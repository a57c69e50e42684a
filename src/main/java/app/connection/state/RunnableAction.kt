/*
 * Wraps a Runnable as a Kotlin function; invoking it runs the Runnable.
 */
package app.connection.state

internal class RunnableAction(private val runnable: Runnable): () -> Unit {
    override fun invoke() = runnable.run()
}
