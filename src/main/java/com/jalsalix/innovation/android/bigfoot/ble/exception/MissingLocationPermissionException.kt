/*
 * A single shared instance, raised when the user has not granted location permission.
 */
package com.jalsalix.innovation.android.bigfoot.ble.exception

object MissingLocationPermissionException :
    Exception("Missing Location Permission from User")
