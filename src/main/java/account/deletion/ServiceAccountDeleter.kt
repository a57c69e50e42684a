/*
 * Deletes the account through a lazily built, cache-backed service API and turns every outcome
 * into a DeleteAccountResult. Coroutine cancellation is passed through, while any other error is
 * logged as a breadcrumb and classified.
 */
package account.deletion

import com.jalsalix.adapt.network.deleteAccount.DeleteAccountServiceApi
import app.logging.Logger3 as Logger
import services.ServiceCache
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException

object ServiceAccountDeleter: AccountDeleter {

    override suspend fun deleteAccount(): DeleteAccountResult {
        return try {
            // A non-successful response is rethrown as HttpException so the generic handler below
            // maps it to NetworkError.
            api.value.deleteAccount().let { if (!it.isSuccessful) throw HttpException(it) }
            DeleteAccountResult.Success
        } catch (error: CancellationException) {
            // Rethrown so the Throwable catch below cannot swallow coroutine cancellation.
            throw error
        } catch (error: Throwable) {
            Logger.logBreadcrumb("deleteAccount api : " + error.cause + " : " + error.message)
            // An unresolvable host and a socket timeout both map to Timeout, and everything else
            // maps to NetworkError.
            when (error) {
                is UnknownHostException,
                is SocketTimeoutException -> DeleteAccountResult.Timeout
                else -> DeleteAccountResult.NetworkError
            }
        }
    }

    // Reuses the cached service, creating and caching it on first use
    private val api = lazy {
        ServiceCache.deleteAccountApi
            ?: ServiceCache.createService(DeleteAccountServiceApi::class.java, "https://privacy.example")
                .also { ServiceCache.deleteAccountApi = it }
    }
}
