/*
 * Holds the connectivity value posted to the shared LiveData observers.
 */
package com.jalsalix.adapt.util

data class InternetState(val internetAvailable: Boolean)
