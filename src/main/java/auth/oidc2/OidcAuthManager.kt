package auth.oidc2

import app.oidc.OidcAuthCallbacks
import auth.oidc.AuthRepository
import auth.telemetry.AuthTags
import auth.telemetry.buildAttributes
import telemetry.TelemetryEvent
import telemetry.TelemetrySink

/**
 * App-level OIDC manager.
 *
 * Signs the user out of the [sdk] and records telemetry events for both its initialization and
 * sign-out.
 */
internal class OidcAuthManager(
    val sdk: AuthRepository,
) : OidcAuthCallbacks {

    /**
     * Read through the sdk settings on every access rather than cached, so events go to whatever
     * telemetry source is current.
     */
    val telemetry: TelemetrySink
        get() = sdk.settings.dependencies.telemetryProvider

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
                buildAttributes(),
                AuthTags.withDefaultTags(null),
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
                buildAttributes(),
                AuthTags.withDefaultTags(listOf(AuthTags.credentialTag, AuthTags.signOutTag)),
            ),
        )
    }
}
