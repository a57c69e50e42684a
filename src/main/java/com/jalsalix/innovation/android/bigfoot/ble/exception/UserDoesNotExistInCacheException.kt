/*
 * Module-internal error for a user missing from the shared-preference cache; the message can be
 * overridden.
 */
package com.jalsalix.innovation.android.bigfoot.ble.exception

internal data class UserDoesNotExistInCacheException(
    override val message: String = "User does not exist in shared preference cache"
) : Exception(message)
