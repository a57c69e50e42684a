/*
 * Identifies a session by a UUID, random unless given, usable as ScopeOption.
 */
package session.manager

import session.api.SessionApi.ScopeOption
import java.util.UUID

data class Session(val id: UUID = UUID.randomUUID()) : ScopeOption
