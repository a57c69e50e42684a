/*
 * Reads the user's data-sharing consent through a lazily created PermissionsApi. Both
 * deleteAccount and updateOptedIn end in the same getPermissions call.
 */
package adapt.account

import nsp.shoestats.ShoeStatsSync
import nsp.shoestats.ShoeStatsSyncImpl
import permissions.PermissionsApi
import permissions.PermissionsApiImpl

object DeleteAccountRepositoryImpl:StateConstants {
    /**
     * Despite its name, this holds the permissions API, and deleteAccount reads through it.
     */
    val deleteAccountServiceLazy: Lazy<PermissionsApi> = lazy { PermissionsApiImpl }
    val permissionsApi: PermissionsApi get() = deleteAccountServiceLazy.value
    val authServiceLazy: Lazy<ShoeStatsSync> = lazy { ShoeStatsSyncImpl }
    /**
     * The user's data-sharing consent, read from the service; null when the read failed.
     */
    suspend fun deleteAccount(
    ): Boolean? {
       return deleteAccountServiceLazy.value.getPermissions()
    }

    /**
     * Delegates to deleteAccount, so it runs the same permissions read and returns its result
     * unchanged.
     */
    suspend fun updateOptedIn(): Boolean? = deleteAccount()
}
