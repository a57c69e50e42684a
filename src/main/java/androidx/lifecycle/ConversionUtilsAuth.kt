@file:JvmMultifileClass
@file:JvmName("ConversionUtilsKt")

package androidx.lifecycle

import androidx.appcompat.widget.UploadStatusAndAuthNames
import app.oidc.OidcIdCredential
import app.oidc.decodeIdToken
import request.queue.Request2
import request.queue.RequestHandler
import telemetry.TelemetrySink

// The part of ConversionUtils that the sign-in reports its account events through.

/**
 * Tracks the account event matching the account state decoded from [credential].
 */
fun RequestHandler.trackCredentialEvent(
        credential: OidcIdCredential,
        telemetryProvider: TelemetrySink
) {
    // This branches on the flow's ordinal after UNKNOWN, so reordering the flow constants changes which
    // event is sent. An UNKNOWN flow sends nothing.
    when (credential.decodeIdToken(telemetryProvider).flow.ordinal - 1) {
        0 -> trackAccountAuthenticated(this, false)
        1 -> {
            val event = accountEvent("Account Created")
            event["clickActivity"] = "oidc:join now:success"
            event["view"] = mapOf(
                    "pageName" to "profile>registration complete",
                    "pageType" to "profile",
                    "pageDetail" to "registration complete"
            )
            handle(Request2.PriorityRequest("Account Created", event, 2))
        }
        // Ordinal 2 reports linking. Ordinals 0 and 3 report a plain authentication.
        2 -> trackAccountAuthenticated(this, true)
        3 -> trackAccountAuthenticated(this, false)
    }
}

private fun trackAccountAuthenticated(handler: RequestHandler, isLinking: Boolean) {
    val event = accountEvent("Account Authenticated")
    // This is the only field that differs between the linking and non-linking events.
    event["clickActivity"] = UploadStatusAndAuthNames.clickActivityName(if (isLinking) 4 else 2)
    event["view"] = mapOf(
            "pageName" to "profile>login complete",
            "pageType" to "profile",
            "pageDetail" to "login complete"
    )
    handler.handle(Request2.PriorityRequest("Account Authenticated", event, 2))
}

/** The fields every account event starts with; LinkedHashMap keeps the keys in the order they are put. */
private fun accountEvent(eventName: String): LinkedHashMap<String, Any> {
    val event = LinkedHashMap<String, Any>()
    val module = LinkedHashMap<String, Any>()
    module["name"] = "oidc-auth-component"
    module["version"] = "0.13.0"
    event["module"] = module
    event["classification"] = "core buy flow"
    event["eventName"] = eventName
    return event
}
