/*
 * Wraps a token string in a Jwt and exposes typed, read-only views of selected claims: sign-in
 * flow, email, phone number and email verification. Each property reads its claim again from
 * payload on every access, so nothing is cached. The companion extension parse is the reporting
 * entry point: it builds the token, sends a telemetry event if construction throws, and then
 * rethrows the same error. toString throws when the subject claim is absent.
 */
package jwt

import app.oidc.OidcAuthException
import auth.telemetry.AuthTags
import auth.telemetry.buildAttributes
import auth.telemetry.errorMessage
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import telemetry.TelemetryEvent
import telemetry.TelemetrySink

class IdentityToken(jsonString: String) {
    val payload: Jwt = Jwt(jsonString)

    /**
     * Matching is exact and case-sensitive, so a missing claim, "login" or any unlisted value such
     * as "SIGNUP" all yield UNKNOWN.
     */
    val flow: Flow
        get() = payload.claims["flow"]?.jsonPrimitive?.content?.let {
            when (it) {
                "LOGIN" -> Flow.Login
                "JOIN" -> Flow.Join
                "CONTINUE" -> Flow.Continue
                "PASSWORD_RESET" -> Flow.PasswordReset
                else -> Flow.UNKNOWN
            }
        } ?: Flow.UNKNOWN

    val email: String?
        get() = payload.claims["email"]?.jsonPrimitive?.content

    val phoneNumber: String?
        get() = payload.claims["phone_number"]?.jsonPrimitive?.content

    /**
     * A missing claim counts as false, but content that is not a boolean, or a claim that is an
     * object or array, makes this getter throw.
     */
    val isEmailVerified: Boolean
        get() = payload.claims["email_verified"]?.jsonPrimitive?.boolean ?: false

    /**
     * Logging or interpolating a token without a subject throws JwtDecodingFailedException instead
     * of printing.
     */
    override fun toString(): String =
        "IdentityToken(" +
            "upmId=${payload.payload.subject ?: throw OidcAuthException.JwtDecodingFailedException("Missing subject in JWT (which maps to upmID)", null)}, " +
            "email=$email, phone=$phoneNumber, isEmailVerified=$isEmailVerified, " +
            "isPhoneNumberVerified=${payload.claims["phone_number_verified"]?.jsonPrimitive?.boolean ?: false}" +
        ")"

    companion object {
        /**
         * Declared as a String extension inside the companion, so callers need the companion in
         * scope or imported to call it.
         */
        fun String.parse(telemetryProvider: TelemetrySink): IdentityToken {
            return runCatching { IdentityToken(this@parse) }.run {
                onFailure {
                    telemetryProvider.report(
                        TelemetryEvent(
                            severity = 5,
                            name = "JWT_Conversion_Failed",
                            message = "Failed to convert JWT into IdentityToken with error: $it",
                            attributes = buildAttributes(errorMessage(it)),
                            customAttributes = AuthTags.withDefaultTags(listOf(AuthTags.credentialTag, AuthTags.errorTag))
                        )
                    )
                }

                // Returns the token on success; on failure it rethrows the original exception only
                // after the telemetry report has been sent.
                getOrThrow()
            }
        }
    }

    @Suppress("EnumEntryName")
    enum class Flow {
        /**
         * Fallback for absent or unrecognised flow claims.
         */
        UNKNOWN,
        Login,
        Join,
        Continue,
        PasswordReset
    }
}
