package com.jalsalix.adapt.ui.onboarding

import android.os.Bundle
import androidx.annotation.CallSuper
import com.jalsalix.adapt.presenter.controller.BigfootControllerPresenter
import com.jalsalix.adapt.ui.base.ControllerRequest
import com.jalsalix.adapt.ui.base.PerformControllerRequests
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.request
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice

/**
 * Base fragments that need to connect to the shoes need to extend this class.
 *
 * These fragments get their own [BigfootControllerPresenter]s, created lazily with the shoes stored in the
 * preferences.
 */
abstract class PrePairingControllerBasedOnBoardingFragment : BaseOnBoardingFragment(), PerformControllerRequests {

  /**
   * Not synchronized, so the first access must happen on a single thread.
   */
  private val preference: BigfootOnBoardingPreferenceHelper by lazy(LazyThreadSafetyMode.NONE) {
    BigfootOnBoardingPreferenceHelper.get()
  }

  /**
   * True only between onCreate and onDestroy.
   */
  private var onCreateCalled: Boolean = false

  private var leftControllerPresenter: BigfootControllerPresenter? = null
  private var rightControllerPresenter: BigfootControllerPresenter? = null

  @CallSuper
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    onCreateCalled = true
  }

  @CallSuper
  override fun onDestroy() {
    onCreateCalled = false
    super.onDestroy()
  }

  /**
   * Builds the left [BigfootDevice] from the shoe stored in the preferences, or null if none is stored.
   */
  open val leftDevice: () -> BigfootDevice?
    get() = {
      preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.LEFT)?.let {
        BigfootDevice(it.scanDesignation, it.id, it.address, it.authKey, 0)
      }
    }

  /**
   * Builds the right [BigfootDevice] from the shoe stored in the preferences, or null if none is stored.
   */
  open val rightDevice: () -> BigfootDevice?
    get() = {
      preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.RIGHT)?.let {
        BigfootDevice(it.scanDesignation, it.id, it.address, it.authKey, 0)
      }
    }

  /**
   * Implements how to handle requests.
   */
  final override fun request(requestType: RequestType, controllerRequest: ControllerRequest) {
    // BOTH sends to the left shoe before the right; any other type is ignored.
    when (requestType) {
      RequestType.LEFT_SHOE -> requestLeft(controllerRequest)
      RequestType.RIGHT_SHOE -> requestRight(controllerRequest)
      RequestType.BOTH -> {
        requestLeft(controllerRequest)
        requestRight(controllerRequest)
      }
      else -> Unit
    }
  }

  /**
   * If there is a [BigfootControllerPresenter] created for the left shoe it requests action from it,
   * otherwise one is created for the stored left shoe.
   */
  private fun requestLeft(controllerRequest: ControllerRequest) {
    val leftPresenter = leftControllerPresenter
    if (leftPresenter != null) {
      // Requests are tagged with the runtime class, so each concrete subclass shows up under its
      // own name.
      leftPresenter.request(
          leftPresenter.bigfootDevice.request(javaClass.toString(), controllerRequest)
      )
    } else {
      // With no stored left shoe the request is dropped and the next request tries again.
      leftDevice()?.let {
        // Created only on the first request that finds a stored shoe and reused for every later
        // one, so a shoe stored after that is not picked up. It is bound to this fragment's
        // lifecycle.
        BigfootControllerPresenter.create(leftDeviceUUID, it, lifecycle).apply {
          request(bigfootDevice.request(this@PrePairingControllerBasedOnBoardingFragment.javaClass.toString(), controllerRequest))
          leftControllerPresenter = this
        }
      }
    }
  }

  /**
   * If there is a [BigfootControllerPresenter] created for the right shoe it requests action from it,
   * otherwise one is created for the stored right shoe.
   */
  private fun requestRight(controllerRequest: ControllerRequest) {
    val rightPresenter = rightControllerPresenter
    if (rightPresenter != null) {
      rightPresenter.request(
          rightPresenter.bigfootDevice.request(javaClass.toString(), controllerRequest)
      )
    } else {
      // With no stored right shoe the request is dropped and the next request tries again.
      rightDevice()?.let {
        BigfootControllerPresenter.create(rightDeviceUUID, it, lifecycle).apply {
          request(bigfootDevice.request(this@PrePairingControllerBasedOnBoardingFragment.javaClass.toString(), controllerRequest))
          rightControllerPresenter = this
        }
      }
    }
  }

  /**
   * Final no-op, so subclasses cannot hook into this callback.
   */
  final override fun startedAndDevicesGettingConnectionState() {}

  companion object {
    private const val NOT_REQUIRED = 0
  }
}
