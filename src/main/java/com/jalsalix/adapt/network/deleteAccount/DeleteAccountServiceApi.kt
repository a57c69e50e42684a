/*
 * Retrofit interface whose one suspend call sends DELETE to the account deletion path.
 */
package com.jalsalix.adapt.network.deleteAccount

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Headers

interface DeleteAccountServiceApi {

    @Headers(
        "Accept:application/json; charset=utf-8",
        "Accept-Charset:utf-8"
    )
    /**
     * Returning Response<Unit> means non-2xx statuses do not throw; callers must check
     * isSuccessful themselves.
     */
    @DELETE("delete/me/v1")
    suspend fun deleteAccount(): Response<Unit>
}
