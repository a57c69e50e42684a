package com.jalsalix.adapt.eventbus

import androidx.annotation.CallSuper

/**
 * EventBus [Subscribe] methods must reside in an [EventBased] class and the [EventBased]
 * class has to register for receiving and is expected to unregister when done with
 * EventBus.
 */
interface EventBased {

    /**
     * Called when `this` is started; does nothing by default.
     */
    @CallSuper
    fun started() {}

    /**
     * Called when `this` is stopped; does nothing by default.
     */
    @CallSuper
    fun stopped() {}
}
