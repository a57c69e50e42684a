/*
 * Bridges the public-key exchange step back into a suspended coroutine, resuming it either with
 * the received bytes or with an exception.
 */
package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import java.util.concurrent.TimeoutException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ExchangePublicKeysRequest(
    private val continuation: Continuation<ByteArray>,
    private val bigfoot: CoreRFBigfoot,
    private val currentSpec: Int
) : BigfootRequest<ByteArray> {
    /**
     * Every failure first broadcasts ACTION_RIPLEY_FAILED_AUTHENTICATION, timeouts included. A
     * TimeoutException then becomes AuthenticationTimedOutException tagged EXCHANGE_PUBLIC_KEYS,
     * while other errors are logged and passed on unchanged.
     */
    override fun error(throwable: Throwable) {
        bigfoot.coreRF.broadcastUpdate(CoreRF.ACTION_RIPLEY_FAILED_AUTHENTICATION)
        continuation.resumeWithException(
            if (throwable is TimeoutException) {
                AuthenticationTimedOutException(StageOfAuthentication.EXCHANGE_PUBLIC_KEYS)
            } else {
                logger.error(StageOfAuthentication.EXCHANGE_PUBLIC_KEYS.errorMessage, throwable, true, "Authentication")

                throwable
            }
        )
    }

    override fun response(response: ByteArray) {
        continuation.resume(response)
    }
}
