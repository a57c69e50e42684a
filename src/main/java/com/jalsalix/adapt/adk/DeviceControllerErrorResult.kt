/*
 * Sealed parcelable base for error results, each tied to an event UUID.
 */
package com.jalsalix.adapt.adk

import android.os.Parcelable

import events.EventResult
import events.EventUuid

sealed class DeviceControllerErrorResult : EventResult, Parcelable {
    abstract val eventUUID: EventUuid
}
