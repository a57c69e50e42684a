package services

import auth.ApiDefaults
import com.jalsalix.adapt.network.assets.ManifestServiceApi
import com.jalsalix.adapt.network.dataopt.datastream.NspStreamServiceApi
import com.jalsalix.adapt.network.dataopt.permissions.PermissionServiceApi
import com.jalsalix.adapt.network.deleteAccount.DeleteAccountServiceApi
import com.jalsalix.adapt.network.identity.AdaptIdentityServiceApi
import api.ServiceFactory
import okhttp3.OkHttpClient

/**
 * The app's web services, each made once through ServiceFactory and kept here, with the HTTP clients they share.
 */
object ServiceCache : ApiDefaults {
    val instance: ServiceCache get() = this

    internal var identityServiceApi: AdaptIdentityServiceApi? = null
    internal var permissionService: PermissionServiceApi? = null
    internal var manifestService: ManifestServiceApi? = null
    internal var nspStreamServiceApi: NspStreamServiceApi? = null
    var deleteAccountApi: DeleteAccountServiceApi? = null
    var elviNorDismissed: Boolean = false

    // The signed-in user's services, which logout clears
    internal var firstService by ::identityServiceApi
    internal var secondService by ::permissionService
    var thirdService by ::deleteAccountApi

    /** Clients with and without the signed-in user's token, built on first use from the app configuration. */
    val authClient: OkHttpClient by lazy { ServiceFactory.client(withAuth = true) }
    val plainClient: OkHttpClient by lazy { ServiceFactory.client(withAuth = false) }

    fun <T> getService(serviceClass: Class<T>, baseUrl: String, useAlpha2: Boolean): T =
        ServiceFactory.create(this, serviceClass, baseUrl)
}
