/*
 * Fetches the asset manifest for a version from the "prod" environment through a lazily resolved
 * service, and returns an empty Manifest when the call throws.
 */
package assets

import api.ServiceFactory
import com.jalsalix.adapt.network.assets.ManifestServiceApi
import com.jalsalix.adapt.network.assets.model.Manifest
import services.ServiceCache

object ManifestApiImpl : ManifestApi {

    /**
     * Runs on first access; it reuses the cached service, or creates an unauthenticated one and
     * stores it for later callers.
     */
    private val serviceLazy = lazy {
        var service = ServiceCache.manifestService
        if (service == null) {
            service = ServiceFactory.create(ServiceCache, ManifestServiceApi::class.java, withAuth = false)
            ServiceCache.manifestService = service
        }
        service
    }

    override suspend fun getAssetsManifestJson(manifestVersion: String): Manifest {
        return try {
            serviceLazy.value.getManifest(
                "prod",
                manifestVersion)
        } catch (e: Throwable) {
            Manifest()
        }
    }
}
