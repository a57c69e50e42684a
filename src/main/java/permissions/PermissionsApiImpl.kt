/*
 * Reads and updates one consent flag through a lazily obtained permission service, returning a
 * nullable Boolean. Updating sends accept or decline, then re-reads the stored value; failures
 * other than cancellation are logged and yield null.
 */
package permissions

import com.jalsalix.adapt.network.dataopt.permissions.PermissionServiceApi
import app.logging.Logger3 as Logger
import services.ServiceCache
import permissions2.PermissionsPayload
import kotlin.coroutines.cancellation.CancellationException

object PermissionsApiImpl : PermissionsApi {
    // Reuses the cached service, creating and caching it on first use
    private val service: Lazy<PermissionServiceApi> = lazy {
        ServiceCache.permissionService
            ?: ServiceCache.createService(PermissionServiceApi::class.java).also {
                ServiceCache.permissionService = it
            }
    }

    override suspend fun getPermissions(): Boolean? =
        try {
            service.value.getPrivacyCompliance("adapt")?.let {
                // A null response and a missing matching entry both give false, and any consent
                // string other than accept also counts as false.
                it.find { it.principal == "adapt" && it.permission == "productimprovement:laceenginestats" }
                    ?.let { it.consent == "accept" }
            } ?: false
        } catch (error: CancellationException) {
            // Rethrown so cancellation still propagates instead of becoming null.
            throw error
        } catch (error: Throwable) {
            Logger.instance.logBreadcrumb("getPermissions api : ${error.cause} : ${error.message}")
            null
        }

    override suspend fun updatePermissions(value: Boolean): Boolean? =
        try {
            val consent = if (value) "accept" else "decline"
            service.value.updatePrivacyCompliance(PermissionsPayload(consent))
            // Returns the re-read state, so the caller sees the stored value rather than the
            // requested one.
            getPermissions()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Logger.instance.logBreadcrumb("updatePermissions api : ${error.cause} : ${error.message}")
            null
        }
}
