/*
 * Factory for requester and device-controller objects tied to an optional lifecycle owner and an
 * event id; requester readiness and no-device callbacks default to no-ops.
 */
package app.logging

import androidx.lifecycle.LifecycleOwner
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import events.EventUuid

interface AdaptRequesterProvider{
  fun createDefaultRequester(
      owner: LifecycleOwner?,
      eventUUID: EventUuid,
      isReady: () -> Unit = {},
      noDevices: () -> Unit = {}
  ): IAdaptRequester

  fun createDeviceController(owner: LifecycleOwner?, eventUUID: EventUuid): IDeviceController
}
