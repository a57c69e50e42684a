/*
 * Contract for loading an AdaptIdentity asynchronously and reporting the outcome through a
 * ResultCallback.
 */
package app.identity

import app.result.ResultCallback
import com.jalsalix.adapt.network.identity.model.AdaptIdentity

interface IdentityFetcher {
  companion object {
    const val initialValue = 0
  }
  fun fetchIdentity(callback: ResultCallback<AdaptIdentity>)
}
