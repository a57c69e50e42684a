package di

import app.network.ApiClient
import app.network.ApiClientProvider

/**
 * Holds the web API client, made on first use; the firmware tasks reach the firmware API through it.
 */
open class ServiceHolder {
    val service: Lazy<ApiClientProvider> = lazy { ApiClient }
    val instance: ApiClientProvider get() = service.value
}
