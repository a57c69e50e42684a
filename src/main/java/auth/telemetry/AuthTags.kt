package auth.telemetry

import events.TelemetryTag

/**
 * The pre defined tags used by telemetry
 * Notes: All tag values must be lowercase strings
 */
object AuthTags {
    val authenticationTag = TelemetryTag("authentication")
    val oidcTag = TelemetryTag("oidc")
    val userStateTag = TelemetryTag("userstate")
    val stackTag = TelemetryTag("stack")
    val reauthenticateTag = TelemetryTag("reauthenticate")

    /**
     * Tags used to categorize authentication telemetry
     */
    val tokenRefreshTag = TelemetryTag("tokenrefresh")
    val credentialTag = TelemetryTag("credential")
    val signInTag = TelemetryTag("signin")
    val signOutTag = TelemetryTag("signout")
    val revokeRefreshTag = TelemetryTag("revokerefresh")
    val cancelTag = TelemetryTag("cancel")
    val errorTag = TelemetryTag("error")

    /**
     * Returns the authentication and OIDC tags followed by [tags], if any
     */
    fun withDefaultTags(tags: List<TelemetryTag>?): List<TelemetryTag> {
        // The two defaults always come first, and null tags yields just those two. Duplicates in
        // tags are kept.
        val list = mutableListOf(authenticationTag, oidcTag)
        if (tags != null) {
            list.addAll(tags)
        }
        return list
    }
}
