/*
 * Bridges the authentication-challenge step back into a suspended coroutine: a Boolean result
 * resumes it normally, and any failure resumes it with an exception.
 */
package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import java.util.concurrent.TimeoutException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AuthenticationChallengeRequest(private val continuation: Continuation<Boolean>) :
    BigfootRequest<Boolean> {
    override fun response(response: Boolean) {
        continuation.resume(response)
    }

    /**
     * A TimeoutException becomes AuthenticationTimedOutException tagged AUTHENTICATION_CHALLENGE,
     * which AuthenticationResponseWrapper maps to AuthenticationChallengeTimeOut. Any other error
     * is logged and then rethrown unchanged.
     */
    override fun error(throwable: Throwable) {
        continuation.resumeWithException(
            if (throwable is TimeoutException) {
                AuthenticationTimedOutException(StageOfAuthentication.AUTHENTICATION_CHALLENGE)
            } else {
                logger.error(StageOfAuthentication.AUTHENTICATION_CHALLENGE.errorMessage, throwable, true, "Authentication")

                throwable
            }
        )
    }
}
