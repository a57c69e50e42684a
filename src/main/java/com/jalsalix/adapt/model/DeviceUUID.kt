/*
 * Common contract for left and right device wrappers exposing an EventUUID.
 */
package com.jalsalix.adapt.model

import com.jalsalix.adapt.presenter.EventUUID

interface DeviceUUID {
    val eventUUID: EventUUID
}
