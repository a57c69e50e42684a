package com.jalsalix.unite.sdk

import java.io.Serializable

/** A signed-in user's tokens, with the app and environment they were issued for. */
class UniteAccessCredential(
    @get:JvmName("getUUID") var uuid: String?,
    var accessToken: String?,
    var refreshToken: String?,
    var expiresIn: String?,
) : Serializable {
    var refreshTimestamp: String? = null
    var clientId: String? = null
    var backendEnvironment: String? = null
    var experienceId: String? = null
    var packageName: String? = null

    val expiresInSeconds: Long get() = expiresIn?.toLongOrNull() ?: 0L
}
