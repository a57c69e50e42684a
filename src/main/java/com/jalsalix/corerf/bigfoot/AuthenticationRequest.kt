/*
 * Bridges a callback-style request to a suspended coroutine: a response resumes the continuation
 * with its bytes, and an error broadcasts a failed-authentication action before resuming it
 * exceptionally.
 */
package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.StageOfAuthentication.START_OF_AUTHENTICATION
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import java.util.concurrent.TimeoutException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AuthenticationRequest(private val continuation: Continuation<ByteArray>, private val bigfoot: CoreRFBigfoot, private val nonce: ByteArray) : BigfootRequest<ByteArray> {

  override fun error(throwable: Throwable) {
    bigfoot.coreRF.broadcastUpdate(CoreRF.ACTION_RIPLEY_FAILED_AUTHENTICATION)
    // Timeouts become AuthenticationTimedOutException for the start stage; any other error is
    // logged and passed on unchanged.
    continuation.resumeWithException(
      if (throwable is TimeoutException)
        AuthenticationTimedOutException(START_OF_AUTHENTICATION)
      else {
        logger.error(START_OF_AUTHENTICATION.errorMessage, throwable, true, "Authentication")
        throwable
      }
    )
  }

  override fun response(response: ByteArray) = continuation.resume(response)

}
