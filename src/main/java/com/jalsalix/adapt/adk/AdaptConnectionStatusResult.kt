/*
 * A sealed, parcelable event payload that carries an event id, a shoe and an optional paired
 * device.
 */
package com.jalsalix.adapt.adk

import android.os.Parcelable

import app.adapt.kit.PairedDevices

import events.EventPayload
import events.EventUuid

sealed class AdaptConnectionStatusResult(
    open val eventUUID: EventUuid,
    val shoe: Shoe,
    val device: PairedDevices?
) : Parcelable, EventPayload
