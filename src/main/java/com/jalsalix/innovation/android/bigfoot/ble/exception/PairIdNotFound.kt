/*
 * Module-internal singleton for when no pair ID is associated with the user.
 */
package com.jalsalix.innovation.android.bigfoot.ble.exception

internal object PairIdNotFound : Exception("PairID not found to be associated with user")
