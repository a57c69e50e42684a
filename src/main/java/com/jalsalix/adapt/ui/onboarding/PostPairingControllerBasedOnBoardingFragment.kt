/*
 * Lets onboarding screens shown after pairing send controller requests to the left shoe, the right
 * shoe or both. Shoe details come from the onboarding preferences, or from the last device built
 * here when nothing is stored. Each side's presenter is created on the main thread by its first
 * request and reused for later ones. onViewCreated must run first: it requires both devices and
 * sets up the connection error handler with the subclass's errorDisplays. Each start then asks
 * both shoes for their connection state, and the presenter fields are read on the Default
 * dispatcher but written on Main.
 */
package com.jalsalix.adapt.ui.onboarding

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.controller.BigfootControllerPresenter
import com.jalsalix.adapt.ui.base.ControllerRequest
import com.jalsalix.adapt.ui.base.CurrentConnectionRequest
import com.jalsalix.adapt.ui.base.PerformControllerRequests
import com.jalsalix.adapt.ui.base.RequestType
import com.jalsalix.adapt.ui.base.request
import com.jalsalix.adapt.ui.error.ConnectionErrorViewHandler
import com.jalsalix.adapt.ui.error.ErrorDisplay
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base class for handling fragments that will need to make requests to the controller presenters.
 * These fragments should be extending this class if they need a controller presenter in some way/shape.
 */

abstract class PostPairingControllerBasedOnBoardingFragment : BaseOnBoardingFragment(),
        PerformControllerRequests {
    companion object {
        /**
         * Passed as the last BigfootDevice constructor argument for every device rebuilt from
         * preferences.
         */
        private const val NOT_REQUIRED = 0
    }

    private val preference: BigfootOnBoardingPreferenceHelper by lazy(LazyThreadSafetyMode.NONE) { BigfootOnBoardingPreferenceHelper.get() }

    internal var leftControllerPresenter: BigfootControllerPresenter? = null

    internal var rightControllerPresenter: BigfootControllerPresenter? = null

    private lateinit var leftBigfootDevice: BigfootDevice

    private lateinit var rightBigfootDevice: BigfootDevice

    private lateinit var connectionErrorViewHandler: ConnectionErrorViewHandler

    /**
     * Last left device built from preferences, returned when the preference lookup later yields
     * null.
     */
    private var currentLeftDevice: BigfootDevice? = null

    private var currentRightDevice: BigfootDevice? = null

    /**
     * Builds and caches a fresh device each time a left shoe is stored, else returns the cache; it
     * is null only when neither exists, which also leaves a breadcrumb. For example, after the
     * stored shoe is cleared, the device built by the previous call is still returned.
     */
    internal val getLeftDevice = {
        val device = preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.LEFT)?.let {
            currentLeftDevice = BigfootDevice(it.scanDesignation, it.id, it.address, it.authKey, NOT_REQUIRED)
            currentLeftDevice
        } ?: currentLeftDevice
        if (device == null) {
            NikeLogger.breadCrumb("LEFT DEVICE IS NULL IN " + this.javaClass.simpleName)
        }
        device
    }

    /**
     * Same lookup for the right shoe, with its own cache.
     */
    internal val getRightDevice = {
        val device = preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.RIGHT)?.let {
            currentRightDevice = BigfootDevice(it.scanDesignation, it.id, it.address, it.authKey, NOT_REQUIRED)
            currentRightDevice
        } ?: currentRightDevice
        if (device == null) {
            NikeLogger.breadCrumb("RIGHT DEVICE IS NULL IN " + this.javaClass.simpleName)
        }
        device
    }

    /**
     * Empty unless a subclass overrides it; read once in onViewCreated to build the error handler.
     */
    protected open val errorDisplays: List<ErrorDisplay> = ArrayList()

    /**
     * Final and empty so subclasses cannot hook it; the connection-state query is sent from
     * started instead.
     */
    final override fun startedAndDevicesGettingConnectionState() { }

    override fun started() {
        super.started()
        request(RequestType.BOTH, CurrentConnectionRequest)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws unless each side has a stored or cached device, so subclasses may only be
        // shown once both shoes are known.
        leftBigfootDevice = getLeftDevice()!!
        rightBigfootDevice = getRightDevice()!!

        connectionErrorViewHandler = ConnectionErrorViewHandler.create(
            this.lifecycle,
            errorDisplays
        )

        connectionErrorViewHandler.updateBigfootPairedDevices(leftBigfootDevice, rightBigfootDevice)
    }

    /**
     * Sends the request to the left shoe, the right shoe or both.
     */
    final override fun request(requestType: RequestType, controllerRequest: ControllerRequest) {
        // BOTH launches two separate coroutines, so the left and right requests are not ordered
        // against each other.
        when (requestType) {
            RequestType.LEFT_SHOE -> requestLeft(controllerRequest)
            RequestType.RIGHT_SHOE -> requestRight(controllerRequest)
            RequestType.BOTH -> {
                requestLeft(controllerRequest)
                requestRight(controllerRequest)
            }
        }
    }

    // Reuses the existing presenter, otherwise creates one on the main thread for the stored device.
    private fun requestLeft(controllerRequest: ControllerRequest) {
        uiScope.launch {
            withContext(Dispatchers.Default) {
                // When a presenter already exists, the request is sent from the Default dispatcher
                // and creation is skipped.
                leftControllerPresenter?.apply {
                    // Each request is tagged with the concrete fragment class name.
                    request(bigfootDevice.request(this@PostPairingControllerBasedOnBoardingFragment.javaClass.toString(), controllerRequest))
                    return@withContext
                }
                // If no left device can be resolved, the request is dropped without any error.
                getLeftDevice()?.let { leftBigfootDevice ->
                    withContext(Dispatchers.Main) {
                        // The field is checked again on Main, so a presenter created by an earlier
                        // queued request is reused rather than duplicated.
                        val presenter = leftControllerPresenter
                            ?: BigfootControllerPresenter.create(leftDeviceUUID, leftBigfootDevice, this@PostPairingControllerBasedOnBoardingFragment.lifecycle)
                        presenter.request(presenter.bigfootDevice.request(this@PostPairingControllerBasedOnBoardingFragment.javaClass.toString(), controllerRequest))
                        // Stored so that later requests take the fast path above.
                        leftControllerPresenter = presenter
                    }
                }
            }
        }
    }


    /**
     * Same flow as requestLeft, using the right device, UUID and presenter field.
     */
    private fun requestRight(controllerRequest: ControllerRequest) {
        uiScope.launch {
            withContext(Dispatchers.Default) {
                rightControllerPresenter?.apply {
                    request(bigfootDevice.request(this@PostPairingControllerBasedOnBoardingFragment.javaClass.toString(), controllerRequest))
                    return@withContext
                }
                getRightDevice()?.let { rightBigfootDevice ->
                    withContext(Dispatchers.Main) {
                        val presenter = rightControllerPresenter
                            ?: BigfootControllerPresenter.create(rightDeviceUUID, rightBigfootDevice, this@PostPairingControllerBasedOnBoardingFragment.lifecycle)
                        presenter.request(presenter.bigfootDevice.request(this@PostPairingControllerBasedOnBoardingFragment.javaClass.toString(), controllerRequest))
                        rightControllerPresenter = presenter
                    }
                }
            }
        }
    }
}
