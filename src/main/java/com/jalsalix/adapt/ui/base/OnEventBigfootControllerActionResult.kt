package com.jalsalix.adapt.ui.base

import com.jalsalix.adapt.eventbus.EventBased
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult

/**
 * Receives Bigfoot controller action results from the event bus.
 */
interface OnEventBigfootControllerActionResult: EventBased {
    /**
     * Implementers receive this only while registered with the event bus.
     */
    fun onBigfootControllerActionResult(result : BigfootControllerActionResult)
}
