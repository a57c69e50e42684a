/*
 * Sealed parcelable base for onboarding payloads; every result carries its event UUID.
 */
package onboarding

import android.os.Parcelable
import events.EventPayload
import events.EventUuid

sealed class OnBoardingResult : EventPayload, Parcelable {
    abstract val eventUUID: EventUuid
}
