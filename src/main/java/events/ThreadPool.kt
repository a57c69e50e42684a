/*
 * Shared cached thread pool whose threads are named EventBus-1, EventBus-2 and so on, using an
 * atomic counter.
 */
package events

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

internal object ThreadPool {
    val threadCounter = AtomicInteger(1)

    @JvmStatic
    val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "EventBus-${threadCounter.getAndIncrement()}")
    }
}
