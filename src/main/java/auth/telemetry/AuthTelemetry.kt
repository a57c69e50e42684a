/*
 * Sends telemetry events for sign-in outcomes and for failed refresh-token revocation to a
 * TelemetrySink through extension functions. Each report builds its attributes with
 * buildAttributes, takes the message and status code from the throwable through errorMessage and
 * errorCode, and adds the authentication and OIDC tags ahead of its own tags through
 * withDefaultTags. The first TelemetryEvent argument is a plain integer type, which is 3, 4 or 5
 * here.
 */
package auth.telemetry

import auth.telemetry.AuthTags.cancelTag
import auth.telemetry.AuthTags.credentialTag
import auth.telemetry.AuthTags.errorTag
import auth.telemetry.AuthTags.revokeRefreshTag
import auth.telemetry.AuthTags.signInTag
import auth.telemetry.AuthTags.withDefaultTags
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.jalsalix.authcomponent.oidc.internal.appauth.source.AppAuthException
import events.AttributeKeys
import telemetry.TelemetryEvent
import telemetry.TelemetrySink
import app.oidc.OidcAuthCredential
import app.oidc.OidcAuthException
import org.json.JSONObject
import retrofit2.HttpException
import java.util.Collections

private const val TELEMETRY_REVOKE_REFRESH_FAILED = "Revoke_Refresh_Token_Failed"
private const val TELEMETRY_SIGN_IN_SUCCESS = "Sign_In_Succeeded"
private const val TELEMETRY_SIGN_IN_FAILED = "Sign_In_Failed"
private const val TELEMETRY_SIGN_IN_CANCELLED = "Sign_In_Cancelled"
private const val TELEMETRY_BROWSER_NOT_FOUND = "Browser_Not_Found"

fun buildAttributes(message: String? = null, expirationDate: Long? = null,
                    statusCode: Int? = null,
                    count: Int = 0): MutableMap<AttributeKeys, Any> {
    // Every call returns a new mutable map that starts with these four fixed entries.
    val map = mutableMapOf<AttributeKeys, Any>(
        Pair(AttributeKeys.CONSUMER, "consumer"),
        Pair(AttributeKeys.PROVIDER, "oidc"),
        Pair(AttributeKeys.COMPONENT, "OIDCAuthComponent"),
        Pair(AttributeKeys.VERSION, "0.13.0"))
    message?.run {
        map[AttributeKeys.MESSAGE] = this
    }
    // The expiration is stored as a JSON object string, so 1700 becomes {"expirationDate":1700}.
    expirationDate?.run {
        map[AttributeKeys.EXPIRATION_DATE] = JSONObjectInstrumentation.toString(
            JSONObject(Collections.singletonMap("expirationDate", this)))
    }
    // The status code is stored as text, so 401 becomes "401".
    statusCode?.run {
        map[AttributeKeys.STATUS_CODE] = this.toString()
    }

    if (count != 0) {
        map[AttributeKeys.EXPIRATION_DATE] = count.toString()
    }
    return map
}

fun errorMessage(throwable: Throwable): String {
    // OidcAuthException supplies its own errorMessage, and any other throwable falls back to
    // toString.
    return when (throwable) {
        is OidcAuthException -> throwable.errorMessage
        else -> throwable.toString()
    }
}

fun errorCode(throwable: Throwable): Int? {
    return when (throwable) {
        is AppAuthException ->{
            // Only AppAuthException code 2 maps to status 400. Any other code gives null, and so
            // does any throwable that is neither type.
            if (throwable.code == 2) {
                return 400
            }
            null
        }

        is HttpException ->{
            throwable.code()
        }
        else -> null

    }
}

fun TelemetrySink.reportRevokeRefreshFailure(throwable: Throwable) {
    // Reports type 4 with the status code taken from the throwable itself.
    send(TelemetryEvent(
        4,
        TELEMETRY_REVOKE_REFRESH_FAILED,
        "Revoke refresh token failed with error: $throwable",
        buildAttributes(errorMessage(throwable), null, errorCode(throwable)),
        withDefaultTags(
            listOf(credentialTag, errorTag, revokeRefreshTag))))
}

fun TelemetrySink.reportSignInError(oidcError: OidcAuthException) {
    // Picks one of three events by subtype. A cancelled sign-in sends type 3 with no message
    // attribute, a missing browser sends type 5, and every other error sends type 4.
    if (oidcError is OidcAuthException.CancelledException) {
        send(
            TelemetryEvent(
                3,
                TELEMETRY_SIGN_IN_CANCELLED,
                "User cancelled sign in",
                buildAttributes(),
                withDefaultTags(listOf(cancelTag, credentialTag, signInTag))
            )
        )
    } else if (oidcError is OidcAuthException.BrowserNotFoundException) {
        send(
            TelemetryEvent(
                5,
                TELEMETRY_BROWSER_NOT_FOUND,
                "Unable to start authorization flow due to a browser not being found on the device.",
                buildAttributes(oidcError.message),
                withDefaultTags(listOf(errorTag, signInTag))
            )
        )
    } else {
        // The status code comes from the cause, not from oidcError. An error that wraps an
        // HttpException with 401 reports "401", and an error with no cause reports no status code.
        val cause = oidcError.cause
        send(
            TelemetryEvent(
                4,
                TELEMETRY_SIGN_IN_FAILED,
                "User sign in failed with error: $oidcError",
                buildAttributes(
                    oidcError.message,
                    null,
                    if (cause == null) {
                        null
                    } else {
                        errorCode(cause)
                    }
                ),
                withDefaultTags(listOf(credentialTag, errorTag, signInTag))
            )
        )
    }
}

fun TelemetrySink.reportSignInSuccess(credential: OidcAuthCredential) {
    // On success the credential's expiration date is recorded as a JSON attribute.
    send(
        TelemetryEvent(
            3,
            TELEMETRY_SIGN_IN_SUCCESS,
            "User successfully signed in",
            buildAttributes(null, credential.expirationDate),
            withDefaultTags(listOf(credentialTag, signInTag))
        )
    )
}
