/*
 * Takes each newly reported pair of shoes, passes it to the updatedCurrentPair callback, then asks
 * each shoe for either a connect or its current connection state, based on the cached state. After
 * one update, an identical pair is ignored until the observed lifecycle stops and onStop opens
 * updates again.
 */
package com.jalsalix.adapt.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices

data class CurrentPairHandler(
  private val performControllerRequests: PerformControllerRequests,
  private val updatedCurrentPair: (BigfootPairedDevices) -> Unit
) : LifecycleObserver {
  private var canUpdatePair = true
  private lateinit var currentPair: BigfootPairedDevices

  fun updatePair(devices: BigfootPairedDevices) {
    // A pair is skipped only when one was already applied since the last stop and shallowEquals
    // matches; a different pair always goes through.
    if (!canUpdatePair && ::currentPair.isInitialized) {
      if (currentPair.shallowEquals(devices)) {
        return
      }
    }

    canUpdatePair = false
    currentPair = devices
    updatedCurrentPair(devices)

    with(performControllerRequests) {
      // A shoe whose cached state is NOT_INITIATED gets a connect request; any other state only
      // asks for its current connection.
      if (InMemoryBigfootCoreCache.leftDevice.lastKnownConnectionState == BigfootConnectionState.NOT_INITIATED) {
        request(RequestType.LEFT_SHOE, ConnectRequest)
      } else {
        request(RequestType.LEFT_SHOE, CurrentConnectionRequest)
      }

      if (InMemoryBigfootCoreCache.rightDevice.lastKnownConnectionState == BigfootConnectionState.NOT_INITIATED) {
        request(RequestType.RIGHT_SHOE, ConnectRequest)
      } else {
        request(RequestType.RIGHT_SHOE, CurrentConnectionRequest)
      }
      startedAndDevicesGettingConnectionState()
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onStop() {
    canUpdatePair = true
  }
}
