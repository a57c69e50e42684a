/*
 * Sealed root of the pairing event payloads, each also an EventPayload.
 */
package app.pairing2

import events.EventPayload

sealed class AuthenticationResult: EventPayload
