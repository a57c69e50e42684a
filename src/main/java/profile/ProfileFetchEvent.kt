/*
 * Sealed parcelable root of the events a ProfileHost handles.
 */
package profile

import events.EventParcelable

sealed class ProfileFetchEvent : EventParcelable
