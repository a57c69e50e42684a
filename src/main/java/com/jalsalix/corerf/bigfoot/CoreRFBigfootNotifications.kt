package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import java.util.concurrent.TimeUnit

/**
 * Broadcasts that notifications were subscribed, waits up to five seconds on the latch
 * and reports the outcome to [request].
 *
 * @param enable whether notifications should be enabled
 */
fun CoreRFBigfoot.updateDeviceNotificationsResult(enable: Boolean, request: BigfootRequest<Boolean>) {
  // The subscribed broadcast is sent before waiting, whatever the outcome.
  coreRF.broadcastUpdate(CoreRF.ACTION_GATT_NOTIFICATIONS_SUBSCRIBED)
  request.response(
    try {
      latch.await(5L, TimeUnit.SECONDS)
    } catch (e: Throwable) {
      // On an exception, request receives error first and then response(false).
      request.error(e)
      false
    }
  )
}
