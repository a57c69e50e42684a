package auth.oidc2

import app.oidc.OidcAuthCallbacks
import app.oidc.OidcAuthState
import auth.oidc.AuthRepository
import auth.telemetry.AuthAttributes
import auth.telemetry.AuthTags
import auth.telemetry.AuthTelemetry
import telemetry.TelemetryEvent

/**
 * App-level OIDC manager.
 *
 * Exposes the [sdk]'s [authState], signs the user out and records telemetry events for both
 * its initialization and sign-out.
 */
internal class OidcAuthManager(
    val sdk: AuthRepository,
) : OidcAuthCallbacks {

    /**
     * Current auth state as held by the [sdk].
     */
    override val authState: OidcAuthState
        get() = sdk.authState

    /**
     * Read through the sdk settings on every access rather than cached, so events go to whatever
     * telemetry source is current.
     */
    val telemetry: AuthTelemetry
        get() = sdk.settings.telemetrySource.telemetry

    /**
     * Runs at construction, so the sdk and its settings must already be usable when the manager is
     * created.
     */
    init {
        telemetry.record(
            TelemetryEvent(
                3,
                "Manager_Initialized",
                "OIDCAuthManager initialized",
                AuthAttributes.create(),
                AuthTags.tagsOf(null),
            ),
        )
    }

    /**
     * Clears the current credential and records a sign-out event.
     */
    override suspend fun signOut() {
        // Cleared before recording, so a throwing clearCredential records no sign-out event.
        sdk.clearCredential()
        telemetry.record(
            TelemetryEvent(
                3,
                "Signed_Out",
                "User signed out",
                AuthAttributes.create(),
                AuthTags.tagsOf(listOf(AuthTags.CREDENTIAL, AuthTags.SIGN_OUT)),
            ),
        )
    }
}
