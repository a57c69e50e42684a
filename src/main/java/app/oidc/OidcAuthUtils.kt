/*
 * Shared constants, including a five-minute timeout in milliseconds (300000.0), and a helper that
 * parses a credential's ID token with IdentityToken.
 */
package app.oidc

import telemetry.TelemetrySink
import jwt.IdentityToken
import kotlin.time.DurationUnit
import kotlin.time.toDuration

val zero: Int = 0
val timeoutMillis = 5.toDuration(DurationUnit.MINUTES).toDouble(DurationUnit.MILLISECONDS)

internal fun OidcIdCredential.decodeIdToken(telemetryProvider: TelemetrySink) =
    with(IdentityToken) { idTokenString.parse(telemetryProvider) }
