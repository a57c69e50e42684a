package nsp.shoestats

import app.logging.Logger3
import services.ServiceCache
import app.stats.ShoeStats
import app.stats.ShoeStatsLeft
import app.stats.ShoeStatsRight
import com.jalsalix.adapt.network.dataopt.datastream.NspStreamServiceApi

object ShoeStatsSyncImpl : ShoeStatsSync {

    // The stream api is created once and cached in ServiceCache
    private val apiLazy = lazy {
        ServiceCache.nspStreamServiceApi
            ?: ServiceCache.createService(NspStreamServiceApi::class.java, "https://stats-stream.example")
                .also { ServiceCache.nspStreamServiceApi = it }
    }

    /**
     * Never throws. Any failure is logged and returned as false, including a stats object that is
     * neither left nor right.
     */
    override suspend fun syncShoeStats(stats: ShoeStats): Boolean {
        return try {
            val result = apiLazy.value.run {
                // Anything that is not ShoeStatsLeft is cast to ShoeStatsRight, and a failed cast
                // ends in the catch.
                when(stats) {
                    is ShoeStatsLeft -> sendStatsLeft(stats)
                    else -> sendStatsRight(stats as ShoeStatsRight)
                }
            }
            result.success()
        }
        catch (t: Throwable) {
            val cause = t.cause
            val msg = t.message
            // Cause and message may be null and then print as "null".
            Logger3.logBreadcrumb("synShoeStats api : $cause : $msg")
            false
        }
    }

}
