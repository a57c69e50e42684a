/*
 * Maps three dispatch categories to the shared pools in ThreadPools and submits each block wrapped
 * in CallbackRunnable.
 */
package app.concurrent2

import app.syvabex.CallbackRunnable
import java.util.concurrent.ExecutorService

enum class ExecutorType(
    val executor: ExecutorService
) {
    ADAPT_DEVICE(ThreadPools.adaptPool),
    IO(ThreadPools.ioPool),
    NETWORK(ThreadPools.networkPool);

    fun dispatch(block: () -> Unit) {
        executor.execute(CallbackRunnable(block))
    }
}
