/*
 * Connects a callback-style request to a suspended coroutine awaiting the key-exchange group
 * number, resuming it either with the Int or with an exception.
 */
package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.StageOfAuthentication.START_KEY_EXCHANGE
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import java.util.concurrent.TimeoutException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class KeyExchangeRequest(private val continuation: Continuation<Int>) : BigfootRequest<Int> {

  override fun error(throwable: Throwable) {
    // No failure action is broadcast here; timeouts become the key-exchange stage's timeout
    // exception, and other errors are logged and passed on.
    continuation.resumeWithException(
      if (throwable is TimeoutException)
        AuthenticationTimedOutException(START_KEY_EXCHANGE)
      else {
        logger.error(START_KEY_EXCHANGE.errorMessage, throwable, true, "Authentication")
        throwable
      }
    )
  }

  override fun response(response: Int) = continuation.resume(response)

}
