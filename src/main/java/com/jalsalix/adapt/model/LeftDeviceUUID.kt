/*
 * Left-device wrapper around an EventUUID; equality and hashing follow the derived copy.
 */
package com.jalsalix.adapt.model

import com.jalsalix.adapt.presenter.EventUUID

class LeftDeviceUUID(eventUUID: EventUUID) : DeviceUUID {
    /**
     * Appends '>Left' to the tag and keeps the uuid, so it differs from the right-hand copy of the
     * same event.
     */
    override val eventUUID: EventUUID = EventUUID(eventUUID.tag + ">Left", eventUUID.uuid)

    override fun toString() = "LeftDeviceUUID(eventUUID=$eventUUID)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LeftDeviceUUID
        return eventUUID == other.eventUUID
    }

    override fun hashCode() = eventUUID.hashCode()
}
