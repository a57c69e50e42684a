/*
 * Gives implementers a default way to get a service from the shared ServiceCache, with preset base
 * address and alpha flag.
 */
package auth

import services.ServiceCache

interface ApiDefaults {
    companion object {
        const val version = 0
    }

    fun <T> createService(serviceClass: Class<T>, baseUrl: String = "https://backend.example", useAlpha2: Boolean = true): T {
        return ServiceCache.instance.getService(serviceClass, baseUrl, useAlpha2)
    }
}
