package com.jalsalix.authcomponent.oidc.internal.appauth.source

import org.json.JSONObject

/**
 * An error of the sign-in protocol, with its OAuth code ("invalid_grant" and the like) and its type number:
 * 1 general, 2 token request (the grant is bad), 3 authorization request.
 */
open class AppAuthException(val code: Int, val error: String?, val errorDescription: String?) :
    Exception(errorDescription ?: error)

/**
 * An error the provider sent back with its redirect, carried in the result intent as JSON.
 */
class AuthorizationException(code: Int, error: String?, errorDescription: String?) :
    AppAuthException(code, error, errorDescription) {

    fun toJson(): String = JSONObject().put("type", code).put("error", error).put("error_description", errorDescription).toString()

    companion object {
        const val TYPE_AUTHORIZATION = 3

        fun fromJson(json: String?): AuthorizationException = JSONObject(json ?: "").let {
            AuthorizationException(it.getInt("type"), it.optString("error").ifEmpty { null }, it.optString("error_description").ifEmpty { null })
        }
    }
}
