/*
 * Sealed parcelable base for event payloads, each carrying its event's UUID.
 */
package com.jalsalix.adapt.adk

import android.os.Parcelable

import events.EventPayload
import events.EventUuid

sealed class DeviceControllerResult : EventPayload, Parcelable {
  abstract val eventUUID: EventUuid
}
