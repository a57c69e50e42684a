/*
 * Both methods return nothing, and the implementation shown reports its answers through a
 * listener.
 */
package com.jalsalix.adapt.repository

interface IBigfootRateAppRepository {
    fun doWeShowRateAppDialog()
    fun cancelRateAppDialog()
}
