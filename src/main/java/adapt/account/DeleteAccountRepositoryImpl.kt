package adapt.account

import nsp.shoestats.ShoeStatsSync
import nsp.shoestats.ShoeStatsSyncImpl
import permissions.PermissionsApi
import permissions.PermissionsApiImpl

object DeleteAccountRepositoryImpl:StateConstants {
    /**
     * Default lazy mode is synchronized, so each service is resolved once even across threads.
     */
    val deleteServiceLazy: Lazy<PermissionsApi> = lazy { PermissionsApiImpl }
    val authServiceLazy: Lazy<ShoeStatsSync> = lazy { ShoeStatsSyncImpl }
    suspend fun deleteAccount(
    ): Boolean {
       return deleteServiceLazy.value.getPermissions()
    }
}
