/*
 * Wraps a Runnable as a Kotlin () -> Unit; invoking it runs the Runnable.
 */
package app.ripley

class RunnableFunction(
    val runnable: Runnable,
) : () -> Unit {
    override fun invoke() {
        runnable.run()
    }
}
