/*
 * Wraps the caller's authentication request so that known failures arrive as CoreRFAuthentication
 * results through response() instead of as errors. Successful results and the value pass straight
 * through to the wrapped request. Only throwables that match no branch reach its error(), and they
 * are logged first.
 */
package com.jalsalix.corerf.bigfoot

import com.jalsalix.corerf.bigfoot.model.AuthenticationChallengeTimeOut
import com.jalsalix.corerf.bigfoot.model.CoreRFAuthentication
import com.jalsalix.corerf.bigfoot.model.ExchangePublicKeysTimeOut
import com.jalsalix.corerf.bigfoot.model.GeneratingKeyExchangeTimedOut
import com.jalsalix.corerf.bigfoot.model.InvalidKeyWasPresented
import com.jalsalix.corerf.bigfoot.model.StartKeyExchangeTimeOut
import com.jalsalix.corerf.bigfoot.model.StartOfAuthenticationTimeOut
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValue
import java.security.GeneralSecurityException

internal class AuthenticationResponseWrapper(private val authenticateRequest: BigfootRequestWithValue<CoreRFAuthentication, ByteArray>) :
    BigfootRequestWithValue<CoreRFAuthentication, ByteArray> {
    /**
     * Read once at construction from the wrapped request, so this holds the bytes that request
     * held at that moment.
     */
    override val value: ByteArray = authenticateRequest.value

    override fun response(response: CoreRFAuthentication) {
        authenticateRequest.response(response)
    }

    override fun error(throwable: Throwable) {
        // Branches are tested top to bottom, and a throwable that matches more than one type takes
        // the first one. Key-exchange timeouts are checked first, then security failures such as a
        // bad key, then stage timeouts.
        when (throwable) {
            is KeyExchangeTimedOut -> {
                authenticateRequest.response(
                    GeneratingKeyExchangeTimedOut
                )
            }
            is GeneralSecurityException -> {
                authenticateRequest.response(
                    InvalidKeyWasPresented()
                )
            }
            is AuthenticationTimedOutException -> {
                authenticateRequest.response(
                    when (throwable.stageOfAuthentication) {
                        StageOfAuthentication.START_KEY_EXCHANGE -> StartKeyExchangeTimeOut
                        StageOfAuthentication.EXCHANGE_PUBLIC_KEYS -> ExchangePublicKeysTimeOut
                        StageOfAuthentication.START_OF_AUTHENTICATION -> StartOfAuthenticationTimeOut
                        StageOfAuthentication.AUTHENTICATION_CHALLENGE -> AuthenticationChallengeTimeOut
                    }
                )
            }
            else -> {
                logger.error("Unexpected error during authentication:\t${throwable.message}", throwable, true, "Authentication")
                authenticateRequest.error(
                    throwable
                )
            }
        }
    }
}
