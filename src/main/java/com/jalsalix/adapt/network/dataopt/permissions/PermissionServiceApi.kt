/*
 * Retrofit interface for one privacy permissions path: getPrivacyCompliance sends GET with the
 * principal as a query parameter and parses a list of Permissions, while updatePrivacyCompliance
 * sends a PermissionsPayload body with PUT. Both are suspend functions carrying the same three
 * headers.
 */
package com.jalsalix.adapt.network.dataopt.permissions

import com.jalsalix.adapt.network.dataopt.permissions.model.Permissions
import permissions2.PermissionsPayload
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface PermissionServiceApi {

    @Headers(
        value = [
            "Accept:application/json; charset=utf-8",
            "Accept-Charset:utf-8",
            "x-nike-ux-id:com.jalsalix.bigfoot.droid"
        ]
    )
    /**
     * With no return type the response body is discarded, and Retrofit makes a non-2xx status
     * throw HttpException.
     */
    @PUT("privacy_compliance/user_permissions/v1/")
    suspend fun updatePrivacyCompliance(@Body permissionsPayload: PermissionsPayload)

    @Headers(
        value = [
            "Accept:application/json; charset=utf-8",
            "Accept-Charset:utf-8",
            "x-nike-ux-id:com.jalsalix.bigfoot.droid"
        ]
    )
    /**
     * The principal is URL-encoded into ?principal=...; an empty JSON array comes back as an empty
     * list.
     */
    @GET("privacy_compliance/user_permissions/v1/")
    suspend fun getPrivacyCompliance(@Query("principal") principal: String): List<Permissions>
}
