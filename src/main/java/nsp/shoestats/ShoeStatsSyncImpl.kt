package nsp.shoestats

import app.logging.Logger3
import services.ServiceCache
import app.stats.ShoeStats
import app.stats.ShoeStatsLeft
import app.stats.ShoeStatsRight
import com.jalsalix.adapt.network.dataopt.datastream.NspStreamServiceApi
import kotlin.coroutines.cancellation.CancellationException

object ShoeStatsSyncImpl : ShoeStatsSync {

    // The stream api is created once and cached in ServiceCache
    private val apiLazy = lazy {
        ServiceCache.nspStreamServiceApi
            ?: ServiceCache.createService(NspStreamServiceApi::class.java, "https://stats-stream.example")
                .also { ServiceCache.nspStreamServiceApi = it }
    }

    /**
     * Throws only CancellationException when the caller is cancelled. Any other failure is logged and returned as false.
     */
    override suspend fun syncShoeStats(stats: ShoeStats): Boolean {
        return try {
            val result = apiLazy.value.run {
                // The stats carry the id of the one shoe they were read from (AdaptMarshaller's
                // parseTo): with a left id they go as the left shoe's, otherwise as the right's.
                when(stats.shoeIdLeft) {
                    null -> sendStatsRight(ShoeStatsRight(stats))
                    else -> sendStatsLeft(ShoeStatsLeft(stats))
                }
            }
            result.success()
        }
        catch (t: Throwable) {
            if (t is CancellationException) throw t
            val cause = t.cause
            val msg = t.message
            // Cause and message may be null and then print as "null".
            Logger3.logBreadcrumb("synShoeStats api : $cause : $msg")
            false
        }
    }

}
