package com.jalsalix.adapt.adk

import android.os.Parcelable
import events.EventPayload
import events.EventUuid
import java.util.UUID

/**
 * Callers needing a stable id must read eventUUID once and keep it.
 */
sealed class FirmwareUpdateResult : EventPayload, Parcelable {
  // A fresh id is created on every access
  open val eventUUID: EventUuid
    get() = EventUuid("FirmwareUpdateResult", UUID.randomUUID())
}
