/*
 * Holds the process-wide executors: eight fixed threads for device work, a cached pool for IO that
 * grows on demand and reuses idle threads, and four fixed threads for network. reportFatalError
 * wraps any throwable in FatalErrorReport and ErrorTelemetry for the NordaNor logger.
 */
package app.concurrent2

import app.syvabex.NordaNor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import telemetry.ErrorTelemetry
import app.logging.AdaptThreadFactory

object ThreadPools {
    @JvmField val adaptThreadIds = AtomicInteger(1)
    @JvmField val ioThreadIds = AtomicInteger(1)
    @JvmField val networkThreadIds = AtomicInteger(1)

    val adaptPool: ExecutorService = Executors.newFixedThreadPool(8, AdaptThreadFactory.DEVICE)

    val ioPool: ExecutorService = Executors.newCachedThreadPool(IoThreadFactory.instance)

    val networkPool: ExecutorService =
        Executors.newFixedThreadPool(4, NamedThreadFactory.network)

    fun reportFatalError(e: Throwable) {
        NordaNor.logger.report(ErrorTelemetry(FatalErrorReport(e)))
    }
}
