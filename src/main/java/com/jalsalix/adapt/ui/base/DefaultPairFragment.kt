/*
 * Base fragment that binds a screen to a left and right device pair. In onCreate it registers a
 * lazily built CurrentPairHandler with the lifecycle. It then builds a ConnectionRequestHandler,
 * passing this fragment as the last argument, and a ConnectionErrorViewHandler fed by
 * errorDisplays. ready hands the pair to that handler, whose callback stores currentPair and
 * forwards both devices to the error view handler. request only works after onCreate has set the
 * handler it delegates to.
 */
package com.jalsalix.adapt.ui.base

import android.os.Bundle
import androidx.annotation.CallSuper
import com.jalsalix.adapt.model.LeftDeviceUUID
import com.jalsalix.adapt.model.RightDeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.ui.error.ConnectionErrorViewHandler
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import java.util.UUID
import kotlin.LazyThreadSafetyMode

abstract class DefaultPairFragment(
) : EventBasedFragment(), ConnectionRequestHandler.BigfootControllerState, PerformControllerRequests {
  private var onCreateCalled = false

  /**
   * Built during construction from the superclass's eventUUID tag plus a fresh random UUID, so
   * every instance gets its own left and right ids.
   */
  protected val leftDeviceUUID = LeftDeviceUUID(EventUUID(eventUUID.tag, UUID.randomUUID()))
  protected val rightDeviceUUID = RightDeviceUUID(EventUUID(eventUUID.tag, UUID.randomUUID()))

  protected open val errorDisplays: List<ErrorDisplay> = ArrayList()
  protected lateinit var currentPair: BigfootPairedDevices
    private set
  open val userInternetToGetPair: Boolean = false

  private lateinit var connectionRequestHandler: ConnectionRequestHandler
  private lateinit var connectionErrorViewHandler: ConnectionErrorViewHandler

  final override fun ready(currentPair: BigfootPairedDevices) {
    currentPairHandler.updatePair(currentPair)
  }

  final override fun noDevices() {}

  final override fun scanning(scanningFor: BigfootPairedDevices) {}

  @CallSuper
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    lifecycle.addObserver(currentPairHandler)
    onCreateCalled = true

    connectionRequestHandler = ConnectionRequestHandler.createDefault(
        eventUUID,
        leftDeviceUUID,
        rightDeviceUUID,
        lifecycle,
        userInternetToGetPair,
        this
    )

    // The pair callback below reads this lateinit field, so that callback must not run before this
    // assignment.
    connectionErrorViewHandler = ConnectionErrorViewHandler.create(
        lifecycle,
        errorDisplays)
  }

  @CallSuper
  override fun onDestroy() {
    onCreateCalled = false
    super.onDestroy()
  }

  /** Always call super when implementing this method. */
  @CallSuper
  override fun started() {
    super.started()
  }

  final override fun request(requestType: RequestType, controllerRequest: ControllerRequest) {
    connectionRequestHandler.request(requestType, controllerRequest)
  }

  /**
   * NONE skips locking, so access must stay on one thread; onCreate touches it first.
   */
  private val currentPairHandler by lazy(LazyThreadSafetyMode.NONE) {
    CurrentPairHandler(this, { currentPair ->
      this.currentPair = currentPair

      connectionErrorViewHandler.updateBigfootPairedDevices(currentPair.leftDevice, currentPair.rightDevice)
    })
  }
}
