/*
 * Decides whether a result should be ignored for a given request. Debug builds never block a
 * result, and other builds block it when the request UUID and the result's UUID differ.
 */
package com.jalsalix.adapt.adk

import auth.isDebugBuild

import events.EventUuid

infix fun DeviceControllerResult.block(reqId: EventUuid): Boolean {
    return block(reqId, this.eventUUID)
}

infix fun AdaptConnectionStatusResult.block(reqId: EventUuid): Boolean {
    return block(reqId, this.eventUUID)
}

fun DeviceControllerErrorResult.block(reqId: EventUuid): Boolean {
    return block(reqId, this.eventUUID)
}

private fun block(reqId: EventUuid, eventUUID: EventUuid) =
    when (isDebugBuild) {
        true -> false
        else -> reqId.uuid != eventUUID.uuid
    }
