/*
 * Routes UI commands to the left and right shoe presenters and ties the handler to an Android
 * Lifecycle. request splits a BOTH command into a left call and then a right call. Each side then
 * goes through safeRequest. That method either turns the command into a device action through the
 * ControllerRequest extension and hands it to that side's presenter, or tells the subclass that
 * the presenter is missing.
 */
package com.jalsalix.adapt.ui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jalsalix.adapt.INikeLogger
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.ActionRequest
import com.jalsalix.adapt.presenter.controller.BigfootControllerPresenter

/**
 * Uber class for handling pairs of shoes.
 */
@ExperimentalUnsignedTypes
@ExperimentalStdlibApi
abstract class AbsPairConnectionRequestHandler(
    protected val lifecycle: Lifecycle
) :
    LifecycleObserver, ConnectionRequestHandler {

    /**
     * Resolved on first use from the runtime class, so the tag names the concrete subclass in the
     * log lines that the request extension writes.
     */
    protected val tag: String by lazy {
        javaClass.simpleName
    }

    init {
        // Registration happens during construction. If the lifecycle is already CREATED or later,
        // ON_CREATE, and so created(), can be dispatched inside this call, before subclass
        // initializers run.
        lifecycle.addObserver(this)
    }

    /**
     * While this is null, every request for this side goes to deviceControllerPresenterNotPresent
     * instead of to a device.
     */
    protected var rightShoePresenter: BigfootControllerPresenter? = null
    protected var leftShoePresenter: BigfootControllerPresenter? = null

    /**
     * called when the lifecycle.onCreate event is sent
     */
    abstract fun created()

    /**
     * called when there isnt any device controller attached to the incoming request.
     */
    abstract fun deviceControllerPresenterNotPresent(
        requestType: RequestType,
        controllerRequest: ControllerRequest
    )

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        created()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Unregisters the handler so that no further lifecycle callbacks reach it after
        // destruction.
        lifecycle.removeObserver(this)
    }

    protected val nikeLogger: INikeLogger by lazy {
        NikeLogger
    }

    private fun rightRequest(controllerRequest: ControllerRequest) {
        safeRequest(rightShoePresenter, RequestType.RIGHT_SHOE, controllerRequest)
    }

    private fun leftRequest(controllerRequest: ControllerRequest) {
        safeRequest(leftShoePresenter, RequestType.LEFT_SHOE, controllerRequest)
    }

    override fun request(
        requestType: RequestType,
        controllerRequest: ControllerRequest
    ) {
        when (requestType) {
            RequestType.LEFT_SHOE -> leftRequest(controllerRequest)
            RequestType.RIGHT_SHOE -> rightRequest(controllerRequest)
            // Left is always sent before right. Each side is handled on its own, so a missing
            // presenter on one side does not stop the other, and the not-present callback can fire
            // twice.
            RequestType.BOTH -> {
                leftRequest(controllerRequest)
                rightRequest(controllerRequest)
            }
        }
    }

    /**
     * The presenter comes in as a parameter because a mutable property cannot be smart-cast after
     * a null check, while a parameter can.
     */
    private fun safeRequest(
        presenter: BigfootControllerPresenter?,
        requestType: RequestType,
        controllerRequest: ControllerRequest
    ) {
        if (presenter != null) {
            // The device's request extension builds the device action using the tag.
            presenter.request(presenter.bigfootDevice.request(tag, controllerRequest))
        } else {
            deviceControllerPresenterNotPresent(requestType, controllerRequest)
        }
    }
}
