package http

import app.network.ApiClient
import app.network.ApiClientProvider

class SharedConfigLambda : () -> Any {
    /**
     * serviceVersion is never used; only the read itself matters here.
     */
    override fun invoke(): Any {
        // Touches ApiClientProvider before the client is returned
        val serviceVersion = ApiClientProvider.version
        return ApiClient
    }
}
