/*
 * Creates two process-wide pools: an unbounded cached pool for IO work and a fixed pool of eight
 * threads for network work, each with its own thread factory.
 */
package app.logging

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object AppExecutors {
    @JvmField val ioThreadCounter = AtomicInteger(1)
    @JvmField val networkThreadCounter = AtomicInteger(1)

    val ioExecutor: ExecutorService = Executors.newCachedThreadPool(IoThreadFactory.INSTANCE)

    val networkExecutor: ExecutorService = Executors.newFixedThreadPool(8, NetworkThreadFactory.INSTANCE)
}
