/*
 * Contract for sending controller requests to one or both shoes.
 */
package com.jalsalix.adapt.ui.base

interface PerformControllerRequests {
    fun request(requestType: RequestType, controllerRequest: ControllerRequest)
    fun startedAndDevicesGettingConnectionState()
}
