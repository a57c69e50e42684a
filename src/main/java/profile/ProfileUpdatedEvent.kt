/*
 * Parcelable bus payload carrying the request's event UUID and the user, null on failure.
 */
package profile

import com.jalsalix.adapt.presenter.profile.AdaptUser
import events.EventPayload
import events.EventUuid
import kotlinx.parcelize.Parcelize

@Parcelize
class ProfileUpdatedEvent(val eventUUID: EventUuid, val user: AdaptUser?) : EventPayload
