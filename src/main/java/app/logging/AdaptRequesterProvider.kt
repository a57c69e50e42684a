package app.logging

import adapt.requester.RequesterConfig
import com.jalsalix.adapt.adk.IAdaptRequester
import com.jalsalix.adapt.adk.IDeviceController
import events.EventUuid

interface AdaptRequesterProvider{
  /**
   * Both actions default to doing nothing.
   */
  fun createRequester(
      owner: androidx.lifecycle.LifecycleOwner,
      config: RequesterConfig,
      firstAction: () -> Unit = {},
      secondAction: () -> Unit = {}
  ): IAdaptRequester

  /** A requester for the default pair; [isReady] and [noDevices] default to doing nothing. */
  fun createDefaultRequester(
      owner: androidx.lifecycle.LifecycleOwner?,
      eventUUID: EventUuid,
      isReady: () -> Unit = {},
      noDevices: () -> Unit = {}
  ): IAdaptRequester

  fun createDeviceController(owner: androidx.lifecycle.LifecycleOwner?, eventUUID: EventUuid): IDeviceController
}
