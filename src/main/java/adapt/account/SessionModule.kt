/*
 * Exposes the manifest API as sessionService, created lazily on first access and reused
 * afterwards.
 */
package adapt.account

import assets.ManifestApi
import assets.ManifestApiImpl

object SessionModule {
    val sessionServiceLazy: Lazy<ManifestApi> = lazy { ManifestApiImpl }
    val sessionService: ManifestApi get() = sessionServiceLazy.value

}
