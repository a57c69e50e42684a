/*
 * Loads an AdaptIdentity on the network executor. It reads the cached credential's upmID and asks
 * a lazily obtained service for a fixed list of fields. It reports the outcome through the
 * callback. Each failure path calls onFailure, and onSuccess is called only after the try block,
 * when a successful response has set identity.
 */
package app.identity

import app.concurrent2.ExecutorType
import services.ServiceCache
import app.result.ResultCallback
import com.jalsalix.adapt.BigfootApplication
import com.jalsalix.adapt.network.identity.AdaptIdentityServiceApi
import com.jalsalix.adapt.network.identity.model.AdaptIdentity

object IdentityRepository : IdentityFetcher {
  /**
   * Lazy, so the service is looked up or created only on the first fetch, which runs on the
   * network thread.
   */
  private val identityService by lazy {
    // Reuse the cached service instance, creating and caching it on first use
    ServiceCache.identityServiceApi
      ?: ServiceCache.createService(AdaptIdentityServiceApi::class.java).also {
        ServiceCache.identityServiceApi = it
      }
  }
  private val fieldNames: List<String> = listOf(
    "nuId",
    "name",
    "hometown",
    "avatar",
    "dob",
    "registration",
    "contact"
  )

  override fun fetchIdentity(callback: ResultCallback<AdaptIdentity>) {
    ExecutorType.NETWORK.executor.execute {
      var identity: AdaptIdentity? = null
      try {
        BigfootApplication
          .globals
          .oauthModule.getAdapter()
          .cachedCredential?.upmID
          ?.let { upmId ->
            identityService
              .getIdentity(upmId, AdaptIdentityFields(fieldNames))
              .execute()
              .let { response ->
                if (response.isSuccessful) {
                  // A successful response with a null body throws here, and the catch below
                  // reports it as a failure.
                  identity = response.body()!!
                } else {
                  callback.onFailure(Exception("Failed network request with status code of: ${response.code()}"))
                }
              }
          } ?: run {
          callback.onFailure(Exception("upmId not found"))
        }
      } catch (e: Throwable) {
        // Any throwable from the request is reported here; onSuccess is called after this block.
        callback.onFailure(e)
      }
      identity?.let { callback.onSuccess(it) }
    }
  }
}
