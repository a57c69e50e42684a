/*
 * Right-device counterpart of LeftDeviceUUID; equality and hashing use only the derived EventUUID.
 */
package com.jalsalix.adapt.model

import com.jalsalix.adapt.presenter.EventUUID

class RightDeviceUUID(eventUUID: EventUUID) : DeviceUUID {
    /**
     * The '>Right' suffix on the tag, with the uuid unchanged, separates it from the left copy.
     */
    override val eventUUID: EventUUID = EventUUID(eventUUID.tag + ">Right", eventUUID.uuid)

    override fun toString() = "RightDeviceUUID(eventUUID=$eventUUID)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RightDeviceUUID
        return eventUUID == other.eventUUID
    }

    override fun hashCode() = eventUUID.hashCode()
}
