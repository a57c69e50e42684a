/*
 * Binds one argument to a callback so that it can run as a Runnable.
 */
package app.util

class CallbackRunnable<T>(
    private val callback: (T) -> Unit,
    private val argument: T
) : Runnable {
    override fun run() = callback.invoke(argument)
}
