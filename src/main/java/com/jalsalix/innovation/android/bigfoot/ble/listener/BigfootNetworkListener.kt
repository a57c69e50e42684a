/*
 * Callback that receives either a response or the throwable that stopped the request.
 */
package com.jalsalix.innovation.android.bigfoot.ble.listener

interface BigfootNetworkListener<in Response> {
  fun onSuccess(response: Response)
  fun onFailure(throwable: Throwable)
}
