/*
 * Adapts a Java Runnable to a Kotlin no-argument function that runs it.
 */
package app.ripley

class RunnableAction(
    val runnable: Runnable,
) : () -> Unit {
    override fun invoke() {
        runnable.run()
    }
}
