/*
 * Callback pair for a network request, receiving either the typed response or a throwable.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.listener

interface BigfootNetworkListener<Response> {
    fun onSuccess(response: Response)
    fun onFailure(throwable: Throwable)
}
